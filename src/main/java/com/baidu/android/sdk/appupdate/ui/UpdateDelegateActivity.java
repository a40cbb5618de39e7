package com.baidu.android.sdk.appupdate.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.agile.framework.view.BaiduActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.appupdate.core.AppUpdateCenter;

/**
 * Started by the install step (action com.baidu.android.sdk.update.delegate) when the app has no
 * activity to show the install prompt on. With check_update it runs a locked check, whose answer
 * (the APK is already downloaded) brings up the install prompt over this screen.
 */
public class UpdateDelegateActivity extends BaiduActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        if (getIntent().getBooleanExtra("check_update", false)) {
            AppUpdateCenter.getInstance().checkUpdate(false, true);
        }
    }

    @Override
    public void onViewsReady() {
        setTitleText(getString(R.string.app_name));
    }
}
