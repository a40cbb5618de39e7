package com.baidu.android.dragonball.business.friends;

import android.view.View;

class SelectSingleFriendsActivity$1
  implements View.OnClickListener 
{
    final SelectSingleFriendsActivity activity;

    SelectSingleFriendsActivity$1(final SelectSingleFriendsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // request code 3
        SearchAddTakeActionActivity.start(this.activity, 3);
    }
}
