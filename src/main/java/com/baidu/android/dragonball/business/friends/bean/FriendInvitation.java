/*
 * An invitation that adds the contact it concerns and its message text.
 */
package com.baidu.android.dragonball.business.friends.bean;

import com.baidu.android.dragonball.bean.Contact;

public class FriendInvitation extends Invitation {

    /**
     * 联系人信息
     */
    public Contact contact;

    /**
     * 邀请消息
     */
    public String message;

}
