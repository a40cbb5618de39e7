package com.baidu.android.dragonball.business.superplus.bean;

import com.baidu.android.sdk.build.UnProguardable;

import java.util.List;

/**
 * One picture of a feed: the uploaded original, the server's thumbnail and the tags placed on it.
 */
public class FeedPicture implements UnProguardable {

    private String originURL;
    private String thumbURL;
    private List<FeedPictureTag> picTags;

    public List<FeedPictureTag> getPicTags() {
        return picTags;
    }

    public void setPicTags(List<FeedPictureTag> picTags) {
        this.picTags = picTags;
    }

    public String getOriginURL() {
        return originURL;
    }

    public void setOriginURL(String originURL) {
        this.originURL = originURL;
    }

    public String getThumbURL() {
        return thumbURL;
    }
}
