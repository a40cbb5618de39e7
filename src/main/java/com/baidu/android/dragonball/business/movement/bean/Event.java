/*
 * Holds one event's details, invitee array and reply counts as a plain bean, and lets it travel in
 * an Android Parcel. writeToParcel and the private Parcel constructor must handle the same fields
 * in the same order and with the same types, because a Parcel carries no field names. CREATOR is
 * the entry point the platform uses to rebuild an instance. Location and Participant values travel
 * as nested Parcelables, so those classes must keep their own write and read sides matched as
 * well.
 */
package com.baidu.android.dragonball.business.movement.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.sdk.build.UnProguardable;

import java.util.Arrays;

public class Event implements Parcelable, UnProguardable{

	/**
	 * These are the values meant for status, but setStatus accepts any int, so nothing limits the
	 * field to these four.
	 */
	public static final int EVENTSTATUS_NONE = 0;
	public static final int EVENTSTATUS_ONGOING = 1;
	public static final int EVENTSTATUS_END = 2;
	public static final int EVENTSTATUS_CANCEL = 3;
	
	private long eventId;
	private String title;
	private String subject;
	private String description;
	private long startTime;
	private long endTime;
	private long ctime;
	private long poiId;
	private Location location;
	private String address;
	private Participant inviter;
	private Participant[] invitedList;
	private int agreedCount;
	private int rejectedCount;
	private int consideringCount;
	private int status;
	
	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public long getPoiId() {
		return poiId;
	}

	public void setPoiId(long poiId) {
		this.poiId = poiId;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Participant getInviter() {
		return inviter;
	}

	public void setInviter(Participant inviter) {
		this.inviter = inviter;
	}

	public Participant[] getInvitedList() {
		return invitedList;
	}

	public void setInvitedList(Participant[] invitedList) {
		this.invitedList = invitedList;
	}

	public int getAgreedCount() {
		return agreedCount;
	}

	public void setAgreedCount(int agreedCount) {
		this.agreedCount = agreedCount;
	}

	public int getRejectedCount() {
		return rejectedCount;
	}

	public void setRejectedCount(int rejectedCount) {
		this.rejectedCount = rejectedCount;
	}

	public int getConsideringCount() {
		return consideringCount;
	}

	public void setConsideringCount(int consideringCount) {
		this.consideringCount = consideringCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write here has a matching read at the same position in Event(Parcel). A field added
		// to only one side makes every later value read from the wrong bytes.
		dest.writeLong(eventId);
		dest.writeString(title);
		dest.writeString(subject);
		dest.writeString(description);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeLong(ctime);
		dest.writeLong(poiId);
		// Location and inviter are written with flags 0, while the array below passes the caller's
		// flags on. A null value is allowed by writeParcelable and comes back as null.
		dest.writeParcelable(location, 0);
		dest.writeString(address);
		dest.writeParcelable(inviter, 0);
		dest.writeParcelableArray(invitedList, flags);
		dest.writeInt(agreedCount);
		dest.writeInt(rejectedCount);
		dest.writeInt(consideringCount);
		dest.writeInt(status);
	}
	
	public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
		@Override
		public Event createFromParcel(Parcel in) {
			return new Event(in);
		}

		@Override
		public Event[] newArray(int size) {
			return new Event[size];
		}
	};

	/**
	 * Builds an empty event for filling through the setters. Every field starts at zero or null,
	 * so status starts equal to EVENTSTATUS_NONE.
	 */
	public Event(){}
	
	private Event(Parcel in) {
		eventId = in.readLong();
		title = in.readString();
		subject = in.readString();
		description = in.readString();
		startTime = in.readLong();
		endTime = in.readLong();
		ctime = in.readLong();
		poiId = in.readLong();
		// The class loaders come from the element classes so the platform can find the nested
		// Parcelable CREATORs.
		location = in.readParcelable(Location.class.getClassLoader());
		address = in.readString();
		inviter = in.readParcelable(Participant.class.getClassLoader());
		// readParcelableArray yields a Parcelable[], which cannot be cast to Participant[].
		// Arrays.copyOf with Participant[].class builds a typed array holding the same elements. A
		// null array leaves invitedList null.
		Parcelable[] ps = in.readParcelableArray(Participant.class.getClassLoader());
		if (ps != null) {
			invitedList = Arrays.copyOf(ps, ps.length, Participant[].class);
		}
		agreedCount = in.readInt();
		rejectedCount = in.readInt();
		consideringCount = in.readInt();
		status = in.readInt();
	}
}
