/*
 * A special topic with its pictures and the user's interest state. It is filled from the server
 * and carried between screens as a Parcelable. Only the interest flag and count have setters;
 * every other field is read-only once built.
 */
package com.baidu.android.dragonball.business.topics.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.dragonball.business.poi.bean.Picture;
import com.baidu.android.sdk.build.UnProguardable;

import java.util.List;

/**
 * 专题: a special topic as the server sends it (spTopic / spTopics) and as it is passed to
 * TopicDetailActivity in the "TOPIC_ITEM" extra.
 */
public class SpecialTopic implements Parcelable, UnProguardable {
    private long stid;
    private String title;
    private String description;
    private List<Picture> pics;
    /** 1 when the user is interested in the topic. */
    private int interested;
    private int interestedCount;

    public long getStid() {
        return stid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Picture> getPics() {
        return pics;
    }

    public int getInterested() {
        return interested;
    }

    public void setInterested(int interested) {
        this.interested = interested;
    }

    public int getInterestedCount() {
        return interestedCount;
    }

    public void setInterestedCount(int interestedCount) {
        this.interestedCount = interestedCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the private constructor's read order field by field;
        // changing one without the other corrupts every later field.
        dest.writeLong(stid);
        dest.writeString(title);
        dest.writeString(description);
        // Each Picture writes itself; a null list is written as a marker and read back as null.
        dest.writeTypedList(pics);
        dest.writeInt(interested);
        dest.writeInt(interestedCount);
    }

    public static final Parcelable.Creator<SpecialTopic> CREATOR = new Parcelable.Creator<SpecialTopic>() {
        @Override
        public SpecialTopic createFromParcel(Parcel in) {
            return new SpecialTopic(in);
        }

        @Override
        public SpecialTopic[] newArray(int size) {
            return new SpecialTopic[size];
        }
    };

    /**
     * Used only by CREATOR; it reads the fields in the order writeToParcel wrote them.
     */
    private SpecialTopic(Parcel in) {
        stid = in.readLong();
        title = in.readString();
        description = in.readString();
        // Needs Picture.CREATOR to rebuild each element.
        pics = in.createTypedArrayList(Picture.CREATOR);
        interested = in.readInt();
        interestedCount = in.readInt();
    }
}
