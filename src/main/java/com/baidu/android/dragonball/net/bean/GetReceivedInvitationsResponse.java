/*
 * Holds the received invitation list, which starts as null and is returned as stored by
 * getInvitationList().
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.business.poi.bean.ReceivedInvitation;
import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class GetReceivedInvitationsResponse extends DBHttpResponse{

    private List<ReceivedInvitation> invitationList = null;
    public List<ReceivedInvitation> getInvitationList() {
        return invitationList;
    }

   
    
}
