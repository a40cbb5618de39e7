/*
 * Holds cuid, phone and authCode as public strings that the constructor sets in that order and
 * that can still change afterwards.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class VerifySMSRequest implements UnProguardable{

    public String cuid;
    public String phone;
    public String authCode;
    
    public VerifySMSRequest(String cuid, String phone, String authCode){
        this.cuid = cuid;
        this.phone = phone;
        this.authCode = authCode;
    }

    
}
