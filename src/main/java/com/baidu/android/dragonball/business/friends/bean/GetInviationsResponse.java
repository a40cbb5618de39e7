/*
 * Reply carrying a list of FriendInvitation, the kind of list FriendsAdapter.setInvitations takes.
 */
package com.baidu.android.dragonball.business.friends.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class GetInviationsResponse extends DBHttpResponse {

    /**
     * 邀请列表
     */
    public List<FriendInvitation> invitations;

}
