/*
 * Exposes unread counts as a public map keyed by string, null until assigned.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.Map;

public class GetUnreadInfoResponse extends DBHttpResponse {

    public Map<String, Integer> unreadCountMap;

}
