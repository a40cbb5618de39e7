/*
 * A latitude/longitude pair with a coordinate type. It is built from a location fix or field by
 * field, and is passed between screens as a Parcelable.
 */
package com.baidu.android.dragonball.business.poi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.sdk.build.UnProguardable;
import com.baidu.location.BDLocation;

/**
 * 经纬度坐标点（bd09ll），type 为 "lnglat"
 */
public class Location implements Parcelable, UnProguardable {

    private double latitude;
    private double longitude;
    private String type;

    /**
     * Leaves both coordinates at 0.0 and type null until they are set; the parcel creator builds
     * on it too.
     */
    public Location() {
    }

    /**
     * 由定位结果生成
     */
    public Location(BDLocation location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.type = "lnglat";
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel: latitude, longitude,
        // then type.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // A null type is written and read back as null.
        dest.writeString(type);
    }

    /**
     * Android needs this to rebuild a Location from a parcel, for example PoiMapActivity's
     * "location" extra.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            Location location = new Location();
            location.latitude = source.readDouble();
            location.longitude = source.readDouble();
            location.type = source.readString();
            return location;
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
