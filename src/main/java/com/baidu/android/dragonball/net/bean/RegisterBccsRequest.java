/*
 * Request carrying two caller-supplied strings, bccsUserid and channelid, plus fields that the
 * constructor fixes.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class RegisterBccsRequest implements UnProguardable {

    private String channelid;
    private String deviceToken;
    private String version;
    private String bccsUserid;
    private String userid;
    private int platform;

    /**
     * deviceToken, userid and version are set to null and platform to 1, and no code here changes
     * them afterwards.
     */
    private RegisterBccsRequest(String bccsUserid, String channelid){
        this.deviceToken = null;
        this.channelid = channelid;
        this.userid = null;
        this.version = null;
        this.bccsUserid = bccsUserid;
        this.platform = 1;
    }

    /**
     * Argument order matters here, because bccsUserid comes before channelid, the reverse of their
     * declaration order.
     */
    public static RegisterBccsRequest create(String bccsUserid, String channelid){
        return new RegisterBccsRequest(bccsUserid, channelid);
    }

}
