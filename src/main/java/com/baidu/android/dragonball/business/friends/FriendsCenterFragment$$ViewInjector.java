/*
 * Assigns the fragment's list and letter index from its inflated root view, with ButterKnife
 * failing if either id is missing. reset nulls both fields and is called from onDestroyView, so
 * the fragment drops its old views.
 */
package com.baidu.android.dragonball.business.friends;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;
import com.baidu.android.dragonball.R;

public class FriendsCenterFragment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final FriendsCenterFragment target, Object source)
	{
		target.friendsList = (ListView) finder.findRequiredView(source, R.id.friendscontact_list,
				"field 'mFriendsList'");
		target.alphaIndex = (AlphaIndexView) finder.findRequiredView(source, R.id.alpha_index,
				"field 'mAlphaIndex'");
	}

	public static void reset(FriendsCenterFragment target)
	{
		target.friendsList = null;
		target.alphaIndex = null;
	}
}
