package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.business.superplus.bean.FeedPermission;
import com.baidu.android.dragonball.business.superplus.bean.FeedPicture;
import com.baidu.android.dragonball.business.superplus.bean.FeedTag;
import com.baidu.android.sdk.build.UnProguardable;

import java.util.List;

/**
 * feeds/createFeed: the feed composed in SuperPlusActivity.
 */
public class CreateFeedRequest implements UnProguardable {

    private String text;
    private int type;
    private List<Long> atWho;
    private FeedPermission feedPermission;
    private List<FeedPicture> feedPictures;
    private List<FeedTag> feedTags;
    private long refId;

    private CreateFeedRequest() {
    }

    public static CreateFeedRequest create() {
        return new CreateFeedRequest();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAtWho(List<Long> atWho) {
        this.atWho = atWho;
    }

    public void setFeedPermission(FeedPermission feedPermission) {
        this.feedPermission = feedPermission;
    }

    public void setFeedPictures(List<FeedPicture> feedPictures) {
        this.feedPictures = feedPictures;
    }

    public void setFeedTags(List<FeedTag> feedTags) {
        this.feedTags = feedTags;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }
}
