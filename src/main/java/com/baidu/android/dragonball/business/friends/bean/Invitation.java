/*
 * Base invitation record with an id, type, status, and create and update times; type and status
 * are boxed Integers, so either can be null.
 */
package com.baidu.android.dragonball.business.friends.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class Invitation implements UnProguardable {

    /**
     * 邀请Id
     */
    public long invitationId;

    /**
     * 邀请类型
     */
    public Integer type;

    /**
     * 邀请状态
     */
    public Integer status;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 更新时间
     */
    public long updateTime;

}
