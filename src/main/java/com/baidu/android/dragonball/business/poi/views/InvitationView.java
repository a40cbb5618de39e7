/*
 * Shows one received event invitation and lets the user answer it. bind fills in the time, inviter
 * name, status, subject and avatar from the invitation and keeps both the invitation and the
 * showTime flag for later rebinding. The accept and decline buttons send an update request with
 * status 2 or 3; on success that status is written into the invitation and bind runs again. While
 * attached to a window, the view also listens to PoiDataManager and rebinds when its own event's
 * status changes. A click anywhere else on the view opens the event detail screen. bind must run
 * before any click or status event, because those handlers read the stored invitation.
 */
package com.baidu.android.dragonball.business.poi.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.movement.activity.EventDetailActivity;
import com.baidu.android.dragonball.business.poi.PoiDataManager;
import com.baidu.android.dragonball.business.poi.bean.ReceivedInvitation;
import com.baidu.android.dragonball.net.APIManager;
import com.baidu.android.dragonball.net.bean.UpdateInvitedStatusRequest;
import com.baidu.android.dragonball.net.bean.UpdateInvitedStatusResponse;
import com.baidu.android.sdk.tools.TimeTool;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 聚会邀请
 * 
 */
public class InvitationView extends RelativeLayout {
    private TextView timeView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView subjectView;
    private TextView statusView;
    private View acceptButton;
    private View declineButton;
    private View maybeButton;

    /**
     * Kept so rebinding after a status change uses the same time visibility as the caller's last
     * bind.
     */
    private boolean showTime;
    private ReceivedInvitation invitation;
    /**
     * The status sent by the most recent accept or decline click, applied to the invitation only
     * when a request succeeds.
     */
    private int pendingStatus;

    public InvitationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public InvitationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InvitationView(Context context) {
        super(context);
        initView(context);
    }

