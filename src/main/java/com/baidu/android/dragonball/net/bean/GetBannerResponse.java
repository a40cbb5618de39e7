/*
 * Carries a banner list and an interval, and both getters return the fields as stored, so banners
 * is null if it was never filled.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.bean.BannerInfo;
import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class GetBannerResponse extends DBHttpResponse {

    private List<BannerInfo> banners;
    private long interval;

    public List<BannerInfo> getBannerInfos() {
        return banners;
    }

    public long getInterval() {
        return interval;
    }

}
