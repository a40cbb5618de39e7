/*
 * Request for invitations, carrying a bit mask of invitation types.
 */
package com.baidu.android.dragonball.business.friends.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class GetInviationsRequest implements UnProguardable {

    /**
     * 邀请类型掩码
     */
    public int typeMask;

}
