/*
 * Singleton that holds the current participant selection in three groups: friends keyed by user
 * id, phone-book contacts keyed by phone number, and bare phone numbers. The setXSelected methods
 * add or remove single entries. addParticipants loads an existing participant list back into the
 * groups, and getParticipants flattens all three into Participant objects. The selection lasts
 * until clear is called.
 */
package com.baidu.android.dragonball.business.friends.datamanager;

import android.text.TextUtils;

import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.bean.PhoneContactBean;
import com.baidu.android.dragonball.business.PhoneContactUtil;
import com.baidu.android.dragonball.business.movement.bean.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 好友选择数据保存者
 */
public class HanFriendsDataHolder {

    /**
     * 选择的好友按userid保存
     */
    private Map<Long, Contact> contactsByUserId = new HashMap<Long, Contact>();

    /**
     * 选择的电话号码
     */
    private Set<String> phones = new HashSet<String>();

    /**
     * 从手机通讯录中选择的联系人按Phone保存
     */
    private Map<String, PhoneContactBean> phoneContacts = new HashMap<String, PhoneContactBean>();

    /**
     * Same holder-class singleton pattern as FriendsCenterManager.
     */
    public static HanFriendsDataHolder getInstance() {
        return InnerFactory.instance;
    }

    public final void clear() {
        contactsByUserId.clear();
        phones.clear();
        phoneContacts.clear();
    }

    public final int getPhoneCount() {
        return phones.size();
    }

    public final int getPhoneContactCount() {
        return phoneContacts.size();
    }

    /**
     * Matches by phone only, so any bean with the same phone counts as selected.
     */
    public final boolean containsPhoneContact(PhoneContactBean bean) {
        PhoneContactBean item = phoneContacts.get(bean.phone);
        return item != null;
    }

    public final boolean containsContact(Contact contact) {
        Contact item = contactsByUserId.get(contact.userid);
        return item != null;
    }

    /**
     * Selecting a phone that is already selected replaces the stored bean; deselecting removes by
     * phone, whichever bean was stored.
     */
    public final void setPhoneContactSelected(PhoneContactBean contact, boolean selected) {
        if (selected) {
            phoneContacts.put(contact.phone, contact);
        } else {
            phoneContacts.remove(contact.phone);
        }
    }

    /**
     * Keyed by user id: selecting again replaces the stored contact, and deselecting removes
     * whatever contact has that id.
     */
    public final void setContactSelected(Contact contact, boolean selected) {
        if (selected) {
            contactsByUserId.put(contact.userid, contact);
        } else {
            contactsByUserId.remove(contact.userid);
        }
    }


    /**
     * Builds a new HashSet on each call, so a caller that changes it leaves the holder untouched;
     * the iteration order is unspecified.
     */
    public final Set<PhoneContactBean> getPhoneContacts() {
        Set<PhoneContactBean> all = new HashSet<PhoneContactBean>();
        for (PhoneContactBean contact : phoneContacts.values()) {
            all.add(contact);
        }
        return all;
    }

    public final Set<Contact> getContacts() {
        Set<Contact> all = new HashSet<Contact>();
        for (Contact contact : contactsByUserId.values()) {
            all.add(contact);
        }
        return all;
    }

    /**
     * 返回所有选择的参与者(好友、通讯录联系人和电话号码)
     */
    public final List<Participant> getParticipants() {
        // The output order is friends, then phone-book contacts, then bare numbers; within each
        // group the order follows hash iteration, not the order of selection.
        List<Participant> all = new ArrayList<Participant>();
        Set<Contact> contacts = getContacts();
        for (Contact contact : contacts) {
            Participant participant = new Participant(contact);
            all.add(participant);
        }

        Set<PhoneContactBean> phoneContacts = getPhoneContacts();
        for (PhoneContactBean contact : phoneContacts) {
            Participant participant = new Participant();
            participant.nickName = contact.name;
            participant.phone = contact.phone;
            all.add(participant);
        }

        for (String phone : phones) {
            Participant participant = new Participant();
            // A bare number has no name, so the number also serves as the nickname.
            participant.nickName = phone;
            participant.phone = phone;
            all.add(participant);
        }

        return all;
    }

    /**
     * 添加Participant列表的参与者数据到数据保存者
     * 
     * @param participants 已有的参与者列表
     */
    public final void addParticipants(List<Participant> participants) {
        // Merges without clearing first; for example, userId 12 goes to friends, while userId 0
        // with phone p and an empty nickname becomes a phone contact named p; userId 0 with an
        // empty phone is skipped.
        if (participants != null) {
            for (Participant participant : participants) {
                if (participant.userId != 0) {
                    contactsByUserId.put(participant.userId, participant.toContact());
                } else {
                    if (!TextUtils.isEmpty(participant.phone)) {
                        phoneContacts.put(participant.phone, PhoneContactUtil.toContactBean(
                                TextUtils.isEmpty(participant.nickName) ? participant.phone : participant.nickName,
                                participant.phone));
                    }
                }
            }
        }
    }

    private static class InnerFactory {
        static HanFriendsDataHolder instance = new HanFriendsDataHolder();
    }
}
