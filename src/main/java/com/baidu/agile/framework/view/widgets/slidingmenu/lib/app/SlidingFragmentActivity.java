package com.baidu.agile.framework.view.widgets.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;

import com.baidu.agile.framework.view.BaiduActivity;
import com.baidu.agile.framework.view.widgets.slidingmenu.lib.SlidingMenu;

/**
 * A BaiduActivity whose screen (title bar and content) slides aside to show a menu behind it.
 * Call setContentView first, then setBehindContentView.
 */
public abstract class SlidingFragmentActivity extends BaiduActivity {

    protected SlidingActivityHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SlidingActivityHelper(this);
    }

    /** Sets the menu view. */
    public void setBehindContentView(View view) {
        helper.setBehindContentView(view);
    }

    public SlidingMenu getSlidingMenu() {
        return helper.getSlidingMenu();
    }

    /** Opens a closed menu, closes an open one. */
    public void toggle() {
        helper.getSlidingMenu().toggle();
    }

    @Override
    public void onViewsReady() {
        i();
    }

    /** Called with the views ready on every resume (BaiduActivity.onViewsReady). */
    public abstract void i();
}
