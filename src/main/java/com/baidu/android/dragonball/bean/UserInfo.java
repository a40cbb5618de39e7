/*
 * Carries a user's account and profile fields as plain public values.
 */
package com.baidu.android.dragonball.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * 好友信息
 */
public class UserInfo implements UnProguardable {

    // 用户账号
    public String account;

    // 用户ID
    public long userid;

    // 用户头像地址
    public String avatarURL;

    // 昵称
    public String nickname;

    // 性别
    public String gender;

    // E-mail
    public String email;

    // 住址
    public String address;

    // 个性签名
    public String personalitySignature;

    // 星座
    public int constellation;

    public String phone;

    /**
     * Copies each of the ten fields one by one; the String fields end up referring to the same
     * immutable objects as the source. A null argument throws NullPointerException on the first
     * field access.
     */
    public UserInfo(UserInfo userInfo) {
        this.account = userInfo.account;
        this.userid = userInfo.userid;
        this.avatarURL = userInfo.avatarURL;
        this.nickname = userInfo.nickname;
        this.gender = userInfo.gender;
        this.email = userInfo.email;
        this.address = userInfo.address;
        this.personalitySignature = userInfo.personalitySignature;
        this.constellation = userInfo.constellation;
        this.phone = userInfo.phone;
    }

}
