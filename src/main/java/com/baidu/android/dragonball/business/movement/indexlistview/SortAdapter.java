/*
 * Backs a list view of Participant rows with letter section headers, avatars, a friend marker and
 * a multi-select check mark. Rows should be in sortLetters order, because a header appears only on
 * the first row whose upper-cased sort letter matches the row's section; getSectionForPosition and
 * getPositionForSection decide this together. The selection lives in selectedParticipants, is
 * capped at 100 entries by toggleSelection and is matched through Participant.equals, that is, by
 * phone. Row views are recycled through a ViewHolder stored as the view tag.
 */
package com.baidu.android.dragonball.business.movement.indexlistview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.movement.bean.Participant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {	
	/**
	 * setParticipants stores the caller's list by reference, so the caller's later changes appear
	 * after notifyDataSetChanged.
	 */
	private List<Participant> participants = new ArrayList<Participant>();
	private List<Participant> selectedParticipants = new ArrayList<Participant>();
	private int maxSelectCount = 100;
	private LayoutInflater inflater = LayoutInflater.from(DragonBallApplication.getAppContext());
	private int bottomPadding;
	
	@Override
	public Object getItem(int position) {
		return getParticipant(position);
	}
	
	public final void setParticipants(List<Participant> result) {
		// A null list becomes an empty one, so getCount and getView never see null.
		if(result == null){
			this.participants = new ArrayList<Participant>();
		} else {
			this.participants = result;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return participants.size();
	}
	
	private Participant getParticipant(int position){
		return participants.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View resultView;
		Participant participant = participants.get(position);
		ViewHolder holder;
		// New rows get a ViewHolder as their tag and recycled rows reuse theirs. Every widget is
		// set below, because a recycled row still shows its previous participant.
		if(v == null){
			resultView = inflater.inflate(R.layout.pub_contact_item_layout,null);
			holder = new ViewHolder(resultView);
			resultView.setTag(holder);
		} else {
			resultView = v;
			holder = (ViewHolder)resultView.getTag();
		}
        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
        	// Example: for rows with sort letters A, A, B, row 2 has section 66 and
        	// getPositionForSection(66) returns 2, so row 2 shows a "B" header. Row 1 maps back to
        	// row 0 and hides its header.
        	holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(participant.sortLetters);
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(participant.avatarURL)){
        	holder.avatarView.setImageResource(R.drawable.avatar_default);
        } else {
        	ImageLoader.getInstance().displayImage(participant.avatarURL, holder.avatarView);
        }
        
        // This is the same fallback PinyinComparator uses, so the shown name matches the order
        // within a letter.
        String name = participant.friendNoteName != null && !TextUtils.isEmpty(participant.friendNoteName) ? 
        										participant.friendNoteName : (participant.noteName != null && !TextUtils.isEmpty(participant.noteName) ? 
        																						participant.noteName : participant.nickname);
        holder.nameView.setText(name);
        // The friend marker is hidden only when both relationship and isFriend are 0.
        if(participant.relationship == 0 && participant.isFriend == 0){
        	holder.friendTagView.setVisibility(View.INVISIBLE);
        } else {
        	holder.friendTagView.setVisibility(View.VISIBLE);
        }
        ImageView imageView = holder.checkView;
        if(participant != null){
        	// contains uses Participant.equals, so any selected entry with the same phone marks
        	// this row as checked.
        	if(selectedParticipants.contains(participant)){
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        }
        // Only the last row gets the extra bottom padding. Other rows are reset to zero because a
        // recycled last-row view can come back at another position. Left, top and right padding
        // are always set to zero.
        if(position == participants.size() - 1){
        	resultView.setPadding(0, 0, 0, bottomPadding);
        } else {
        	resultView.setPadding(0, 0, 0, 0);
        }
        return resultView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	static final class ViewHolder {
        TextView letterView;
        TextView nameView;
        ImageView avatarView;
        ImageView friendTagView;
        ImageView checkView;
        
        public ViewHolder(View view) {
        	nameView = (TextView)view.findViewById(R.id.people_name);
            letterView = (TextView)view.findViewById(R.id.letter);
            checkView = (ImageView)view.findViewById(R.id.people_select_img);
            friendTagView = (ImageView)view.findViewById(R.id.people_friend_img);
            avatarView = (ImageView)view.findViewById(R.id.people_avatar);
            checkView.setEnabled(false);//checkbox既负责显示也负责点击事件，但主要逻辑在adapter里，所以给上级view响应
        }
    }
	
	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw char code of the first sort letter, so "A" gives 65. sortLetters must be
		// non-empty.
		return participants.get(position).sortLetters.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan for the first row whose upper-cased first sort letter equals section,
		// returning -1 if none matches. getView calls it for every row it binds, so its cost grows
		// with the list length.
		for (int i = 0; i < getCount(); i++) {
            String sortStr = participants.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * view must be a row returned by getView, because its tag is read as a ViewHolder. Deselecting
	 * always succeeds, while selecting returns false once maxSelectCount entries are already
	 * chosen. The check mark is updated on the given view directly, without notifyDataSetChanged.
	 */
	public final boolean toggleSelection(View view, int position) {
		Participant participant = getParticipant(position);
        ViewHolder holder = (ViewHolder)view.getTag();
        if(selectedParticipants.contains(participant)){
            selectedParticipants.remove(participant);
            holder.checkView.setSelected(false);
        } else {
            if(selectedParticipants.size() >= maxSelectCount){
                return false;
            }
            selectedParticipants.add(participant);
            holder.checkView.setSelected(true);
        }
        return true;
	}

	public final void resetMaxSelectCount() {
		maxSelectCount = 100;
	}
	
	public final void setBottomPadding(int bottomPadding){
		this.bottomPadding = bottomPadding;
	}
	
	/**
	 * Returns the live list, so any change the caller makes alters the adapter's selection.
	 */
	public final List<Participant> getSelectedParticipants() {
		return selectedParticipants;
	}

	/**
	 * Replaces the selection by reference and redraws the rows so their check marks match the new
	 * list.
	 */
	public final void setSelectedParticipants(List<Participant> selectedParticipants) {
		this.selectedParticipants = selectedParticipants;
		notifyDataSetChanged();
	}
}
