package com.baidu.android.dragonball.business.friends;

import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;

class SelectSingleFriendsActivity$3$2 implements AlphaIndexView.AlphaIndexAdapter
{
    final SelectSingleFriendsActivity$3 parent;

    SelectSingleFriendsActivity$3$2(final SelectSingleFriendsActivity$3 parent) {
        this.parent = parent;
    }
    
    @Override
    public final Character[] getIndexes() {
        // Letters come in display order. The array is empty before any data has loaded.
        return this.parent.activity.adapter.getSectionLetters();
    }
    
    @Override
    public final void onIndexSelected(final int n) {
        // Scrolls the list to the position the adapter gives for the chosen section index.
        this.parent.activity.friendsList.setSelection(this.parent.activity.friendsList.getHeaderViewsCount() + this.parent.activity.adapter.getPositionForSection(n));
    }
}
