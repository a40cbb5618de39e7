package com.baidu.android.dragonball;

import android.view.View;

import com.baidu.agile.framework.view.BaiduActivity;

/**
 * Base of the app's screens with a title bar. After BaiduActivity resets the title bar on each
 * resume, initTitleBar sets it up again.
 */
public class BaseActivity extends BaiduActivity {

    /**
     * The holder of the title bar (a LinearLayout); SearchBoxActivity puts its search box in it.
     */
    protected View headerView;

    @Override
    public void onViewsReady() {
        headerView = findViewById(R.id.linearlayout_activitytitlebar);
        initTitleBar();
    }

    /**
     * The title-bar set-up hook.
     */
    public void initTitleBar() {
    }

    public void setRightButtonText(int textRes) {
        setRightButtonTextRes(textRes);
    }

    /**
     * Shows the left button with the default back text.
     */
    public void showLeftButton() {
        setLeftButtonDefaultText();
    }

    public void setTitleVisibility(int visibility) {
        getTitleBar().setVisibility(visibility);
    }

    public void setTitlebarBackground(int backgroundRes) {
        getTitleBar().setBackgroundResource(backgroundRes);
    }
}
