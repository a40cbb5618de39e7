/*
 * Request to remove invitations, naming each one by id and type through an InvitationInfo.
 */
package com.baidu.android.dragonball.business.friends.bean;

import com.baidu.android.sdk.build.UnProguardable;

import java.util.List;

public class RemoveInvitationsRequest implements UnProguardable {

    public List<InvitationInfo> invitationInfos;

}
