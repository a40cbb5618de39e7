/*
 * Binds the activity's friend list and alphabet index fields to views found by resource id under
 * source, throwing when either view is absent; reset sets both fields back to null.
 */
package com.baidu.android.dragonball.business.friends;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;

public class SelectFriendsActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, SelectFriendsActivity activity, Object source)
    {
        activity.listView = ((ListView)finder.findRequiredView(source, 2131296354, "field 'mFriendsList'"));
        activity.alphaIndex = ((AlphaIndexView)finder.findRequiredView(source, 2131296355, "field 'mAlphaIndex'"));
    }

    public static void reset(SelectFriendsActivity activity)
    {
        activity.listView = null;
        activity.alphaIndex = null;
    }
}
