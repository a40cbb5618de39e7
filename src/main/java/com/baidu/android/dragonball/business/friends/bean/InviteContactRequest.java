/*
 * Request to send an invitation; it holds both a target user id and a phone number, plus a message
 * and a boxed source type that can be null.
 */
package com.baidu.android.dragonball.business.friends.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class InviteContactRequest implements UnProguardable {

    /**
     * 发送邀请的目标用户uid
     */
    public long targetUserId;

    /**
     * 发送邀请的目标用户手机号码
     */
    public String phone;

    /**
     * 邀请消息
     */
    public String message;

    /**
     * 邀请源类型
     */
    public Integer sourceType;

}
