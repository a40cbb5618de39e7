/*
 * Empty request body that FriendsCenterManager sends to fetch the friend list.
 */
package com.baidu.android.dragonball.business.friends.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class GetFriendsListRequest implements UnProguardable {


    public GetFriendsListRequest() {

    }
}
