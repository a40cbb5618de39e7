/*
 * Holds one received invitation: its own status, the status and times of the event it belongs to,
 * and the inviter's id, names and avatar. Status codes are the constants below.
 * getInvitedStatusResId turns an invitation status into a string resource for display. Only
 * invitedStatus has a setter; every other field can only be read here.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.build.UnProguardable;

/**
 * 类ReceivedInvitation：接收邀请/约伴
 */
public class ReceivedInvitation implements UnProguardable {

    /**
     * 邀请状态：未知
     */
    public static final int INVITATION_STATUS_NIL = 0;

    /**
     * 邀请状态：考虑中
     */
    public static final int INVITATION_STATUS_CONSIDERING = 1;

    /**
     * 邀请状态：已接受
     */
    public static final int INVITATION_STATUS_CONFIRMED = 2;

    /**
     * 邀请状态：已拒绝
     */
    public static final int INVITATION_STATUS_DENIED = 3;

    /**
     * 邀请状态：已被发件人删除
     */
    public static final int INVITATION_STATUS_REMOVED_BY_INVITER = 4;

    /**
     * 活动状态：进行中
     */
    public static final int EVENT_STATUS_UNDER_WAY = 1;

    /**
     * 活动状态：完成
     */
    public static final int EVENT_STATUS_FINISHED = 2;

    /**
     * 活动状态：已取消
     */
    public static final int EVENT_STATUS_CANCELLED = 3;

    private long invitationId;
    private int invitedStatus;
    private String cancelReason;
    private long updateTime;
    private long eventId;
    private int eventStatus;
    private long eventCtime;
    private long eventStartTime;
    private String eventTitle;
    private String eventSubject;
    private String inviterNoteName;
    private String inviterFriendNoteName;
    private long inviterId;
    private String inviterAvatarURL;
    private String inviterNickName;

    /**
     * Static, so it works on any status code without an instance. CONFIRMED, DENIED and
     * REMOVED_BY_INVITER map to their strings. NIL, CONSIDERING and any unknown value give 0.
     * Example: 3 returns home_invited_status_denied and 1 returns 0, so callers must treat 0 as no
     * text.
     */
    public static int getInvitedStatusResId(int invitedStatus) {
        // Starts at 0 so the default branch and unmatched codes fall through to 0.
        int resId = 0;
        switch (invitedStatus) {
            case INVITATION_STATUS_CONFIRMED:
                resId = R.string.home_invited_status_confirmed;
                break;
            case INVITATION_STATUS_DENIED:
                resId = R.string.home_invited_status_denied;
                break;
            case INVITATION_STATUS_REMOVED_BY_INVITER:
                resId = R.string.home_invited_status_removed_by_inviter;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * The one mutator, which lets the invitation status be updated in place on an existing object.
     */
    public void setInvitedStatus(int invitedStatus) {
        this.invitedStatus = invitedStatus;
    }

    public long getInvitationId() {
        return invitationId;
    }

    public long getEventCtime() {
        return eventCtime;
    }

    public long getEventStartTime() {
        return eventStartTime;
    }

    public long getInviterId() {
        return inviterId;
    }

    public String getInviterNickName() {
        return inviterNickName;
    }

    public String getInviterNoteName() {
        return inviterNoteName;
    }

    public String getInviterFriendNoteName() {
        return inviterFriendNoteName;
    }

    public String getInviterAvatarURL() {
        return inviterAvatarURL;
    }

    public long getEventId() {
        return eventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getEventSubject() {
        return eventSubject;
    }

    public int getInvitedStatus() {
        return invitedStatus;
    }

    public int getEventStatus() {
        return eventStatus;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
