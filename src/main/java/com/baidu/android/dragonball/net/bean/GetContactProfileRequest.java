/*
 * Identifies a contact by user id, optionally with a phone, and the two create() overloads match
 * the two private constructors.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class GetContactProfileRequest implements UnProguardable {

    private long targetUserId;
    private String phone;

    private GetContactProfileRequest(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    private GetContactProfileRequest(long targetUserId, String phone) {
        this.targetUserId = targetUserId;
        this.phone = phone;
    }

    /**
     * Leaves phone null, so only the target id is set.
     */
    public static GetContactProfileRequest create(long targetUserId) {
        return new GetContactProfileRequest(targetUserId);
    }

    /**
     * Passes phone through unchecked, so a null phone gives the same state as the one-argument
     * form.
     */
    public static GetContactProfileRequest create(long targetUserId, String phone) {
        return new GetContactProfileRequest(targetUserId, phone);
    }
}
