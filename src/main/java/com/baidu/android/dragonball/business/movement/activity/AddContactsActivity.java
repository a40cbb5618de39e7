/*
 * Shows a letter-indexed list of people to invite, lets the user tick them and returns the picks
 * to the caller. Participants that were already chosen arrive in the intent's "select_list" extra
 * and are marked in the adapter. They are also handed to AddContactsLoader, which merges phone
 * contacts, those picks and the friends passed to onFriendsAvailable into one sorted list for the
 * adapter. The save button puts the adapter's current selection back under the same extra key,
 * while the back button finishes without setting a result.
 */
package com.baidu.android.dragonball.business.movement.activity;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.FriendsListController;
import com.baidu.android.dragonball.business.movement.bean.Participant;
import com.baidu.android.dragonball.business.movement.indexlistview.SideBar;
import com.baidu.android.dragonball.business.movement.indexlistview.SortAdapter;
import com.baidu.android.sdk.tools.TextTool;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AddContactsActivity 
extends BaseActivity
implements LoaderManager.LoaderCallbacks,
AdapterView.OnItemClickListener,
FriendsListController.OnFriendsAvailableListener{

	ListView listView;
	SortAdapter adapter;
	TextView selectedCountView;
	/**
	 * 首个字母索引
	 */
	private TextView letterTextView;
	private SideBar sideBar;
	private AddContactsLoader loader;
	
	/**
	 * Picks passed in by the caller, possibly null. They are read in onCreate before initLoader,
	 * so that onCreateLoader can hand them to the loader.
	 */
	private List<Participant> selectedParticipants;

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		
		// Loader id 1 is the only loader this activity starts, in onCreate, and its data is the
		// sorted list built by AddContactsLoader.
		List<Participant> result = (List<Participant>) data;
		switch (loader.getId()) {
		case 1: //获取可以邀请的朋友
			adapter.setParticipants(result);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.add_contacts_activity);
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		letterTextView = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(letterTextView);
		
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public final void onTouchingLetterChanged(String letter) {
				//该字母首次出现的位置
				int letterPosition = adapter.getPositionForSection(letter.charAt(0));
				
				if(letterPosition != -1){
					listView.setSelection(letterPosition);
				}
				
			}
		});
		
		listView = (ListView) findViewById(R.id.pinned_header_list);
		listView.setOnItemClickListener(this);
		
		adapter = new SortAdapter();
		
		//限制选中的最大数
		adapter.resetMaxSelectCount();
		listView.setAdapter(adapter);
		
		selectedCountView = (TextView) findViewById(R.id.add_member_bottom);
		// The bottom bar has no height until it is laid out, so its height is read on the first
		// layout pass and used as the adapter's bottom padding. The listener removes itself, so
		// this happens only once.
		selectedCountView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				selectedCountView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				adapter.setBottomPadding(selectedCountView.getHeight());
			}
		});
		// Shows zero first, then the size of any incoming selection.
		updateSelectedCount(0);
		selectedParticipants = getIntent().getParcelableArrayListExtra("select_list");
		if (selectedParticipants != null) {
			adapter.setSelectedParticipants(selectedParticipants);
			
			updateSelectedCount(selectedParticipants.size());
		}
		
		// Friends load asynchronously, and onFriendsAvailable pushes them into the loader that
		// initLoader creates below.
		FriendsListController.create(this).loadFriends();
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public final void initTitleBar() {
		
		setTitle(R.string.add_contacts_activity_name);
		showLeftButton();
		setRightButtonText(R.string.save);
	}

	@Override
	public void onTitlebarLeftButtonClick(View v) {
		finish();
	}

	@Override
	public void onTitleBarRightButtonClick(View v) {
		// The ArrayList cast on the extra requires the adapter to return an ArrayList here.
		List<Participant> participants = adapter.getSelectedParticipants();

		Intent data = new Intent();
		data.putParcelableArrayListExtra("select_list", (ArrayList<? extends Parcelable>) participants);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public Loader<List<Participant>> onCreateLoader(int id, Bundle args) {
		// Kept in a field because onFriendsAvailable passes friend data to this loader later.
		loader = new AddContactsLoader(this, selectedParticipants);
		return loader;
	}

	//设置需要的数据
	@Override
	public void onLoaderReset(Loader loader) {
		adapter.setParticipants(null);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View contactItemView, int position, long id) {
		
		// toggleSelection returns false when selecting would pass the limit set by
		// resetMaxSelectCount. The toast then reports the same limit of 100 that
		// updateSelectedCount shows.
		if(adapter.toggleSelection(contactItemView, position)){
			
			updateSelectedCount(adapter.getSelectedParticipants().size());	
		}else{
			//已达到选择人数的最大值
			
			Toast.makeText(this, getString(R.string.invite_friend_max_count, 100),
					Toast.LENGTH_SHORT).show();
		
		}
	}

	/**
	 * Formats the at-most text with limit 100 and the current count, then colours the text from
	 * the last occurrence of the count's digits up to, but not including, the final character. For
	 * count 12 the span starts at the last "12" in the text, so that number and everything after
	 * it except the closing character turn green.
	 */
	private void updateSelectedCount(int count) {
		String originalString = getString(R.string.add_contacts_at_most, 100,count);
		
		int start = originalString.lastIndexOf(String.valueOf(count));
		SpannableString dstString = new SpannableString(originalString);
		dstString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_green_color)), start, dstString.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		selectedCountView.setText(dstString);
	}

	@Override
	public final void onFriendsAvailable(List<Contact> friends) {
		// Converts each friend to a Participant, with its phone passed through
		// TextTool.normalizePhone; a null list becomes an empty one. The loader field must already
		// have been set by onCreateLoader.
		List<Participant> contacts = new ArrayList<Participant>();
		if (friends != null) {
			int size = friends.size();
			for (int i = 0; i < size; i++) {
				Contact contact = friends.get(i);
				Participant participant = new Participant(contact);
				participant.phone = TextTool.normalizePhone(contact.phone);
				contacts.add(participant);
			}
		}
		loader.setPendingParticipants(contacts);
	}
}
