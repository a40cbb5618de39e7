/*
 * Pairs an invitation id with an action code, and REFUSE and ACCEPT give the two named values.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class ReplyInvitationRequest implements UnProguardable{

    public  static final int REFUSE = 2;  //拒绝 
    public  static final int ACCEPT = 1;  //接收 

    private long invitationId;
    private int action;

    private ReplyInvitationRequest(long id, int action){
        this.invitationId = id;
        this.action = action;
    }
    
    /**
     * Stores action as given, so values other than 1 or 2 pass through unchecked.
     */
    public static ReplyInvitationRequest create(long id, int action){
        return new ReplyInvitationRequest(id, action);
    }

   
    
}
