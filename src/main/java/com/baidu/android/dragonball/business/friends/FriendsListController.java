/*
 * Fetches the friend list on demand and hands it to one listener. create, the only way to build an
 * instance, binds that listener. Each loadFriends call sends a GetFriendsListRequest through
 * APIManager with the shared listCallback. Only a successful, non-null response with status 0
 * reaches the listener; failures and other statuses are ignored.
 */
package com.baidu.android.dragonball.business.friends;

import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.bean.GetFriendsListRequest;
import com.baidu.android.dragonball.business.friends.bean.GetFriendsListResponse;
import com.baidu.android.dragonball.net.APIManager;

import java.util.List;

public class FriendsListController {

    public interface OnFriendsAvailableListener {
        void onFriendsAvailable(List<Contact> friends);
    }

    /**
     * May be null; responses then arrive but are discarded.
     */
    private OnFriendsAvailableListener listener;

    private FriendsListController(OnFriendsAvailableListener listener) {
        this.listener = listener;
    }

    /**
     * Each call makes a new controller bound to the given listener.
     */
    public static FriendsListController create(OnFriendsAvailableListener listener) {
        return new FriendsListController(listener);
    }

    public final void loadFriends() {
        GetFriendsListRequest req = new GetFriendsListRequest();
        APIManager.getInstance().sendRequest(req, listCallback);
    }

    /**
     * One callback object is reused by every loadFriends call, so overlapping loads all report to
     * the same listener.
     */
    private APIManager.ApiListener<GetFriendsListResponse> listCallback =
            new APIManager.ApiListener<GetFriendsListResponse>() {

                @Override
                public void onSuccess(GetFriendsListResponse responseResult) {
                    if (listener != null && responseResult != null) {
                        // Status 0 is the only case that reaches the listener, and the friends
                        // list is passed through without a null check.
                        if (responseResult.status == 0) {
                            listener.onFriendsAvailable(responseResult.friends);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // do nothing
                }
            };
}
