/*
 * Holds a type mask int that the constructor passes through unchanged, kept private with no
 * getter.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class GetUnreadInfoRequest implements UnProguardable {

    private int typeMask;

    public GetUnreadInfoRequest(int typeMask) {
        this.typeMask = typeMask;
    }

}
