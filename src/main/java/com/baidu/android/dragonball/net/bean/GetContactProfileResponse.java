/*
 * Carries one Contact, and getContact() returns null if the field was never set.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.net.DBHttpResponse;

public class GetContactProfileResponse extends DBHttpResponse {

    private Contact contact;

    public Contact getContact() {
        return contact;
    }

}
