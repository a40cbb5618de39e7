/*
 * Chooses the first screen on each launch. The new-feature guide and the daily page are fragments
 * shown inside this activity. The main and login screens are separate activities, and this one
 * finishes after starting either of them.
 */
package com.baidu.android.dragonball;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.android.dragonball.business.promotion.PromotionDataManager;
import com.baidu.android.dragonball.everyday.EveryDayFragment;
import com.baidu.android.dragonball.login.LoginActivity;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.sdk.tools.DragonPreferenceManager;

/**
 * 启动页：首次运行显示新功能引导；已登录时当天有推广信息显示每日页，否则进主页；未登录进登录页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies content_frame, which show needs as the fragment container.
        setContentView(R.layout.input_phone_number_container);
        if (DragonPreferenceManager.getInt("PRE_NEW_FEATURE") == 0) {
            show(new NewFeatureFragment());
        } else if (LoginManager.INSTANCE.hasLogin()) {
            CharSequence prompt = PromotionDataManager.getInstance().getDailyPromptText();
            // A null prompt means there is no daily page to show, so the user goes straight to the
            // main screen.
            if (prompt != null) {
                Fragment everyDay = new EveryDayFragment();
                Bundle arguments = new Bundle();
                arguments.putCharSequence("key_daily_promotion", prompt);
                everyDay.setArguments(arguments);
                show(everyDay);
            } else {
                startActivity(new Intent(this, MainActivity.class));
                // Finishing takes the splash off the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public final void initTitleBar() {
        setTitleVisibility(View.GONE);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                .commit();
    }
}
