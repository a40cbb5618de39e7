/*
 * Holds the displayed fields of one POI and moves them through a Parcel. These include opening
 * times, price, creation and update times, permission, the counts of interested and visited users,
 * and the interested and visited marks. Several int fields are exposed through Integer getters and
 * setters, which box and unbox on each call. writeToParcel and the private parcel constructor walk
 * the fields in one fixed order that differs from the declaration order.
 */
package com.baidu.android.dragonball.business.poi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.sdk.build.UnProguardable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 类PoiResponseBo实现了对POI的具体描述
 * 包含了POI页面上需要展示出来的全部信息
 */
public class PoiResponseBo implements Parcelable, UnProguardable {

    private long id;
    private long topicID;
    private long openningStart;
    private long openningEnd;
    private long createTime;
    private long updateTime;
    private int offline;
    private int permission;
    private int costNum;
    private int interestedCount;
    private int visitedCount;
    /**
     * Both marks start at 0 until a setter or the parcel constructor changes them.
     */
    private int interested = 0;
    private int visited = 0;
    private Location location;
    /**
     * Exposed as getPicture and setPicture; after unparcelling it is always a non-null list.
     */
    private List<Picture> pics;
    private String uid;
    private String recDesc;
    private String description;
    private String title;
    private String address;
    private String openning;
    private String cost;

    private String phone;

    /**
     * Allows building an instance field by field, since the parcel constructor is private.
     */
    public PoiResponseBo() {

    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public int getOffline() {
        return offline;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getOpenningEnd() {
        return openningEnd;
    }

    public void setOpenningEnd(long openningEnd) {
        this.openningEnd = openningEnd;
    }

    public long getOpenningStart() {
        return openningStart;
    }

    public void setOpenningStart(long openningStart) {
        this.openningStart = openningStart;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Picture> getPicture() {
        // Returns the stored list itself, so changes the caller makes to it affect this POI.
        return pics;
    }

    public void setPicture(List<Picture> pics) {
        this.pics = pics;
    }

    /**
     * 获取类 PoiResponseBo 中的 id
     * 
     * @return id
     */
    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 获取类 PoiResponseBo中的 topic id
     * 
     * @return id
     */
    public long getTopicId() {
        return this.topicID;
    }

    public void setTopicId(long topicID) {
        this.topicID = topicID;
    }

    /**
     * 获取类 PoiResponseBo 中的 title
     * 
     * @return title
     */
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 实现类 PoiResponseBo 中 描述 的访问方法
     * 
     * @return description
     */
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 获取类PoiResponseBo中 cost 的字段
     * 
     * @return cost
     */
    public String getCost() {
        return this.cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * 获取类PoiResponseBo中 phone 的字段
     * 
     * @return phone
     */
    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 获取类PoiResponseBo中 openning的字段
     * 
     * @return openning
     */
    public String getOpenning() {
        return this.openning;
    }

    public void setOpenning(String openning) {
        this.openning = openning;
    }

    /**
     * 获取类PoiResponseBo中address的字段
     * 
     * @return address
     */
    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 获取类PoiResponseBo中permission的字段
     * 
     * @return permission
     */
    public Integer getPermission() {
        // The int field is boxed on return, so the result is never null.
        return this.permission;
    }

    public void setPermission(Integer permission) {
        // Passing null here unboxes and throws NullPointerException. The same holds for the other
        // Integer setters below.
        this.permission = permission;
    }

    /**
     * 获取类PoiResponseBo中costNum的字段
     * 
     * @return costNum
     */
    public Integer getCostNum() {
        return this.costNum;
    }

    public void setCostNum(Integer costNum) {
        this.costNum = costNum;
    }

    /**
     * 获取类PoiResponseBo中interestedCount的字段
     * 
     * @return interestedCount
     */
    public Integer getInterestedCount() {
        return this.interestedCount;
    }

    public void setInterestedCount(Integer interestedCount) {
        // Also used with towards and cnt values when a held POI is put back into a list.
        this.interestedCount = interestedCount;
    }

    /**
     * 获取类PoiResponseBo中visitedCount的字段
     * 
     * @return visitedCount
     */
    public Integer getVisitedCount() {
        return this.visitedCount;
    }

    public void setVisitedCount(Integer visitedCount) {
        this.visitedCount = visitedCount;
    }

    /**
     * 获取类PoiResponseBo 中interested的字段
     *
     * @return interested
     */
    public Integer getInterested() {
        return this.interested;
    }

    public void setInterested(Integer interested) {
        this.interested = interested;
    }

    /**
     * 获取类PoiResponseBo 中visited的字段
     *
     * @return visited
     */
    public Integer getVisited() {
        return this.visited;
    }

    public void setVisited(Integer visited) {
        this.visited = visited;
    }

    /**
     * 获取类PoiResponseBo中recDesc的字段
     * 
     * @return recDesc
     */
    public String getRecDesc() {
        return this.recDesc;
    }

    public void setRecDesc(String recDesc) {
        this.recDesc = recDesc;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Order: id, topicID, recDesc, four time values, offline, permission, title, description,
        // cost, phone, openning, address, five counts and marks, location, pics, uid. The parcel
        // constructor reads exactly this sequence.
        dest.writeLong(id);
        dest.writeLong(topicID);

        dest.writeString(recDesc);

        dest.writeLong(openningStart);
        dest.writeLong(openningEnd);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(offline);
        dest.writeInt(permission);

        dest.writeString(title);
        dest.writeString(description);

        dest.writeString(cost);
        dest.writeString(phone);
        dest.writeString(openning);
        dest.writeString(address);

        dest.writeInt(costNum);
        dest.writeInt(interestedCount);
        dest.writeInt(visitedCount);
        dest.writeInt(interested);
        dest.writeInt(visited);

        // location is written with flags 0. pics goes through writeTypedList, so each Picture uses
        // its own writeToParcel.
        dest.writeParcelable(location, 0);
        dest.writeTypedList(pics);
        dest.writeString(uid);

    }

    /**
     * Creates POIs through the private parcel constructor; newArray gives an array of nulls.
     */
    public static final Parcelable.Creator<PoiResponseBo> CREATOR = new Creator() {
        public PoiResponseBo createFromParcel(Parcel parcel) {
            return new PoiResponseBo(parcel);
        }

        public PoiResponseBo[] newArray(int size) {
            return new PoiResponseBo[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field. Inserting a field on one side only misreads every
     * value after it.
     */
    private PoiResponseBo(Parcel parcel) {
        id = parcel.readLong();
        topicID = parcel.readLong();

        recDesc = parcel.readString();

        openningStart = parcel.readLong();
        openningEnd = parcel.readLong();
        createTime = parcel.readLong();
        updateTime = parcel.readLong();
        offline = parcel.readInt();
        permission = parcel.readInt();

        title = parcel.readString();
        description = parcel.readString();

        cost = parcel.readString();
        phone = parcel.readString();
        openning = parcel.readString();
        address = parcel.readString();

        costNum = parcel.readInt();
        interestedCount = parcel.readInt();
        visitedCount = parcel.readInt();
        interested = parcel.readInt();
        visited = parcel.readInt();

        // Uses Location's class loader so the nested Parcelable can be found.
        location = parcel.readParcelable(Location.class.getClassLoader());

        // A fresh list is created before reading, so pics is non-null however many pictures were
        // written.
        pics = new ArrayList<Picture>();
        parcel.readTypedList(pics, Picture.CREATOR);

        uid = parcel.readString();
    }
}
