/*
 * Wraps a list of Participant objects so the list can travel in a Parcel as one value. The list is
 * written with writeTypedList and rebuilt through Participant.CREATOR into a fresh ArrayList. The
 * unmarshalled copy therefore holds new Participant instances rather than the sender's objects.
 */
package com.baidu.android.dragonball.business.movement.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.sdk.build.UnProguardable;

import java.util.ArrayList;
import java.util.List;

public class SortResult implements Parcelable, UnProguardable {
	public List<Participant> result;

	public SortResult(List<Participant> result) {
		this.result = result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(result);
	}

	public static final Creator<SortResult> CREATOR = new Creator<SortResult>() {

		@Override
		public SortResult createFromParcel(Parcel in) {
			return new SortResult(in);
		}

		@Override
		public SortResult[] newArray(int size) {
			return new SortResult[size];
		}
	};

	private SortResult(Parcel in) {
		result = new ArrayList<Participant>();
		in.readTypedList(result, Participant.CREATOR);
	}
}
