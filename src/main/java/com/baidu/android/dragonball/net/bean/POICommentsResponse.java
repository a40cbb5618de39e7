/*
 * Holds two comment lists and a paging flag, returning the lists as stored and turning the int
 * flag into a boolean.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.business.poi.bean.Comment;
import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class POICommentsResponse extends DBHttpResponse {

    private List<Comment> editorComments;
    private List<Comment> userComments;
    private int hasMore;

    /**
     * True only when hasMore is 1, so 0, 2 or -1 all give false.
     */
    public boolean isHasMore() {
        return hasMore == 1;
    }

    public List<Comment> getUserComments() {
        return userComments;
    }

    public List<Comment> getEditorComments() {
        return editorComments;
    }
}
