/*
 * Base for content fragments whose left title-bar button shows whether tips exist. The tip
 * provider is fetched in onCreate. onResume syncs the icon and registers for changes, and onPause
 * unregisters, so only a resumed fragment reacts. A subclass that calls disableTipIcon keeps its
 * own icon.
 */
package com.baidu.android.dragonball;

import android.os.Bundle;

import com.baidu.android.dragonball.providers.TipProviderManager;
import com.baidu.android.sdk.tipprovider.ITipProvider;

/**
 * 提供tips图标功能
 * 继承该Fragment则无需再手动设置tipIcon行为了
 */
public abstract class MainFragment extends BaseFragment implements ITipProvider.IDataChangeListener {
    private ITipProvider tipProvider;
    private boolean iconEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipProvider = TipProviderManager.getInstance().getTipDirProvider();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTipIcon(tipProvider.hasTip());
        tipProvider.addDataChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        tipProvider.removeDataChangeListener(this);
    }

    @Override
    public final void onDataChanged(int count) {
        // Any positive count shows the tip icon; zero shows the plain menu icon.
        updateTipIcon(count > 0);
    }

    public final void disableTipIcon() {
        iconEnabled = false;
    }

    private void updateTipIcon(boolean hasTip) {
        // Once disabled, both initial syncs and change callbacks leave the icon untouched.
        if (iconEnabled) {
            setLeftButtonIcon(hasTip ? R.drawable.titlebar_menu_tip : R.drawable.titlebar_menu);
        }
    }
}
