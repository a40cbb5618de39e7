/*
 * Shows the feed list panel and, when the banner feature is enabled, fetches banners and places a
 * banner view in the panel. After adding a banner, the fragment registers with BannerManager so it
 * can take the banner out again when told it was removed. Each resume also removes the banner if
 * the feature has been turned off since.
 */
package com.baidu.android.dragonball.business.superplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.dragonball.MainFragment;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.banner.BannerManager;
import com.baidu.android.dragonball.business.banner.BannerView;
import com.baidu.android.dragonball.business.poi.PoiDataManager;
import com.baidu.android.dragonball.business.superplus.view.FeedItemView;
import com.baidu.android.dragonball.business.superplus.view.FeedListPanel;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.GetBannerRequest;
import com.baidu.android.dragonball.net.bean.GetBannerResponse;

public class FeedFragment extends MainFragment implements PoiDataManager.OnBannerRemoveListener {

    private FeedListPanel listPanel;

    private BannerView bannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent; the fragment host attaches the returned view.
        View v = inflater.inflate(R.layout.ac_cont_layout, null);
        listPanel = (FeedListPanel) v.findViewById(R.id.ac_app_list_panel);
        listPanel.setType(FeedItemView.Type.FEED_LIST);
        // 有广告才进行业务请求
        if (BannerManager.getInstance().isEnabled()) {
            // The banner request is made only when the feature is enabled, and its answer goes to
            // bannerListener.
            NewApiManager.getInstance().request(GetBannerRequest.create(), bannerListener);
        }
        return v;
    }

    @Override
    public void onResume() {
        // Checked on every resume, so turning the feature off elsewhere removes the banner the
        // next time this screen comes back.
        if (!BannerManager.getInstance().isEnabled()) {
            listPanel.removeBanner(bannerView);
        }
        super.onResume();
    }

    /**
     * 广告列表接口监听
     */
    private NewApiManager.ApiListener<GetBannerRequest, GetBannerResponse> bannerListener =
            new NewApiManager.ApiListener<GetBannerRequest, GetBannerResponse>() {
                @Override
                public boolean onResponse(Object tag, NewApiManager.ErrorStatus errorStatus,
                        GetBannerRequest request, GetBannerResponse response) {
                    return handleResponse(errorStatus, response);
                }

                private boolean handleResponse(NewApiManager.ErrorStatus errorStatus,
                        GetBannerResponse bannerResponse) {
                    // A banner view is made only for a successful response with at least one
                    // banner. errorStatus must be non-null once a response is present.
                    if (bannerResponse != null && errorStatus.isSuccess()
                            && bannerResponse.getBannerInfos() != null
                            && bannerResponse.getBannerInfos().size() > 0) {
                        // Any exception while building or adding the view is caught and printed,
                        // so the listener still returns normally.
                        try {
                            bannerView = new BannerView(getActivity());
                            bannerView.setBanners(bannerResponse.getBannerInfos(),
                                    bannerResponse.getInterval());
                            listPanel.addBanner(bannerView);
                            // Registration happens only after a banner has been added to the
                            // panel.
                            BannerManager.getInstance().addListener(FeedFragment.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returns false on every path, whether or not a banner was shown.
                    return false;
                }
            };

    // 广告移除监听接口回调
    public final void onBannerRemove() {
        // Shows a hint toast; unlike onBannerRemoved, it is not marked as an override.
        showToast(R.string.controller_move_down_tips);
    }

    // 广告移除监听接口回调
    @Override
    public final void onBannerRemoved() {
        // Removes the banner view made in handleResponse from the panel.
        listPanel.removeBanner(bannerView);
    }
}
