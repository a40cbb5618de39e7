/*
 * Paging request whose public fields start at -1 until a caller assigns them.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class GetMessagesRequest implements UnProguardable {

    public int limit = -1;
    public int offset = -1;

}
