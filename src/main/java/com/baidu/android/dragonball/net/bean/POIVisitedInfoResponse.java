/*
 * Holds a UserInfo list that getUserInfoList() returns as stored, null if it was never assigned.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class POIVisitedInfoResponse extends DBHttpResponse{

    private List<UserInfo> userInfoList;

    public List<UserInfo> getUserInfoList() {
        return userInfoList;
    }

}
