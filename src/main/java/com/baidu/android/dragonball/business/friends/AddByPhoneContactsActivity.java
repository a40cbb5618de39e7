/*
 * Shows the phone's address-book contacts in an alphabetically sectioned list with a letter index
 * and a tappable search header. onCreate sets the layout, lets ButterKnife fill contactsList and
 * alphaIndex, and adds the header. It then starts a background task that builds the adapter and
 * loads the contacts; onPostExecute, on the UI thread, attaches the adapter and wires the click
 * handlers and the index. Tapping inside a row opens an invitation for that phone number, tapping
 * the row opens the person's page, and the back button closes the activity.
 */
package com.baidu.android.dragonball.business.friends;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;
import com.baidu.agile.framework.view.widgets.pinnedlist.SectionedBaseAdapter;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.PhoneContactBean;
import com.baidu.android.dragonball.business.PhoneContactUtil;
import com.baidu.android.dragonball.business.friends.adapter.BaseAlphaSectionedAdapter;
import com.baidu.android.dragonball.business.friends.adapter.BaseNoSelectAlphaSectionedAdapter;
import com.baidu.android.dragonball.business.user.center.PersonalCenterActivity;
import com.baidu.android.sdk.tools.ViewHolderUtil;

import java.util.List;

public class AddByPhoneContactsActivity extends BaseActivity
{
	/**
	 * Filled by the generated injector during ButterKnife.inject, and null until onCreate reaches
	 * that call.
	 */
	ListView contactsList;

	AlphaIndexView alphaIndex;

	/**
	 * Created inside the background task and null until it runs, which is why onPostExecute checks
	 * it before use.
	 */
	BaseNoSelectAlphaSectionedAdapter<PhoneContactBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendscontact_list);
		// Must come after setContentView, because the injector looks the views up in the content
		// view.
		ButterKnife.inject(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup searchHeader = (ViewGroup) inflater.inflate(R.layout.cell_add_search, null);
		searchHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchAddTakeActionActivity.start(AddByPhoneContactsActivity.this, 2);
			}
		});
		// The list now has one header row, so adapter positions are one less than list rows;
		// onIndexSelected adds the header count back.
		contactsList.addHeaderView(searchHeader);
		new AsyncTask<Void, Void, Void>()
		{

			@Override
			protected Void doInBackground(Void... params)
			{
				adapter = new BaseNoSelectAlphaSectionedAdapter<PhoneContactBean>(AddByPhoneContactsActivity.this,
						R.layout.cell_phonecontact_item)
				{

					@Override
					public void bindItemView(View view, BaseAlphaSectionedAdapter.ViewBeanWrapper bean)
					{
						PhoneContactBean contactBean = (PhoneContactBean) bean.bean;
						TextView nameView = (TextView) ViewHolderUtil.get(view, R.id.tv_name);
						nameView.setText(contactBean.name);

						TextView phoneView = (TextView) ViewHolderUtil.get(view, R.id.tv_phone);
						phoneView.setText(contactBean.phone);
					}
				};
				// Reading the contact store is the slow step, which is why the loading runs in
				// doInBackground and not on the UI thread.
				List<PhoneContactBean> contacts = PhoneContactUtil.getInstance().getContacts();
				adapter.setItems(contacts);
				return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				// View work happens only here, on the UI thread, once the load has finished.
				if (adapter != null)
				{
					contactsList.setAdapter(adapter);
					adapter
									.setOnItemChildClickListener(new SectionedBaseAdapter.OnItemClickListener() {

										// A tap on a child view inside a row opens the invitation
										// screen for that contact's phone, passing 0 as the user
										// id.
										@Override
										public void onItemClick(View view, int position) {
											// 邀请朋友
											PhoneContactBean contactBean = ((PhoneContactBean)((BaseAlphaSectionedAdapter.ViewBeanWrapper) adapter.getItem(position)).bean);
											FriendsInviteActivity.start(contactsList.getContext(), 0L, contactBean.phone, 2);
										}
									});
					
									    adapter.setOnItemClickListener(
									            new SectionedBaseAdapter.OnItemClickListener() {

													// A tap on the row itself opens the contact's
													// personal page, located by phone number and the
													// contact's update time.
													@Override
													public void onItemClick(View view, int position) {
														PhoneContactBean contactBean = ((PhoneContactBean)((BaseAlphaSectionedAdapter.ViewBeanWrapper) adapter.getItem(position)).bean);
														PersonalCenterActivity.startByPhone(AddByPhoneContactsActivity.this, contactBean.updateTime, contactBean.phone);
													}
									            });
					alphaIndex.setAdapter(new AlphaIndexView.AlphaIndexAdapter() {

						@Override
						public Character[] getIndexes() {
							// Supplies the letters shown in the index; the selection later passed
							// to onIndexSelected is used as a section number in the adapter.
							return adapter.getCachedSectionCount();
						}

						@Override
						public void onIndexSelected(int selection) {
								// setSelection counts list rows including headers, so the one
								// search header is added: a section starting at adapter position 4
								// becomes list row 5.
								contactsList.setSelection(contactsList.getHeaderViewsCount() + adapter.getPositionForSection(selection));
						}
					});
				}
			}
		}.execute();

	}

	@Override
	public void onTitlebarLeftButtonClick(View v)
	{
		super.onTitlebarLeftButtonClick(v);
		// Closes the screen after the base class has handled the click.
		finish();
	}

	@Override
	public void initTitleBar()
	{
		setTitle(R.string.invite_form_contacts);
		setLeftButtonIcon(R.drawable.icon_back);
	}
}
