/*
 * Maps a friend invitation's type and status to one display code from 0 to 6, where 0 means no
 * code applies. getInvitationType picks the type family, and getStatusCode refines types 1, 2 and
 * 8 by status.
 */
package com.baidu.android.dragonball.business.friends;

import com.baidu.android.dragonball.business.friends.bean.FriendInvitation;

public final class InvitationTypeUtil {

    public static int getInvitationType(FriendInvitation invitation) {
        int type = 0;
        // A null invitation or a null contact yields 0 before any field is read.
        if (invitation == null) return type;
        if (invitation.contact == null) return type;
        String message = invitation.message;
        // Types other than 1, 2, 4 and 8 keep the initial 0.
        switch (invitation.type) {
            case 1:
            case 8:
                type = getStatusCode(invitation);
                break;
            case 2:
                type = getStatusCode(invitation);
                break;
            case 4:
                // Type 4 always maps to 6, whatever its status.
                type = 6;
                break;
        }
        return type;
    }

    private static int getStatusCode(FriendInvitation invitation) {
        int type = invitation.type;
        switch (invitation.status) {
            case 1:
                return 3;
            case 3:
                return 5;
            case 0:
                // Only status 0 depends on the type: type 2 gives 1, while types 1 and 8 give 2.
                if (type == 2) {
                    return 1;
                } else {
                    return 2;
                }
            case 2:
                return 4;
            // Any status outside 0 to 3 gives 0.
            default:
                return 0;
        }
    }

}
