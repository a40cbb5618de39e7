/*
 * Screen with two invite entries and a back button. ButterKnife.inject in onCreate attaches the
 * entries' click handlers, and onButtonClick dispatches on the clicked view's id.
 */
package com.baidu.android.dragonball.business.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.tools.SystemUtil;

public class AddFriendsActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friends);
		ButterKnife.inject(this);
	}

	@Override
	public void initTitleBar()
	{
		setTitle(R.string.add_friends);
		setLeftButtonIcon(R.drawable.icon_back);

	}

	@Override
	public void onTitlebarLeftButtonClick(View v)
	{
		super.onTitlebarLeftButtonClick(v);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reached through the listeners the injector sets: the weibo entry opens the search-and-add
	 * screen with argument 1, the contacts entry opens AddByPhoneContactsActivity, and other ids
	 * are ignored.
	 */
	final void onButtonClick(View view)
	{
		switch (view.getId())
		{
		case R.id.invite_by_weibo:
			SearchAddTakeActionActivity.start(this, 1);
			break;
		case R.id.invite_by_contacts:
			SystemUtil.startActivity(this, AddByPhoneContactsActivity.class);
			break;
		default:
			break;
		}
	}

}
