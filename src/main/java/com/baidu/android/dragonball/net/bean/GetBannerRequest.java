/*
 * Builds banner requests from one static instance whose channel is refreshed from
 * AppValueUtil.getChannel() on each create(), while platform stays 1.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;
import com.baidu.android.sdk.tools.AppValueUtil;

public class GetBannerRequest implements UnProguardable {

    private String channel;
    private int platform = 1;
    /**
     * Created at class load and shared by every caller, so a later create() also changes the
     * channel seen through earlier references.
     */
    private static GetBannerRequest request = new GetBannerRequest();

    private GetBannerRequest() {
    }

    public static GetBannerRequest create() {
        request.channel = AppValueUtil.getChannel();
        return request;
    }
}
