package com.baidu.android.dragonball.business.superplus.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * A tag on a feed picture. Position is a fraction (0..1) of the picture box; type 1 text,
 * 2 friend (value = user id), 3 place (value = POI id).
 */
public class FeedPictureTag implements UnProguardable {

    private float positionX;
    private float positionY;
    private String text;
    private int type;
    private long value;

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
