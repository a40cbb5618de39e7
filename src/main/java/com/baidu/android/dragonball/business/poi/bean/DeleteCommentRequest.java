/*
 * Holds only the id of the comment a delete request names, set by the constructor.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * 请求实体类
 */
public class DeleteCommentRequest implements UnProguardable {

    public long id;

    public DeleteCommentRequest(long id) {
        this.id = id;
    }
}
