package com.baidu.android.dragonball.business.friends;

import com.baidu.android.dragonball.business.friends.datamanager.FriendsCenterManager;

class SelectSingleFriendsActivity$3
  implements FriendsCenterManager.OnDataReadyListener
{
    final SelectSingleFriendsActivity activity;

    SelectSingleFriendsActivity$3(SelectSingleFriendsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onDataReady(FriendsCenterManager.FriendsStore friendsStore)
    {
        // A null store leaves the list with no adapter and the index without letters.
        if (friendsStore == null)
        {
            return;
        }
        // An empty contact list is ignored by setData, so the list stays blank.
        activity.adapter.setData(friendsStore.contacts, activity.selectedContact);
        activity.friendsList.setAdapter(activity.adapter);
        // The listener and the index are attached after the adapter is set, so both read sections
        // that are already loaded.
        activity.adapter.setOnItemClickListener(new SelectSingleFriendsActivity$3$1(this));
        activity.alphaIndex.setAdapter(new SelectSingleFriendsActivity$3$2(this));
    }
}
