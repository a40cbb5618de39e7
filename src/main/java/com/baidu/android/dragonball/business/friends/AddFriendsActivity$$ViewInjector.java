/*
 * Attaches click listeners to the weibo and contacts invite views; both forward the clicked view
 * to AddFriendsActivity.onButtonClick, which tells them apart by id. reset has nothing to clear
 * because inject assigns no fields.
 */
package com.baidu.android.dragonball.business.friends;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.android.dragonball.R;

public class AddFriendsActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final AddFriendsActivity target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.invite_by_weibo, "method 'onItemClick'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0)
			{
				target.onButtonClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.invite_by_contacts, "method 'onItemClick'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0)
			{
				target.onButtonClick(p0);
			}
		});
	}

	public static void reset(AddFriendsActivity target)
	{
	}
}
