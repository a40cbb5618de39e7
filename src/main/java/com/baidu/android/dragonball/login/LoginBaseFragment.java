/*
 * Base class for the login step fragments; on every resume it sets the activity title to the app
 * label.
 */
package com.baidu.android.dragonball.login;

import com.baidu.agile.framework.view.BaiduFragment;
import com.baidu.android.dragonball.R;

/**
 * 账号Fragment基类
 */
public abstract class LoginBaseFragment extends BaiduFragment {

    @Override
    public void onResume() {
        super.onResume();
        setActivityTitle(getString(R.string.app_label));
    }
}
