package com.baidu.agile.framework.view.widgets.slidingmenu.lib.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.agile.framework.view.widgets.slidingmenu.lib.SlidingMenu;

/**
 * Puts an activity's content into a SlidingMenu, with the menu view behind it.
 */
public class SlidingActivityHelper {

    private final Activity activity;
    private final SlidingMenu slidingMenu;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
        this.slidingMenu = new SlidingMenu(activity);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /** Sets the menu and moves the activity's current content into the sliding menu. */
    public void setBehindContentView(View view) {
        slidingMenu.setMenu(view);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (slidingMenu.getParent() == null) {
            View root = content.getChildAt(0);
            content.removeView(root);
            slidingMenu.setContent(root);
            content.addView(slidingMenu);
        }
    }
}
