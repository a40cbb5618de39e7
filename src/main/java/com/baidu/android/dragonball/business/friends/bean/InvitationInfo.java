/*
 * Pairs an invitation id with its type; RemoveInvitationsRequest sends a list of these.
 */
package com.baidu.android.dragonball.business.friends.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class InvitationInfo implements UnProguardable {

    /**
     * 邀请Id
     */
    public long invitationId;

    /**
     * 邀请类型
     */
    public Integer type;
}
