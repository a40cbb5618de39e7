/*
 * Loads the invite list in the background by reading every name and number from the phone's
 * contacts provider. It then merges in the caller's selected participants and any friend list
 * pushed in through setPendingParticipants, and sorts the result with PinyinComparator. A
 * ContentObserver on the phone table and setPendingParticipants both call onContentChanged, which
 * reloads a started loader or flags a reload for the next onStartLoading. Results are cached in
 * loadedResult and delivered again on restart, while onReset drops the cache and unregisters the
 * observer.
 */
package com.baidu.android.dragonball.business.movement.activity;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.baidu.android.dragonball.business.movement.bean.Participant;
import com.baidu.android.dragonball.business.movement.indexlistview.CharacterParser;
import com.baidu.android.dragonball.business.movement.indexlistview.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddContactsLoader extends AsyncTaskLoader<List<Participant>> {

	/**
	 * Friends supplied after construction, null until setPendingParticipants is called. They are
	 * merged after the selected participants on each load.
	 */
	private List<Participant> pendingParticipants;
	private static final String[] PHONE_PROJECTION = {Phone.DISPLAY_NAME, Phone.NUMBER};
	private List<Participant> loadedResult;
	private List<Participant> selectedParticipants;

	/**
	 * The contentObserver field is initialized before this constructor body runs, so it is
	 * non-null when registered. Its Handler binds to the looper of the thread that builds the
	 * loader.
	 */
	public AddContactsLoader(Context context, List<Participant> selectedParticipants) {
		super(context);
		this.selectedParticipants = selectedParticipants;
		context.getContentResolver().registerContentObserver(Phone.CONTENT_URI, true, contentObserver);
	}

	@Override
	public void deliverResult(List<Participant> data) {
		// Routes every delivery through publishResult, so the cache and the reset and started
		// checks apply.
		publishResult(data);
	}
	
	public final void setPendingParticipants(List<Participant> pendingParticipants) {
		this.pendingParticipants = pendingParticipants;
		// Marks the data as changed: a started loader reloads now, and otherwise the next
		// onStartLoading does.
		onContentChanged();
	}

	@Override
	public List<Participant> loadInBackground() {
		List<Participant> participants = loadContacts();
		return participants;	
	}
	
	//获取通讯录联系人
	private List<Participant> loadContacts() {
		List<Participant> participants = new ArrayList<Participant>();
		
		CharacterParser characterParser = CharacterParser.getInstance();
		ContentResolver contentResolver = getContext().getContentResolver();
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(Phone.CONTENT_URI, PHONE_PROJECTION,
					null, null, null);
			// Each row is one phone number, so a contact with several numbers yields several
			// participants.
			while (cursor.moveToNext()) {
				Participant participant = new Participant();

				participant.noteName = cursor.getString(0);
				participant.phone = cursor.getString(1);
				participant.phone = normalizePhone(participant.phone);
				
				// An empty display name gives an empty pinyin and so the "#" section. Otherwise
				// the upper-cased first pinyin letter decides the section: pinyin starting with
				// "w" gives "W", while a digit or symbol fails the [A-Z] test and gives "#".
				String pinyin = TextUtils.isEmpty(participant.noteName) ? "" : characterParser.toPinyin(participant.noteName);  //汉字转换成拼音
                String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();  //获取汉字或拼音首字母
                
				//正则表达式，判断首字母是否是英文字母
				if(sortString.matches("[A-Z]")){
					participant.sortLetters = sortString.toUpperCase();
				}else{
					participant.sortLetters = "#";
				}
				
				participants.add(participant);
			}
		} catch (Exception e) {
			e.printStackTrace();
        } finally {
        	if(cursor != null) {
        		cursor.close();
			}
        }

		int participantsSize;
		int position; 
		if(selectedParticipants != null){
			participantsSize = selectedParticipants.size();
			for (int i = 0; i < participantsSize; i++) {
				Participant selectParticipant = selectedParticipants.get(i);
				// Matching uses Participant.equals through indexOf. A match replaces the contact
				// row with the selected object, which takes over the address-book display name.
				position = participants.indexOf(selectParticipant);
				
				if(position >= 0){
					selectParticipant.noteName = participants.get(position).noteName;
					
					participants.set(position, selectParticipant);
					
				}
				
				// The section name comes from the first non-empty of friendNoteName, noteName and
				// nickname.
				String name;
				if(!TextUtils.isEmpty(selectParticipant.friendNoteName)){
					name = selectParticipant.friendNoteName;
				}else if(!TextUtils.isEmpty(selectParticipant.noteName)){
					name = selectParticipant.noteName;
				}else{
					name = selectParticipant.nickname;    
				}
				// A selected participant with no name gets no new section letter. If it also
				// matched no contact row, it is left out of the list; a matched one stays in
				// place.
				if (!TextUtils.isEmpty(name)) {
					String sortString = characterParser.toPinyin(name).substring(0, 1).toUpperCase();  //汉字转换成拼音并获取首字母
					//正则表达式，判断首字母是否是英文字母
					if(sortString.matches("[A-Z]")){
						selectParticipant.sortLetters = sortString.toUpperCase();
					}else{
						selectParticipant.sortLetters = "#";
					}
					
					if(position < 0){
						participants.add(selectParticipant);
					}
				}
				
				
				
			}
		}
		
		// Friends go through the same merge as the selected participants, after them, so a friend
		// equal to a selected entry replaces that entry in the list.
		if(pendingParticipants != null){
			participantsSize = pendingParticipants.size();
			for (int i = 0; i < participantsSize; i++) {
				Participant selectParticipant = pendingParticipants.get(i);
				position = participants.indexOf(selectParticipant);
				
				if(position >= 0){
					selectParticipant.noteName = participants.get(position).noteName;
					
					participants.set(position, selectParticipant);
					
				}
				String name;
				if(!TextUtils.isEmpty(selectParticipant.friendNoteName)){
					name = selectParticipant.friendNoteName;
				}else if(!TextUtils.isEmpty(selectParticipant.noteName)){
					name = selectParticipant.noteName;
				}else{
					name = selectParticipant.nickname;    
				}
				if (!TextUtils.isEmpty(name)) {
					String sortString = characterParser.toPinyin(name).substring(0, 1).toUpperCase();  //汉字转换成拼音并获取首字母
					//正则表达式，判断首字母是否是英文字母
					if(sortString.matches("[A-Z]")){
						selectParticipant.sortLetters = sortString.toUpperCase();
					}else{
						selectParticipant.sortLetters = "#";
					}
					
					if(position < 0){
						participants.add(selectParticipant);
					}
				}
			}
			
		}
		
		// Orders the whole merged list with PinyinComparator, so entries appended above move to
		// their sorted place.
		Collections.sort(participants, new PinyinComparator());
		return participants;
	}
	
	
	/**
	 * Keeps only ASCII digits and, when there are more than 11, only the last 11; null gives "".
	 * For example, "+99 123 4567 8901" has the 13 digits "9912345678901" and returns
	 * "12345678901".
	 */
	private static String normalizePhone(String phone) {
		if (phone == null) {
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		final int len = phone.length();
		
		for (int i = 0; i < len; i++) {
			char c = phone.charAt(i);
			if (c >= '0' && c <= '9') {
				builder.append(c);
			}
		}
		
		if (builder.length() > 11) {
			return builder.substring(builder.length() - 11);
		} else {
			return builder.toString();
		}
	}
	
	private void publishResult(List<Participant> result) {
		// Results that arrive after reset are dropped. Others are cached even while the loader is
		// stopped, so onStartLoading can deliver them later.
		if (isReset()) {
	        return;
	    }
		
		loadedResult = result;

		if (isStarted()) {
			super.deliverResult(loadedResult);
	    }
	}
	
	@Override
	protected void onStartLoading() {
		// Cached data is delivered at once, and a fresh load runs only if content changed
		// meanwhile or nothing is cached.
		if (loadedResult != null) {
			publishResult(loadedResult);
		}

	    if (takeContentChanged() || loadedResult == null) {
	        // If the data has changed since the last time it was loaded
	        // or is not currently available, start a load.
	        forceLoad();
	    }
	}

	@Override
	protected void onStopLoading() {
		// Stopping cancels a running load but keeps the cache.
		cancelLoad();
	}
	
	@Override
	protected void onReset() {
		onStopLoading();
		
		if(loadedResult != null) {
			loadedResult = null;
		}
		// Pairs with the registration in the constructor, so a reset loader gets no further change
		// notifications.
		getContext().getContentResolver().unregisterContentObserver(contentObserver);
	}
	
	private ContentObserver contentObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			onContentChanged();
		}
	};
}
