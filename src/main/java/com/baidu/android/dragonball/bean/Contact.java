/*
 * Holds one contact's profile and relationship fields, and makes them usable by an alphabetically
 * sectioned list and passable between Android components. The list files each contact under the
 * name chosen by getShowName and identifies it by userid. equals and hashCode cover the same
 * fields. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * which CREATOR relies on to rebuild instances.
 */
package com.baidu.android.dragonball.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.android.dragonball.business.friends.adapter.BaseAlphaSectionedAdapter;

/**
 * 联系人实体类.
 */
public class Contact implements Parcelable, BaseAlphaSectionedAdapter.BaseAlphaIndexBean {

    //与我关系字段，非好友（陌生人）类型
    public static final int RELATIONSHIP_STRANGER = 1;
    //与我关系字段，是好友类型
    public static final int RELATIONSHIP_FRIEND = 2;

    //好友备注
    public String friendNoteName;
    // 可见性
    public int permission;
    // 与我关系(只用1.陌生人 2.好友)
    public int relationship;
    // 个性签名
    public String slogan;
    // 性别
    public int sex;
    // 生日
    public long birthday;
    // 星座
    public int constellation;
    // 关注状态
    public int focusOn;
    // 用户唯一标识
    public long userid;
    // 手机号
    public String phone;
    // 用户头像地址
    public String avatarURL;
    // 昵称
    public String nickname;
    // 备注名称
    public String noteName;
    // 显示名称
    public String showName;

    /**
     * Leaves every string null and every number 0, so getShowName on a fresh instance returns the
     * placeholder text.
     */
    public Contact() {
    }

    /**
     * 显示名字，逐级判断，直至显示一个
     *
     * @return 第一个非空的名字，都为空时返回 "Unknow"
     */
    public String getShowName() {
        // Falls through the name fields in fixed priority: showName, friendNoteName, noteName,
        // nickname, phone. An empty string counts like null; for example, with showName null,
        // friendNoteName "" and noteName "Lee", the result is "Lee".
        if (!TextUtils.isEmpty(showName)) {
            return showName;
        }
        if (!TextUtils.isEmpty(friendNoteName)) {
            return friendNoteName;
        }
        if (!TextUtils.isEmpty(noteName)) {
            return noteName;
        }
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        }
        return "Unknow";
    }

    public long getUserId() {
        return userid;
    }

    /**
     * 获取昵称.
     *
     * @return 昵称
     */
    public String getNickName() {
        return nickname;
    }

    public String getNoteName() {
        return noteName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Contact contact = (Contact) o;

        // Two contacts are equal only when all fourteen fields match, so the same userid with a
        // changed nickname counts as a different contact.
        if (birthday != contact.birthday) return false;
        if (constellation != contact.constellation) return false;
        if (focusOn != contact.focusOn) return false;
        if (permission != contact.permission) return false;
        if (relationship != contact.relationship) return false;
        if (sex != contact.sex) return false;
        if (userid != contact.userid) return false;
        if (avatarURL != null ? !avatarURL.equals(contact.avatarURL) : contact.avatarURL != null)
            return false;
        if (friendNoteName != null ? !friendNoteName.equals(contact.friendNoteName) : contact.friendNoteName != null)
            return false;
        if (nickname != null ? !nickname.equals(contact.nickname) : contact.nickname != null)
            return false;
        if (noteName != null ? !noteName.equals(contact.noteName) : contact.noteName != null)
            return false;
        if (phone != null ? !phone.equals(contact.phone) : contact.phone != null) return false;
        if (showName != null ? !showName.equals(contact.showName) : contact.showName != null)
            return false;
        if (slogan != null ? !slogan.equals(contact.slogan) : contact.slogan != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fourteen fields as equals with the multiply-by-31 scheme, so equal
        // contacts always hash alike. A null string adds 0, and each long is folded to an int by
        // XOR-ing its upper 32 bits onto its lower 32.
        int result = friendNoteName != null ? friendNoteName.hashCode() : 0;
        result = 31 * result + permission;
        result = 31 * result + relationship;
        result = 31 * result + (slogan != null ? slogan.hashCode() : 0);
        result = 31 * result + sex;
        result = 31 * result + (int) (birthday ^ (birthday >>> 32));
        result = 31 * result + constellation;
        result = 31 * result + focusOn;
        result = 31 * result + (int) (userid ^ (userid >>> 32));
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (avatarURL != null ? avatarURL.hashCode() : 0);
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (noteName != null ? noteName.hashCode() : 0);
        result = 31 * result + (showName != null ? showName.hashCode() : 0);
        return result;
    }

    @Override
    public String getIndexName() {
        // Sorts and sections by the same fallback name the user sees, so a contact with no names
        // at all is filed under the placeholder text.
        return getShowName();
    }

    @Override
    public Object getUniqueId() {
        // The primitive userid is autoboxed to a Long here.
        return userid;
    }

    /**
     * Parcel carries no field names, so this read order must match writeToParcel exactly;
     * reordering or adding a field on one side only shifts every later value into the wrong field.
     */
    private Contact(Parcel in) {
        friendNoteName = in.readString();
        permission = in.readInt();
        relationship = in.readInt();
        slogan = in.readString();
        sex = in.readInt();
        birthday = in.readLong();
        constellation = in.readInt();
        focusOn = in.readInt();
        userid = in.readLong();
        phone = in.readString();
        avatarURL = in.readString();
        nickname = in.readString();
        noteName = in.readString();
        showName = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friendNoteName);
        dest.writeInt(permission);
        dest.writeInt(relationship);
        dest.writeString(slogan);
        dest.writeInt(sex);
        dest.writeLong(birthday);
        dest.writeInt(constellation);
        dest.writeInt(focusOn);
        dest.writeLong(userid);
        dest.writeString(phone);
        dest.writeString(avatarURL);
        dest.writeString(nickname);
        dest.writeString(noteName);
        dest.writeString(showName);
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to rebuild
     * Contact objects from a Parcel.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {

        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
