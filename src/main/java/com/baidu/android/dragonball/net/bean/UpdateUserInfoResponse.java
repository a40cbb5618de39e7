/*
 * Exposes a UserInfo as a public field, null until assigned.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.dragonball.net.DBHttpResponse;

public class UpdateUserInfoResponse extends DBHttpResponse{
    
    public UserInfo userInfo;

}
