/*
 * Extends the shared Contact record with invite, sorting and type fields, and converts between the
 * two types. The Contact constructor and toContact copy the same thirteen profile fields in
 * opposite directions. They keep Contact's userid and nickname in step with this class's userId
 * and nickName. Parcel marshalling writes and reads nineteen values in one fixed order, and it
 * rebuilds both copies of the user id and nickname from one stored value each.
 */
package com.baidu.android.dragonball.business.movement.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.dragonball.bean.Contact;

public class Participant extends Contact implements Parcelable{

	public static final int TYPE_CONTACT = 0;
	public static final int TYPE_PHONE_CONTACT = 1;
	
	public static final int INVITEDSTATUS_NONE = 0;
	public static final int INVITEDSTATUS_THINKING = 1;
	public static final int INVITEDSTATUS_AGREED = 2;
	public static final int INVITEDSTATUS_REFUSED = 3;
	
	public String sortLetters; // 索引字母
	public int isFriend; // 是否好友关系：0：不是好友 1：是好友
	public int invitedStatus;
	public int type;
	public long userId;
	public String nickName;
	public int sharePosition;// 记录share的位置
	
	/**
	 * Copies only the listed Contact fields; userid and nickname are also kept as userId and nickName.
	 * isFriend, invitedStatus, sortLetters and sharePosition keep their defaults.
	 */
	public Participant(Contact contact) {
		type = TYPE_CONTACT;
		friendNoteName = contact.friendNoteName;
		permission = contact.permission;
		relationship = contact.relationship;
		slogan = contact.slogan;
		sex = contact.sex;
		birthday = contact.birthday;
		constellation = contact.constellation;
		focusOn = contact.focusOn;
		userId = userid = contact.userid;
		phone = contact.phone;
		avatarURL = contact.avatarURL;
		nickName = nickname = contact.nickname;
		noteName = contact.noteName;
	}
	
	public Participant() {
	}

	/**
	 * Builds the Contact from this class's userId and nickName rather than the inherited userid
	 * and nickname. The Participant-only fields and showName are not carried over.
	 */
	public Contact toContact() {
		Contact ct = new Contact();
		ct.friendNoteName = this.friendNoteName;
		ct.permission = this.permission;
		ct.relationship = this.relationship;
		ct.slogan = this.slogan;
		ct.sex = this.sex;
		ct.birthday = this.birthday;
		ct.constellation = this.constellation;
		ct.focusOn = this.focusOn;
		ct.userid = this.userId;
		ct.phone = this.phone;
		ct.avatarURL = this.avatarURL;
		ct.nickname = this.nickName;
		ct.noteName = this.noteName;
		return ct;
	}
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof Participant) {
			Participant person = (Participant) object;
			if (phone == null) {
				return phone == person.phone;
			} else {
				return phone.equals(person.phone);
			}
		} else {
			return false;
		}
	}
	
	@Override
	public long getUserId() {
		return userId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match Participant(Parcel) exactly. showName is the one
		// inherited field carried through the Parcel but not through the Contact constructor or
		// toContact.
		dest.writeInt(isFriend);
		dest.writeInt(invitedStatus);
		dest.writeString(sortLetters);
		dest.writeInt(type);
		dest.writeString(friendNoteName);
		dest.writeInt(permission);
		dest.writeInt(relationship);
		dest.writeString(slogan);
		dest.writeInt(sex);
		dest.writeLong(birthday);
		dest.writeInt(constellation);
		dest.writeInt(focusOn);
		dest.writeLong(userId);
		dest.writeString(phone);
		dest.writeString(avatarURL);
		dest.writeString(nickName);
		dest.writeString(noteName);
		dest.writeString(showName);
		dest.writeInt(sharePosition);
	}
	
	public static final Parcelable.Creator<Participant> CREATOR = new Parcelable.Creator<Participant>() {
		@Override
		public Participant createFromParcel(Parcel in) {
			return new Participant(in);
		}

		@Override
		public Participant[] newArray(int size) {
			return new Participant[size];
		}
	};

	private Participant(Parcel in) {
		isFriend = in.readInt();
		invitedStatus = in.readInt();
		sortLetters = in.readString();
		type = in.readInt();
		friendNoteName = in.readString();
		permission = in.readInt();
		relationship = in.readInt();
		slogan = in.readString();
		sex = in.readInt();
		birthday = in.readLong();
		constellation = in.readInt();
		focusOn = in.readInt();
		// One long and one string fill both the subclass field and the inherited one, because only
		// userId and nickName were written.
		userId = userid = in.readLong();
		phone = in.readString();
		avatarURL = in.readString();
		nickName = nickname = in.readString();
		noteName = in.readString();
		showName = in.readString();
		sharePosition = in.readInt();
	}
}
