/*
 * Binds the contacts activity's list and letter-index fields to the views with these ids;
 * ButterKnife's finder throws when a required view is missing, and the description string names
 * the field in that error.
 */
package com.baidu.android.dragonball.business.friends;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;
import com.baidu.android.dragonball.R;

public class AddByPhoneContactsActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final AddByPhoneContactsActivity target, Object source)
	{
		target.contactsList = (ListView) finder.findRequiredView(source, R.id.friendscontact_list,
				"field 'mContactsList'");
		target.alphaIndex = (AlphaIndexView) finder.findRequiredView(source, R.id.alpha_index,
				"field 'mAlphaIndex'");
	}

	/**
	 * Nulls both fields so the activity stops holding the injected views.
	 */
	public static void reset(AddByPhoneContactsActivity target)
	{
		target.contactsList = null;
		target.alphaIndex = null;
	}
}
