package com.baidu.android.dragonball;

import com.baidu.agile.framework.view.BaiduActivity;
import com.baidu.agile.framework.view.BaiduFragment;
import com.baidu.agile.framework.view.tip.ToastTip;

/**
 * Base of the content fragments. After BaiduFragment resets the host's title bar on each resume,
 * initTitleBar sets it up again.
 */
public abstract class BaseFragment extends BaiduFragment {

    @Override
    public void onContentReady() {
        initTitleBar();
    }

    /**
     * The title-bar set-up hook.
     */
    public void initTitleBar() {
    }

    /**
     * The hook for a screen that cannot load its data.
     */
    public void showNoData() {
    }

    /**
     * The hook for a list that came back empty.
     */
    public void showEmptyNotice() {
    }

    public void showToast(int textRes) {
        ToastTip.showToast(getActivity(), textRes);
    }

    public void showErrorMessage(String message) {
        ToastTip.showToast(getActivity(), message);
    }

    public void applyTitlebarBackground(int backgroundRes) {
        ((BaiduActivity) getActivity()).getTitleBar().setBackgroundResource(backgroundRes);
    }
}
