/*
 * Carries a list of target user ids, and the two create() overloads accept either a ready list or
 * a single id.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

import java.util.ArrayList;
import java.util.List;

public class GetFocusOnRequest implements UnProguardable {

    private List<Long> targetUserIds;

    private GetFocusOnRequest(List<Long> targetUserIds) {
        this.targetUserIds = targetUserIds;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in the request.
     */
    public static GetFocusOnRequest create(List<Long> targetUserIds) {
        return new GetFocusOnRequest(targetUserIds);
    }

    /**
     * Wraps the single id, autoboxed to Long, in a new one-element list.
     */
    public static GetFocusOnRequest create(long targetUserId) {
        List<Long> targetUserIds = new ArrayList<Long>();
        targetUserIds.add(targetUserId);
        return new GetFocusOnRequest(targetUserIds);
    }

}
