/*
 * Lists received invitations, one recycled InvitationView per row, and shows a date bar above each
 * row whose event date differs from the row before it. The list given to setInvitations is held as
 * is and read by position.
 */
package com.baidu.android.dragonball.business.poi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.android.dragonball.business.poi.bean.ReceivedInvitation;
import com.baidu.android.dragonball.business.poi.views.InvitationView;
import com.baidu.android.sdk.tools.TimeTool;

import java.util.List;

public class PoiInvitationListAdapter extends BaseAdapter {

    private Context context;
    private List<ReceivedInvitation> invitations;

    public PoiInvitationListAdapter(Context context) {
        this.context = context;
    }

    public final void setInvitations(List<ReceivedInvitation> invitations) {
        this.invitations = invitations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invitations != null ? invitations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return invitations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvitationView iv = (InvitationView) convertView;
        if (iv == null) {
            iv = new InvitationView(context);
        }

        boolean showTimeBar = false;
        // The first row always shows the bar. Every later row compares the date strings of its own
        // and the previous row's event ctime: invitations on the same date share one bar, and the
        // first row of a new date gets one.
        if (position == 0) {
            showTimeBar = true;
        } else {
            ReceivedInvitation prev = invitations.get(position - 1);
            String prevTime = TimeTool.getDateString(prev.getEventCtime());
            String thisTime = TimeTool.getDateString(invitations.get(position).getEventCtime());

            showTimeBar = !prevTime.equals(thisTime);
        }

        iv.bind((ReceivedInvitation) getItem(position), showTimeBar);

        return iv;
    }
}
