/*
 * A list row showing one friend invitation: avatar, name, a message line, and either a status
 * label or an action button. Each constructor inflates the row layout into this view and caches
 * its children. bind then fills them from a FriendInvitation, choosing the message and whether the
 * label or the button shows by invitation type and status. For a pending type 2 invitation the
 * button sends an accept reply through NewApiManager, and on success switches to the accepted
 * label if the row still shows that invitation.
 */
package com.baidu.android.dragonball.business.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.agile.framework.view.tip.ToastTip;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.friends.bean.FriendInvitation;
import com.baidu.android.dragonball.imageloader.ImageLoaderOptions;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.ReplyInvitationRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FriendItemView extends LinearLayout {

	private ImageView avatarView;
	private TextView nameView, messageView;
	TextView statusView;
	Button actionButton;
	/**
	 * The invitation last bound; the reply callback compares it with its own captured invitation
	 * to detect that the row was reused.
	 */
	FriendInvitation invitation;
	private Context context;

	public FriendItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public FriendItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public FriendItemView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_add_friend_list_item, this);
		avatarView = (ImageView) findViewById(R.id.invite_user_img);
		nameView = (TextView) findViewById(R.id.invite_user_name);
		messageView = (TextView) findViewById(R.id.invite_user_reason);
		statusView = (TextView) findViewById(R.id.invite_status);
		actionButton = (Button) findViewById(R.id.invite_operate_btn);
	}

	public final void bind(FriendInvitation invitation) {
		// Returns without touching any view, so the row keeps whatever it showed before.
		if (invitation == null || invitation.contact == null) {
			return;
		}
		this.invitation = invitation;
		String message = invitation.message;
		// Types 1 and 8 swap the message for a fixed reason string and fall through to type 2's
		// status handling. Type 4 shows an invite button and the phone number. Other types keep
		// the invitation's own message and leave the label and button as they were.
		switch (invitation.type) {
		case 1:
		case 8:
			message = getResources().getString(R.string.friend_invite_reason);
			// falls through to show the status
		case 2:
			setStatus(invitation);
			break;
		case 4:
			actionButton.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
			actionButton.setText(R.string.invite_operate);
			message = invitation.contact.phone;
			actionButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FriendsInviteActivity.start(context, invitation.contact.userid, invitation.contact.phone, 2);
				}
			});
			break;
		default:
			break;
		}
		nameView.setText(invitation.contact.getShowName());
		messageView.setText(message);
		ImageLoader.getInstance().displayImage(invitation.contact.avatarURL,
				avatarView, ImageLoaderOptions.circleOptions);
	}

	private void setStatus(FriendInvitation invitation) {
		// Label text used for status 0 and for any status outside 1 to 3.
		int statusRes = R.string.cell_invite_operate_accept;
		int type = invitation.type;
		int status = invitation.status;
		statusView.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.GONE);
		switch (status) {
		case 1:
			statusRes = R.string.status_accepted;
			break;
		case 2:
			statusRes = R.string.status_denied;
			break;
		case 3:
			statusRes = R.string.status_invalid;
			break;
		case 0:
			// 赞同关注
			if (type == 2) {
				statusView.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(R.string.follow_agree);
				actionButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final Context context = FriendItemView.this.context;
						final int accepted = 1;
						NewApiManager.getInstance().request(
								ReplyInvitationRequest.create(
										invitation.invitationId, accepted),
								new NewApiManager.ApiListener() {
									@Override
									public boolean onResponse(Object resquest,
											NewApiManager.ErrorStatus error,
											Object reponseObject, Object extra) {
										// On an error nothing changes, and the button stays
										// visible with its listener.
										if (error.getCode() == 0) {
											// response ok, refresh the button.
											invitation.status = accepted;
											// If the row was rebound to another invitation while
											// the request was in flight, only the toast is shown,
											// so that other item's views are left alone.
											if (FriendItemView.this.invitation.invitationId != invitation.invitationId) {
												ToastTip.showToast(context, R.string.follow_ok);
												return false;
											}
											statusView.setVisibility(View.VISIBLE);
											actionButton
													.setVisibility(View.GONE);
											if (accepted == 1) {
												ToastTip.showToast(context,
														R.string.follow_ok);
												statusView .setText(R.string.status_accepted);
											} else {
												ToastTip.showToast(context,
														R.string.follow_fail);
												statusView .setText(R.string.status_denied);
											}
										}
										return false;
									}
								});
					}
				});
			}
			break;
		default:
			break;
		}
		// Runs after every branch, including the type 2 case, where the label stays hidden until a
		// reply succeeds.
		statusView.setText(statusRes);
	}
}
