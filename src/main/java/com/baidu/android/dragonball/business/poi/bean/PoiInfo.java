/*
 * Pairs one POI with the events attached to it and passes both through a Parcel, the POI first and
 * then the events array.
 */
package com.baidu.android.dragonball.business.poi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.sdk.build.UnProguardable;

/**
 *
 * 类PoiInfo用以存储POI的所有信息
 * 其中包括POI自身的信息和该POI所拥有活动的信息
 */
public class PoiInfo implements Parcelable, UnProguardable {

    private PoiResponseBo poi;
    private Event[] events;

    public PoiResponseBo getPoiResponseBo() {
        return poi;
    }

    public void setPoiResponseBo(PoiResponseBo poi) {
        this.poi = poi;
    }

    public Event[] getEvents() {
        return events;
    }

    public void setEvents(Event[] events) {
        this.events = events;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The POI is written with flags 0, while the array passes on the caller's flags.
        dest.writeParcelable(poi, 0);
        dest.writeParcelableArray(events, flags);
    }

    /**
     * PoiInfo的Creator对象
     */
    public static final Parcelable.Creator<PoiInfo> CREATOR = new Creator() {
        public PoiInfo createFromParcel(Parcel parcel) {
            return new PoiInfo(parcel);
        }

        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };

    public PoiInfo() {
    }

    private PoiInfo(Parcel parcel) {

        // Each read uses the class loader of the expected class, so the nested objects can be
        // recreated.
        poi = parcel.readParcelable(PoiResponseBo.class.getClassLoader());
        Parcelable[] array = parcel.readParcelableArray(Event.class.getClassLoader());
        // readParcelableArray returns Parcelable[], so the elements are copied into a new Event[].
        // A null array stays null, and an element that is not an Event throws ArrayStoreException.
        events = array == null ? null : Arrays.copyOf(array, array.length, Event[].class);

    }

}
