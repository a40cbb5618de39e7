/*
 * Looks up the view with id main_layout and stores it in the activity's rootView field on inject,
 * then clears that field again on reset.
 */
package com.baidu.android.dragonball.business.user.details;

import butterknife.ButterKnife;

import com.baidu.android.dragonball.R;

/**
 * Activity ButterKnife injector
 * 
 */
public class UserDetailsActivity$$ViewInjector 
{
    public static void inject(ButterKnife.Finder finder, UserDetailsActivity target, Object source)
    {
        // findRequiredView throws instead of returning null when main_layout is missing.
        target.rootView = finder.findRequiredView(source, R.id.main_layout, "field 'mRootView'");
    }

    public static void reset(UserDetailsActivity target)
    {
        target.rootView = null;
    }
}
