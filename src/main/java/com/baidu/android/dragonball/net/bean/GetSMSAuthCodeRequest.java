/*
 * Holds cuid and phone as public fields that the constructor sets and that can still change
 * afterwards.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class GetSMSAuthCodeRequest implements UnProguardable {

    public String cuid;
    public String phone;

    public GetSMSAuthCodeRequest(String cuid, String phone) {
        this.cuid = cuid;
        this.phone = phone;
    }

}
