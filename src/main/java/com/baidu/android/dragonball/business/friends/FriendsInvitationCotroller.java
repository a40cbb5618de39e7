/*
 * Sends friend-invitation actions to the server for one FriendInvitation at a time.
 * removeInvitation wraps the invitation's id and type in a RemoveInvitationsRequest. ignoreSys
 * puts the invitation contact's user id in an IgnoreSysRecommendRequest. Both hand the caller's
 * listener straight to NewApiManager, and neither keeps any state between calls.
 */
package com.baidu.android.dragonball.business.friends;

import com.baidu.android.dragonball.business.friends.bean.FriendInvitation;
import com.baidu.android.dragonball.business.friends.bean.IgnoreSysRecommendRequest;
import com.baidu.android.dragonball.business.friends.bean.InvitationInfo;
import com.baidu.android.dragonball.business.friends.bean.RemoveInvitationsRequest;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-constant enum used as a singleton; callers reach it through INSTANCE.
 */
public enum FriendsInvitationCotroller {

    INSTANCE;

    public final void removeInvitation(FriendInvitation friendInvitation, NewApiManager.ApiListener<Object,
            DBHttpResponse> listener) {
        // A null invitation is dropped silently: no request is sent and the listener is never
        // called.
        if (friendInvitation != null) {
            // The request takes a list, but only this one invitation is put in it, so each call
            // asks to remove exactly one.
            List<InvitationInfo> invitationInfos = new ArrayList<InvitationInfo>();
            InvitationInfo info = new InvitationInfo();
            info.invitationId = friendInvitation.invitationId;
            info.type = friendInvitation.type;
            invitationInfos.add(info);

            RemoveInvitationsRequest request = new RemoveInvitationsRequest();
            request.invitationInfos = invitationInfos;
            NewApiManager.getInstance().request(request, listener);
        }
    }

    public final void ignoreSys(FriendInvitation friendInvitation, NewApiManager.ApiListener<Object,
            DBHttpResponse> listener) {
        // The contact is needed too, because the target id comes from contact.userid; if it is
        // missing, nothing is sent and the listener is not called.
        if (friendInvitation != null && friendInvitation.contact != null) {
            List<Long> userIds = new ArrayList<Long>();
            userIds.add(friendInvitation.contact.userid);
            IgnoreSysRecommendRequest req = new IgnoreSysRecommendRequest();
            req.targetUserIds = userIds;
            NewApiManager.getInstance().request(req, listener);
        }
    }
}
