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

    protected SlidingActivityHelper b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = new SlidingActivityHelper(this);
    }

    /** Sets the menu view. */
    public void setBehindContentView(View view) {
        b.setBehindContentView(view);
    }

    /** getSlidingMenu. */
    public SlidingMenu j() {
        return b.b();
    }

    /** toggle the menu. */
    public void k() {
        b.b().c();
    }

    @Override
    public void onViewsReady() {
        i();
    }

    /** Called with the views ready on every resume (BaiduActivity.onViewsReady). */
    public abstract void i();
}
