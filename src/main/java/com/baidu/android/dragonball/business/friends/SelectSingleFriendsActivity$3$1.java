package com.baidu.android.dragonball.business.friends;

import android.view.View;

import com.baidu.agile.framework.view.widgets.pinnedlist.SectionedBaseAdapter;
import com.baidu.android.dragonball.business.friends.adapter.BaseAlphaSectionedAdapter;

class SelectSingleFriendsActivity$3$1 implements SectionedBaseAdapter.OnItemClickListener
{
    final SelectSingleFriendsActivity$3 parent;

    SelectSingleFriendsActivity$3$1(final SelectSingleFriendsActivity$3 parent) {
        this.parent = parent;
    }
    
    @Override
    public final void onItemClick(final View view, final int n) {
        // n is the position the sectioned list reports. Tapping the row that is already selected
        // does nothing.
        this.parent.activity.adapter.setSelectedWrapper((BaseAlphaSectionedAdapter.ViewBeanWrapper)this.parent.activity.adapter.getItem(n));
    }
}
