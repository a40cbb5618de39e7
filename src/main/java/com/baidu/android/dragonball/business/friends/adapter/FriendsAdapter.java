/*
 * Backs a list view with friend invitations. setInvitations reduces the incoming list to one
 * invitation per contact phone number, then swaps in the new list and redraws. getView reuses a
 * recycled FriendItemView where one is given and binds the invitation at that position to it.
 * getInvitation and removeInvitation check bounds first, so an out-of-range position gives null or
 * does nothing. Every change to the list calls notifyDataSetChanged.
 */
package com.baidu.android.dragonball.business.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.android.dragonball.business.friends.FriendItemView;
import com.baidu.android.dragonball.business.friends.bean.FriendInvitation;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before the first setInvitations; setInvitations replaces the
     * whole list rather than editing it.
     */
    private List<FriendInvitation> invitations = new ArrayList<FriendInvitation>();

    private Context context;
    
    public FriendsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return invitations.size();
    }

    @Override
    public Object getItem(int position) {
        return invitations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift after setInvitations or removeInvitation.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendInvitation invitation = invitations.get(position);

        // A recycled view is reused as is; the cast below assumes every view handed back here was
        // made by this adapter.
        if (convertView == null) {
            convertView = new FriendItemView(context);
        }

        ((FriendItemView) convertView).bind(invitation);

        return convertView;
    }

    public final void setInvitations(List<FriendInvitation> invitations) {
        // A null list leaves the current invitations in place and does not redraw.
        if (invitations == null) {
            return;
        }
        
        // 按电话号码去重
        List<String> phoneNumbers = new ArrayList<String>();
        // phoneNumbers and invitationList stay parallel: index i of one belongs to index i of the
        // other, so indexOf on phoneNumbers finds the slot to replace in invitationList.
        List<FriendInvitation> invitationList = new ArrayList<FriendInvitation>();
        for (FriendInvitation invitation : invitations) {
        	if (invitation == null) {
        		continue;
        	}
            String phoneNumber = invitation.contact.phone;
            // Example: A (phone p, type 1) then B (phone p, type 2): B takes A's slot, because A's
            // type is not 4 and B's is 2; had A been type 4, A would stay.
            if (phoneNumbers.contains(phoneNumber)) {
                int index = phoneNumbers.indexOf(phoneNumber); // 获取已存在电话号码的位置
                // 根据type判断是否用当前邀请替换已有的邀请
                if (isNeedToUpdate(invitation, invitationList.get(index))) {
                    // Removing and then inserting at the same index keeps the list order and keeps
                    // it aligned with phoneNumbers.
                    invitationList.remove(index);
                    invitationList.add(index, invitation);
                }
            } else {
                invitationList.add(invitation);
                phoneNumbers.add(phoneNumber);
            }
        }
        this.invitations = invitationList;
        notifyDataSetChanged();
    }

    public final FriendInvitation getInvitation(int position) {
        if (invitations != null && position >= 0 && position < invitations.size()) {
            return invitations.get(position);
        }
        return null;
    }
    
    public final void removeInvitation(int position) {
        if (invitations != null && position >= 0 && position < invitations.size()) {
            invitations.remove(position);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Returns false if either invitation is null; otherwise true only when the existing type is
     * not 4 and the new type is 2 or 8.
     */
    private boolean isNeedToUpdate(FriendInvitation invitation, FriendInvitation existing) {
        if (invitation == null || existing == null) {
            return false;
        }
        // 已有邀请的类型不为4,且当前邀请的类型为2或8时替换
        return existing.type.intValue() != 4
                && (invitation.type.intValue() == 2 || invitation.type.intValue() == 8);
    }
    
    
}
