/*
 * Friend-list reply; FriendsCenterManager compares its friends with the cached list and builds a
 * FriendsStore from them.
 */
package com.baidu.android.dragonball.business.friends.bean;

import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class GetFriendsListResponse extends DBHttpResponse {

    /**
     * 好友列表
     */
    public List<Contact> friends;

}
