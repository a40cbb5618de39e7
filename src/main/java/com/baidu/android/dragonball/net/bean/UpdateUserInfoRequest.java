/*
 * Wraps one UserInfo in a public field, and the constructor stores the reference passed in, null
 * included.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.sdk.build.UnProguardable;

public class UpdateUserInfoRequest implements UnProguardable {

    public UserInfo userInfo;

    public UpdateUserInfoRequest(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

}
