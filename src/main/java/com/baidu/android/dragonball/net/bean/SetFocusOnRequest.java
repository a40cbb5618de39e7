/*
 * Carries a list of FocusOnStatusData, built from either one entry or a whole list.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.bean.FocusOnStatusData;
import com.baidu.android.sdk.build.UnProguardable;

import java.util.ArrayList;
import java.util.List;

public class SetFocusOnRequest implements UnProguardable {

    List<FocusOnStatusData> statusList;

    /**
     * Wraps the single entry in a new one-element list, and a null entry is still added.
     */
    public SetFocusOnRequest(FocusOnStatusData data) {
        statusList = new ArrayList<FocusOnStatusData>();
        statusList.add(data);
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public SetFocusOnRequest(List<FocusOnStatusData> statusList) {
        this.statusList = statusList;
    }

}