    public final void bind(ReceivedInvitation invitation, boolean showTime) {
        this.invitation = invitation;
        this.showTime = showTime;
        if (showTime) {
            this.timeView.setVisibility(VISIBLE);
            this.timeView.setText(TimeTool.formatTime(invitation.getEventCtime()));
        } else {
            this.timeView.setVisibility(GONE);
        }
        // The inviter's friend note name wins over the nickname whenever it is non-empty.
        String name = !TextUtils.isEmpty(invitation.getInviterFriendNoteName()) ? invitation
                .getInviterFriendNoteName() : invitation.getInviterNickName();
        this.nameView.setText(name);
        int resId = ReceivedInvitation.getInvitedStatusResId(invitation.getInvitedStatus());
        // A positive resource id means the invited status has a label: show the status, hide the
        // maybe button, and pick an icon for statuses 2, 3 and 4. Any other status leaves the
        // current compound drawable unchanged.
        if (resId > 0) {
            this.statusView.setVisibility(VISIBLE);
            this.maybeButton.setVisibility(GONE);
            this.statusView.setText(resId);
            Drawable drawable = null;
            if (this.invitation.getInvitedStatus() == 2) {
                drawable = getResources().getDrawable(R.drawable.invitation_status_confirmed);
            } else if (this.invitation.getInvitedStatus() == 3) {
                drawable = getResources().getDrawable(R.drawable.invitation_status_denied);
            } else if (this.invitation.getInvitedStatus() == 4) {
                drawable = getResources().getDrawable(R.drawable.invitation_status_ended);
            }
            if (drawable != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds must
                // be set first or the icon has no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.statusView.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            // With no status label, the maybe button appears unless the event status is 2 or 3.
            if (this.invitation.getEventStatus() != 2
                    && this.invitation.getEventStatus() != 3) {
                this.maybeButton.setVisibility(VISIBLE);
            } else {
                this.maybeButton.setVisibility(GONE);
            }
            this.statusView.setVisibility(GONE);
        }
        // This runs after the invited-status branch and overrides it. For example, invited status
        // 2 with event status 3 ends up showing the cancelled text with the ended icon.
        if (this.invitation.getEventStatus() == 3) {
            this.statusView.setVisibility(VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.invitation_status_ended);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.statusView.setCompoundDrawables(drawable, null, null, null);
            this.statusView.setText(R.string.invitation_event_cancelled);
        } else if (this.invitation.getEventStatus() == 2) {
            this.statusView.setVisibility(VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.invitation_status_ended);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.statusView.setCompoundDrawables(drawable, null, null, null);
            this.statusView.setText(R.string.invitation_event_finished);
        }
        // The subject is built from the start date as yyyy-MM-dd, the event subject, and the title
        // prefixed with "--".
        this.subjectView.setText(getResources().getString(R.string.invitation_subject,
                TimeTool.format(invitation.getEventStartTime(), "yyyy-MM-dd"), invitation.getEventSubject(),
                "--" + invitation.getEventTitle()));
        String avatarUrl = this.invitation.getInviterAvatarURL();
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, this.avatarView);
        } else {
            this.avatarView.setImageResource(R.drawable.default_avatar);
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_invitation, this);
        timeView = (TextView) findViewById(R.id.invitation_time);
        avatarView = (ImageView) findViewById(R.id.invitation_avatar);
        nameView = (TextView) findViewById(R.id.invitation_name);
        subjectView = (TextView) findViewById(R.id.invitation_subject);
        statusView = (TextView) findViewById(R.id.invitation_status);
        acceptButton = findViewById(R.id.invitation_accept);
        declineButton = findViewById(R.id.invitation_decline);
        maybeButton = findViewById(R.id.invitation_maybe);
        // This runs from the constructor body after super returns, so the clickListener field
        // initializer has already run and the reference passed here is not null.
        acceptButton.setOnClickListener(clickListener);
        declineButton.setOnClickListener(clickListener);
        // The whole view shares the same listener, and its final else branch treats any click that
        // is not on accept or decline as "open details".
        setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == acceptButton) {
                // pendingStatus is set before sending, so a later accept or decline overwrites it,
                // and any successful response then applies the most recent value.
                pendingStatus = 2;
                UpdateInvitedStatusRequest request = UpdateInvitedStatusRequest.create(invitation.getEventId(), 2);
                APIManager.getInstance().sendRequest(request, apiListener);
            } else if (v == declineButton) {
                pendingStatus = 3;
                UpdateInvitedStatusRequest request = UpdateInvitedStatusRequest.create(invitation.getEventId(), 3);
                APIManager.getInstance().sendRequest(request, apiListener);
            } else {
                // The event id travels under the "eventId" extra key to EventDetailActivity.
                Intent intent = new Intent(getContext(), EventDetailActivity.class);
                intent.putExtra("eventId", invitation.getEventId());
                getContext().startActivity(intent);
            }
        }
    };

    private APIManager.ApiListener<UpdateInvitedStatusResponse> apiListener = new APIManager.ApiListener<UpdateInvitedStatusResponse>() {

        @Override
        public void onSuccess(UpdateInvitedStatusResponse response) {
            // Writes the pending status into the shared invitation object and redraws with the
            // remembered showTime; onFailure leaves both the data and the display as they were.
            invitation.setInvitedStatus(pendingStatus);
            bind(invitation, showTime);
        }

        @Override
        public void onFailure() {
        }

    };

    private PoiDataManager.OnInvitationStatusChangeListener statusChangeListener = new PoiDataManager.OnInvitationStatusChangeListener() {

        @Override
        public void onInvitationStatusChanged(long eventId, int status) {
            // The manager broadcasts changes for every event, so only those matching the bound
            // invitation's id are applied.
            if (invitation.getEventId() == eventId) {
                invitation.setInvitedStatus(status);
                bind(invitation, showTime);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach pairs every add with a remove, so status
        // events arrive only while the view is in a window.
        PoiDataManager.getInstance().addInvitationStatusListener(statusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PoiDataManager.getInstance().removeInvitationStatusListener(statusChangeListener);
    }

}
