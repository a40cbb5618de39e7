/*
 * Holds one banner's data and has getters only. Callers read pictureUrl for the image, siteUrl for
 * the click target and isEmbedded for where that target opens.
 */
package com.baidu.android.dragonball.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * 活动横幅：图片、点击后打开的地址及标题
 */
public class BannerInfo implements UnProguardable {

    private String pictureUrl;

    private String siteUrl;

    private String title;

    // 1 在应用内网页打开，其它用浏览器打开
    private int isEmbedded;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getIsEmbedded() {
        return isEmbedded;
    }
}
