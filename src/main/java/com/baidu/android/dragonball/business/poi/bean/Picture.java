/*
 * Describes one image by id, priority, status and two URLs, and can be written to and rebuilt from
 * a Parcel.
 */
package com.baidu.android.dragonball.business.poi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * 图片信息
 */
public class Picture implements Parcelable, UnProguardable {

    private long id;
    private int priority;
    private int status;
    private String originURL;
    private String thumbURL;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public void setOriginURL(String originURL) {
        this.originURL = originURL;
    }

    public String getOriginURL() {
        return originURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, priority, status, thumbURL, originURL, which differs from the
        // field declaration order. The parcel constructor must read in exactly this order.
        dest.writeLong(id);
        dest.writeInt(priority);
        dest.writeInt(status);
        dest.writeString(thumbURL);
        dest.writeString(originURL);
    }

    /**
     * Picture的Creator对象
     */
    public static final Parcelable.Creator<Picture> CREATOR = new Creator() {
        public Picture createFromParcel(Parcel parcel) {
            // Rebuilds a Picture through the private parcel constructor.
            return new Picture(parcel);
        }

        public Picture[] newArray(int size) {
            // Gives an array of nulls of the requested size, as Parcelable arrays need.
            return new Picture[size];
        }
    };

    /**
     * Allows plain construction with setters, since the parcel constructor is private.
     */
    public Picture() {
    }

    /**
     * Reads back in write order. Changing either side alone shifts every later value.
     */
    private Picture(Parcel parcel) {
        id = parcel.readLong();
        priority = parcel.readInt();
        status = parcel.readInt();
        thumbURL = parcel.readString();
        originURL = parcel.readString();
    }
}
