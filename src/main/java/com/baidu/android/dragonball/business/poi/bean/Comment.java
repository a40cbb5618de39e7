/*
 * Carries one comment attached to a POI, an activity or a feed, as picked by objectType. The
 * createRequest factories build outgoing comments, and the getters read the stored fields. Content
 * is always a JSON array string: the factories produce it from a single string, or from a list
 * through the shared Gson. getContentList parses it back lazily and caches the result. Replies
 * differ from new comments only in having replyUserId set from the reviewer id.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.sdk.build.UnProguardable;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;

/**
 * 评论
 */
public class Comment implements UnProguardable {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_EDITOR = 2;
    public static final int GRADLE_RECOMMEND = 0; // 推荐
    public static final int GRADLE_NORMAL = 1; // 中评
    public static final int GRADLE_DISRECOMMEND = 2; // 不推荐
    /**
     * The int OBJECT_TYPE_* values fit the int objectType parameter of createRequest, which widens
     * it into the long field.
     */
    public static final int OBJECT_TYPE_POI = 0;
    public static final int OBJECT_TYPE_ACTIVITY = 1;
    public static final int OBJECT_TYPE_FEED = 2;
    /**
     * One Gson instance is shared by all list-based factories; Gson instances can be reused across
     * threads.
     */
    private static final Gson GSON = new Gson();
    private long id;
    private long poiID;
    private long posterID;
    private String posterNoteName;
    private String nickname;
    private long replyUserId;
    private String replyUserName;
    private String avatarURL;
    private long timestamp;
    private long lastUpdateTime;
    private String content;
    /**
     * Cache of the parsed content, filled by the first successful getContentList call.
     */
    private JSONArray contentList;
    private List<UserProfileBrief> refContacts;
    private int type;
    private int grade;
    private int status;
    /**
     * Stays 0 unless one of the createRequest factories sets it to 1.
     */
    private int atFormat = 0;
    private long objectType;
    private long objectId;
    @Deprecated
    public long replayID;

    /**
     * 实例化发表评论的 Comment 对象
     */
    public static Comment createRequest(int objectType, long objectId, String content) {
        Comment comment = new Comment();
        comment.objectType = objectType;
        comment.objectId = objectId;
        // Wrapping the text in a one-element array keeps content in the same JSON array form as
        // list content. For example, hi becomes ["hi"], with any quotes escaped as JSON requires.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(content);
        comment.content = jsonArray.toString();
        // Every request built here marks its content with atFormat 1.
        comment.atFormat = 1;
        return comment;
    }

    /**
     * 实例化回复评论的 Comment 对象
     */
    public static Comment createRequest(int objectType, long objectId, String content,
            long reviewerId) {
        // Builds the plain request first, then only adds the reply target.
        Comment comment = createRequest(objectType, objectId, content);
        comment.replyUserId = reviewerId;
        return comment;
    }

    /**
     * 实例化发表评论的 Comment 对象, 内容为列表
     */
    public static Comment createRequest(int objectType, long objectId, List<Object> contentList) {
        Comment comment = new Comment();
        comment.objectType = objectType;
        comment.objectId = objectId;
        // The whole list becomes one JSON array string. A null list gives the text null, which
        // getContentList then fails to parse and answers with an empty array.
        comment.content = GSON.toJson(contentList);
        comment.atFormat = 1;
        return comment;
    }

    /**
     * 实例化回复评论的 Comment 对象, 内容为列表
     */
    public static Comment createRequest(int objectType, long objectId, List<Object> contentList,
            long reviewerId) {
        // Same reply pattern as the string overload: build the plain request, then set
        // replyUserId.
        Comment comment = createRequest(objectType, objectId, contentList);
        comment.replyUserId = reviewerId;
        return comment;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public long getReplyUserId() {
        return replyUserId;
    }

    public long getObjectType() {
        return objectType;
    }

    /**
     * 获取 Object ID
     * 
     * @return Object ID
     */
    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public List<UserProfileBrief> getRefContacts() {
        return refContacts;
    }

    public long getId() {
        return id;
    }

    public int getAtFormat() {
        return atFormat;
    }

    public long getPoiID() {
        return poiID;
    }

    public long getPosterID() {
        return posterID;
    }

    public String getPosterNoteName() {
        return posterNoteName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getGrade() {
        return grade;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 获取内容列表
     * 
     * @return 内容列表
     */
    public JSONArray getContentList() {
        // Parses only while no cached array exists. A failed parse leaves the cache null, so the
        // next call tries again.
        if (contentList == null) {
            try {
                contentList = new JSONArray(content);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // On failure a new empty array is returned on each call, so changes made to it are not
        // kept.
        return contentList == null ? new JSONArray() : contentList;
    }

    /**
     * 类 Comment.Tag
     */
    public static class Tag implements UnProguardable {

        public int t;
        public long v;
        public String c;

        /**
         * The three public fields are set together here and, not being final, can be changed
         * afterwards.
         */
        public Tag(int t, long v, String c) {
            this.t = t;
            this.v = v;
            this.c = c;
        }
    }
}
