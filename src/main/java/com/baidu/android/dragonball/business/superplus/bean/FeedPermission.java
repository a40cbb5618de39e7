package com.baidu.android.dragonball.business.superplus.bean;

import com.baidu.android.sdk.build.UnProguardable;

import java.util.List;

/**
 * Who may see a feed: type 1..4 and, for 3 and 4, the user ids it names.
 */
public class FeedPermission implements UnProguardable {

    private int type;
    private int targetType;
    private List<Long> permissionList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setPermissionList(List<Long> permissionList) {
        this.permissionList = permissionList;
    }
}
