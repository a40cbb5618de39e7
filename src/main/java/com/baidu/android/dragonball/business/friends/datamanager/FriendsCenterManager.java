/*
 * Process-wide singleton that caches the friend list. loadFriends passes any cached FriendsStore
 * to the listener at once, then always requests a fresh list and passes the listener as the
 * request tag. On success, apiListener replaces the cache and calls that tag listener back, unless
 * the new list equals the cached one. FriendsStore holds the list together with lookup maps keyed
 * by user id and by phone.
 */
package com.baidu.android.dragonball.business.friends.datamanager;

import android.text.TextUtils;

import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.bean.GetFriendsListRequest;
import com.baidu.android.dragonball.business.friends.bean.GetFriendsListResponse;
import com.baidu.android.dragonball.net.NewApiManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsCenterManager {

    /**
     * Null until the first successful response; loadFriends reads it without a lock, while
     * apiListener writes it under the lock on the singleton.
     */
    private FriendsStore store = null;

    public static FriendsCenterManager getInstance() {
        return InnerFactory.instance;
    }

    /**
     * The listener can be called twice (cache, then fresh data), once (cache only when the list is
     * unchanged, or fresh data only when there is no cache), or not at all when there is no cache
     * and the request fails.
     */
    public final void loadFriends(OnDataReadyListener l) {
        FriendsStore cache = this.store;
        if (cache != null) {
            l.onDataReady(cache);
        }
        GetFriendsListRequest req = new GetFriendsListRequest();
        NewApiManager.getInstance().requestWithTag(l, req, apiListener);
    }

    /**
     * Holder class: the instance is created when InnerFactory is first loaded, which the JVM does
     * once.
     */
    private static class InnerFactory {
        static FriendsCenterManager instance = new FriendsCenterManager();
    }

    public static interface OnDataReadyListener {
        void onDataReady(FriendsStore store);
    }

    private NewApiManager.ApiListener<GetFriendsListRequest, GetFriendsListResponse>
            apiListener = new NewApiManager.ApiListener<GetFriendsListRequest, GetFriendsListResponse>() {

        @Override
        public boolean onResponse(Object src, NewApiManager.ErrorStatus status,
                GetFriendsListRequest request, GetFriendsListResponse response) {
            // On failure the old store stays in place and no listener is called.
            if (!status.isSuccess()) {
                return false;
            }

            // Locks on the singleton, which is this same manager instance.
            synchronized (FriendsCenterManager.getInstance()) {

                // 好友列表未变化时不通知
                if (FriendsCenterManager.this.store != null) {
                    List<Contact> oldContacts = FriendsCenterManager.this.store.getContacts();
                    List<Contact> newContacts = response.friends;
                    // List.equals compares element by element with Contact.equals; a listener that
                    // already got the cache is not called again with identical data. A null new
                    // list never equals the old one, so it replaces the store.
                    if (oldContacts != null && oldContacts.equals(newContacts)) {
                        return false;
                    }
                }

                FriendsStore store = new FriendsStore(response.friends);
                FriendsCenterManager.this.store = store;

                if (src instanceof OnDataReadyListener) {
                    OnDataReadyListener l = (OnDataReadyListener) src;
                    l.onDataReady(store);
                }
                // Every path returns false.
                return false;
            }
        }

    };

    public static class FriendsStore {

        /**
         * Keeps the shared empty list when the constructor gets a null or empty list.
         */
        public List<Contact> contacts = Collections.emptyList();

        private Map<Long, Contact> contactsByUserId = Collections
                .synchronizedMap(new HashMap<Long, Contact>());

        private Map<String, Contact> contactsByPhone = Collections
                .synchronizedMap(new HashMap<String, Contact>());

        /**
         * A later contact with the same user id or phone overwrites the earlier one in the map;
         * user id 0 and empty phones are left out of the maps but stay in contacts.
         */
        public FriendsStore(List<Contact> contacts) {
            if (contacts == null || contacts.isEmpty()) {
                return;
            }
            this.contacts = contacts;
            this.contactsByUserId.clear();
            this.contactsByPhone.clear();

            for (Contact c : contacts) {
                if (c.userid != 0) {
                    contactsByUserId.put(c.userid, c);
                }

                if (!TextUtils.isEmpty(c.phone)) {
                    contactsByPhone.put(c.phone, c);
                }
                
            }
        }

        public final int getSize() {
            return contacts == null ? 0 : contacts.size();
        }

        public final List<Contact> getContacts() {
            return contacts;
        }
    }
}
