/*
 * A ViewPager that hands itself to the nearest enclosing SlidingMenu through addIgnoredView when
 * it is attached to a window. On detach it calls the menu's recomputeViewAttributes and drops its
 * reference to the menu. The only state is the menu field, which is set on attach and cleared on
 * detach.
 */
package com.baidu.android.dragonball.view.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.agile.framework.view.widgets.slidingmenu.lib.SlidingMenu;

public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View v = this;
        // walk up the view hierarchy looking for an enclosing SlidingMenu
        while (v.getParent() instanceof View) {
            if (v.getParent() instanceof SlidingMenu) {
                slidingMenu = (SlidingMenu) v.getParent();
                slidingMenu.addIgnoredView(this);
                // The walk stops at the first (innermost) SlidingMenu. If none is found, the field
                // stays null and detach skips the menu call.
                break;
            }
            v = (View) v.getParent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (slidingMenu != null) {
            slidingMenu.recomputeViewAttributes(this);
        }
        // Cleared so that a later attach searches again and the menu is not referenced while this
        // view is detached.
        slidingMenu = null;

    }

    private SlidingMenu slidingMenu;
}
