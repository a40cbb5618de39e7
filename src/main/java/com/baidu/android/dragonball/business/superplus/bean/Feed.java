/*
 * Holds one feed entry: its author, text, pictures, mentioned contacts, tags, permissions,
 * referenced object, counters, timestamps, comments and participants. The fields are read through
 * getters only, and copy is the one shown way to change a Feed after construction.
 */
package com.baidu.android.dragonball.business.superplus.bean;

import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.poi.bean.Comment;
import com.baidu.android.sdk.build.UnProguardable;

import java.util.List;

/**
 *  Feed Bean
 */
public class Feed implements UnProguardable {

    /**
     * Kind codes for a feed, kept as plain ints like the type field.
     */
    public static final int FEED_WANNA_TO = 1;
    public static final int FEED_BEEN_TO = 2;
    public static final int FEED_TOPIC = 3;
    public static final int FEED_WISH = 4;

    private long feedId;
    private Contact author;
    private String text;
    private List<FeedPicture> feedPictures;
    private List<Contact> atWho;
    private List<FeedTag> feedTags;
    private List<FeedPermission> permission;
    private FeedRefObject refObj;
    /**
     * A plain int with no range check; any value can be stored.
     */
    private int type;
    private int commentNum;
    private int participantNum;
    private long createTime;
    private long updateTime;
    private List<Comment> comments;
    private List<Contact> participants;

    /**
     * Leaves every reference null and every number zero.
     */
    public Feed() {

    }

    /**
     * Shallow copy: out ends up sharing in's lists, author and referenced object, so a change made
     * through one feed's lists shows in the other. Passing null for either argument throws
     * NullPointerException.
     */
    public static void copy(Feed in, Feed out) {
        out.feedId = in.feedId;
        out.author = in.author;
        out.text = in.text;
        out.feedPictures = in.feedPictures;
        out.atWho = in.atWho;
        out.feedTags = in.feedTags;
        out.permission = in.permission;
        out.refObj = in.refObj;
        out.type = in.type;
        out.commentNum = in.commentNum;
        out.participantNum = in.participantNum;
        out.createTime = in.createTime;
        out.updateTime = in.updateTime;
        out.comments = in.comments;
        out.commentNum = in.commentNum;
        out.participants = in.participants;
        out.participantNum = in.participantNum;
    }

    public long getId() {
        return feedId;
    }

    public Contact getAuthorUser() {
        return author;
    }

    public String getText() {
        return text;
    }

    public List<FeedPicture> getFeedPictures() {
        return feedPictures;
    }

    public List<Contact> getAtWho() {
        return atWho;
    }

    public List<FeedTag> getFeedTags() {
        return feedTags;
    }

    public List<FeedPermission> getPermission() {
        return permission;
    }

    public FeedRefObject getRefObject() {
        return refObj;
    }

    public int getType() {
        return type;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getParticipantNum() {
        return participantNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<Contact> getParticipants() {
        return participants;
    }
}
