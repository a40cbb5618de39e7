/*
 * Holds FocusOnStatusData entries, and statusList is package-private, so classes in this package
 * can assign it directly.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.bean.FocusOnStatusData;
import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class GetFocusOnResponse extends DBHttpResponse {

    List<FocusOnStatusData> statusList;

    public List<FocusOnStatusData> getStatusList() {
        return statusList;
    }

}
