/*
 * Singleton set of chosen friends keyed by user id: setSelected adds or removes a friend,
 * getSelectedContacts returns a copy, and clear empties the set.
 */
package com.baidu.android.dragonball.business.friends.datamanager;

import com.baidu.android.dragonball.bean.Contact;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SelectFriendsDataHolder {

    private Map<Long, Contact> selectedContacts = new HashMap<Long, Contact>();

    public static SelectFriendsDataHolder getInstance() {
        return InnerFactory.instance;
    }

    public final void clear() {
        selectedContacts.clear();
    }

    /**
     * Keyed by user id: selecting again replaces the stored contact, and deselecting removes by id
     * only.
     */
    public final void setSelected(Contact contact, boolean selected) {
        if (selected) {
            selectedContacts.put(contact.userid, contact);
        } else {
            selectedContacts.remove(contact.userid);
        }
    }

    /**
     * Returns a new HashSet each time with no defined order; changing it does not affect the
     * selection.
     */
    public final Set<Contact> getSelectedContacts() {
        Set<Contact> all = new HashSet<Contact>();
        for (Contact contact : selectedContacts.values()) {
            all.add(contact);
        }
        return all;
    }

    private static class InnerFactory {
        static SelectFriendsDataHolder instance = new SelectFriendsDataHolder();
    }
}
