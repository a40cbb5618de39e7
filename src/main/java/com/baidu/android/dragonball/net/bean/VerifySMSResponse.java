/*
 * Exposes a session id string and a UserInfo as public fields, both null until assigned.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.dragonball.net.DBHttpResponse;

public class VerifySMSResponse extends DBHttpResponse {

    public String sessionID;
    public UserInfo userInfo;

}
