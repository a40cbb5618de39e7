/*
 * Shows the notification list: on start it requests messages through NewApiManager, and
 * messagesListener feeds the result to the adapter, whose data-set observer switches the
 * StateLayout between empty and content. Pull-to-refresh uses the OnUpdateTask callbacks:
 * onUpdateStart sends the request, and updateInBackground waits on the volatile loaded flag until
 * messagesListener sets it. Tapping a row stores selectedMessage and routes by message type to
 * event, place, friends, feed or personal-center screens. selectedMessage and replyType are shared
 * with the invitation dialog and replyListener, which reads replyType to choose its toast.
 */
package com.baidu.android.dragonball.business.message;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.agile.framework.view.tip.ToastTip;
import com.baidu.agile.framework.view.widgets.StateLayout;
import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.agile.framework.view.widgets.pulllv.RefreshableListView;
import com.baidu.android.dragonball.MainFragment;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.NewFriendsActivity;
import com.baidu.android.dragonball.business.movement.activity.EventDetailActivity;
import com.baidu.android.dragonball.business.poi.PoiDetailActivity;
import com.baidu.android.dragonball.business.user.center.PersonalCenterActivity;
import com.baidu.android.dragonball.menu.MenuMonitor;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.GetContactProfileRequest;
import com.baidu.android.dragonball.net.bean.GetContactProfileResponse;
import com.baidu.android.dragonball.net.bean.GetMessagesRequest;
import com.baidu.android.dragonball.net.bean.GetMessagesResponse;
import com.baidu.android.dragonball.net.bean.ReplyInvitationRequest;
import com.baidu.android.dragonball.net.bean.ReplyInvitationResponse;
import com.baidu.android.dragonball.view.widgets.PullToRefreshListView;
import com.google.gson.Gson;

/**
 * 通知页面
 */
public class NotificationListFragment extends MainFragment 
	implements RefreshableListView.OnUpdateTask, NotificationListAdapter.OnNotificationClickListener {
	
	private PullToRefreshListView listView;
	private NotificationListAdapter adapter;
	private TextView titleTv;
	private View emptyView;
	private StateLayout stateLayout;
	private ProgressDialog progressDialog;
	private String cacheFilePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cacheFilePath = getActivity().getFilesDir().getAbsolutePath() + "/" + "username" + "/PushMessages";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.notification_layout, container, false);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.notification_listview);
		listView.enablePullDown(getActivity());
		
		stateLayout = (StateLayout) rootView.findViewById(R.id.notification_state_layout);
		emptyView = rootView.findViewById(R.id.notification_empty_layout);
		
		titleTv = (TextView) rootView.findViewById(R.id.header_textview);
		titleTv.setText(R.string.notification_title_desc);
		
		adapter = new NotificationListAdapter(rootView.getContext());
		adapter.setClickListener(this);
		// adapterObserver is created by a field initializer, so it is non-null here; from now on
		// every setMessages call re-evaluates the empty state.
		adapter.registerDataSetObserver(adapterObserver);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnUpdateTask(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loading stays up until messagesListener answers: success goes through setMessages and
		// the observer, and failure shows the error state or the content.
		stateLayout.showState(R.id.state_loading);
		NewApiManager.getInstance().request(new GetMessagesRequest(), messagesListener);
	}
	
	private DataSetObserver adapterObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			// An empty list, including a null list turned empty by setMessages, shows the empty
			// layout; otherwise the content and the list are made visible.
			if (adapter.getCount() == 0) {
				stateLayout.showState(R.id.notification_empty_layout);
			} else {
				stateLayout.showContent();
				listView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	public final void initTitleBar() {
		setActivityTitleRes(R.string.all_is_good);
	}

	/**
	 * volatile because messagesListener writes it and the polling loop in updateInBackground reads
	 * it, possibly on different threads.
	 */
	private volatile boolean loaded;
	
	private NewApiManager.ApiListener<GetMessagesRequest, GetMessagesResponse> messagesListener = 
		new NewApiManager.ApiListener<GetMessagesRequest, GetMessagesResponse>() {

		@Override
		public final boolean onResponse(Object tag, NewApiManager.ErrorStatus status, GetMessagesRequest request, GetMessagesResponse response) {
			// loaded is set on every response, success or not, and this is what ends the wait in
			// updateInBackground.
			loaded = true;
			if (status.isSuccess()) {
				adapter.setMessages(response.messages);
			} else {
				// Only code -106 switches to the error state; any other failure shows the content,
				// leaving the adapter's previous messages in place.
				if (status.getCode() == -106) {
					stateLayout.showState(R.id.state_error);
				} else {
					stateLayout.showContent();
				}
			}
			
			return false;
		}
	};
	
	@Override
	public final void onUpdateStart() {
		// loaded is reset before requesting, so updateInBackground waits for this response and not
		// for an earlier one.
		loaded = false;
		// Shares messagesListener with the first load, so a refresh result replaces the adapter's
		// list the same way.
		NewApiManager.getInstance().request(new GetMessagesRequest(), messagesListener);
	}

	@Override
	public final void updateInBackground() {
        // Polls every 100 ms until messagesListener sets loaded; interrupts are printed and the
        // loop keeps going, so it ends only on a response.
        while (!loaded) {
        	try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }		
	}

	@Override
	public final void onUpdateEnd() {
	}

	/**
	 * Kept after a tap so the invitation dialog buttons can send the reply for its bizid.
	 */
	PushMessage selectedMessage;
	/**
	 * Set by the dialog buttons just before the reply request, and read by replyListener to choose
	 * between the agree and refuse toasts.
	 */
	int replyType = 0;//1 同意 2拒绝

	@Override
	public final void onItemClick(int position) {
		selectedMessage = adapter.getMessage(position);
		switch (selectedMessage.type) {
		case PushMessage.TYPE_INVITOR_REPLY: // 201
		case PushMessage.TYPE_EVENT_CHANGED: // 202
		case PushMessage.TYPE_EVENT_INVITED: // 203
		case PushMessage.TYPE_EVENT_CANCEL: { // 205
			Intent intent = new Intent(getActivity(), EventDetailActivity.class);
			// bizid is passed as the event id for the event types 201, 202, 203 and 205.
			intent.putExtra("eventId", selectedMessage.bizid);
			startActivity(intent);
			break;
		}
		// Types 209, 204 and 206 all open the place detail screen with bizid as the place id.
		case PushMessage.TYPE_FRIENT_WANT://209
			 PoiDetailActivity.IntentBuilder builder = new PoiDetailActivity.IntentBuilder();
			 builder.setPoiId(selectedMessage.bizid);
			 PoiDetailActivity.start(getActivity(), builder);
			 break;
		case PushMessage.TYPE_COMMENT_INVITED: // 204
		case PushMessage.TYPE_COMMENT_INVITATION_REPLY://206
			PoiDetailActivity.IntentBuilder builder2 = new PoiDetailActivity.IntentBuilder();
			builder2.setPoiId(selectedMessage.bizid);
			PoiDetailActivity.start(getActivity(), builder2);
			break;
		case PushMessage.TYPE_FRIEND_INTIVE: // 207
		case PushMessage.TYPE_FRIEND_INVITE_REPLY: {// 208
			NewFriendsActivity.start(getActivity());
			break;
		}
		case PushMessage.TYPE_POI_COMMENT_AT: // 210
		case PushMessage.TYPE_POI_REPLY: { // 211
			try{
				Intent intent = new Intent();
				intent.setClass(getActivity(),PoiDetailActivity.class);
				Gson gson = new Gson(); 
				// data holds JSON in the PushData shape; a parse failure is caught below, and the
				// tap then does nothing.
				PushData data = gson.fromJson(selectedMessage.data, PushData.class);
				if(data != null){
					// objectType 0 opens the place with the comment id, 2 switches the menu to
					// feed, 1 only logs, and any other value does nothing.
					if(data.objectType == 0){//poi
						PoiDetailActivity.IntentBuilder builder3 = new PoiDetailActivity.IntentBuilder();
						builder3.setCommentId(data.commentId);
						builder3.setPoiId(selectedMessage.bizid);
						PoiDetailActivity.start(getActivity(), builder3);
					}else if(data.objectType == 1){//事件
						LogTool.logDebug("comment", "added next time");
					}else if(data.objectType == 2){//动态
						MenuMonitor.getInstance().select("feed");
					}
				}
			}catch(Exception e){
				
			}
			break;
		}
		case PushMessage.TYPE_FEED_AT: {//动态 @ 了我
			MenuMonitor.getInstance().select("feed");
			break;
		}
		case PushMessage.TYPE_FEED_BAOMING: {//我的报名
			PersonalCenterActivity.start(getActivity());
			break;
		}
		default:
			break;
		}
	}

	NewApiManager.ApiListener<ReplyInvitationRequest, ReplyInvitationResponse> replyListener = new NewApiManager.ApiListener<ReplyInvitationRequest, ReplyInvitationResponse>() {

		@Override
		public final boolean onResponse(Object tag, NewApiManager.ErrorStatus status, ReplyInvitationRequest request,
				ReplyInvitationResponse response) {
			// The toast is shown only on success; replyType is whatever the last pressed dialog
			// button set.
			progressDialog.hide();

			if (status.isSuccess()) {
				if (replyType == 1) {
					ToastTip.showToast(getActivity(),
							R.string.making_an_appointment_to_agree);
				} else {
					ToastTip.showToast(getActivity(),
							R.string.making_an_appointment_to_refuse);
				}
			}
			return false;
		}

	};

	private NewApiManager.ApiListener<GetContactProfileRequest, GetContactProfileResponse> contactProfileListener =
		new NewApiManager.ApiListener<GetContactProfileRequest, GetContactProfileResponse>() {

		@Override
		public final boolean onResponse(Object tag, NewApiManager.ErrorStatus status, GetContactProfileRequest request,
				GetContactProfileResponse response) {
			progressDialog.dismiss();
			// The fragment may be detached by the time the response arrives, so without an
			// activity nothing else runs.
			if (getActivity() == null) {
				return false;
			}
			if (status.isSuccess()) {
				Contact contact = response.getContact();
				if (contact != null) {
					// A relationship of 2 shows a toast instead of the dialog; any other value
					// offers reject and agree buttons that each set replyType and send
					// ReplyInvitationRequest for selectedMessage.bizid.
					if (contact.relationship == 2) {
						ToastTip.showToast(getActivity(),
								R.string.init_asyn_data_yet_alreay_friend);
					} else {
						CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
						builder.setTitleRes(R.string.dialog_title_rating_des);
						builder.setMessageRes(R.string.invitation_request_des);
						builder.setNegativeButtonRes(R.string.reject_invitation,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												// replyType is set before the request, so
												// replyListener picks the matching toast.
												replyType = 2;
												NewApiManager.getInstance().request(
														ReplyInvitationRequest.create(
																selectedMessage.bizid,
																replyType), replyListener);
											}
										});
						builder.setPositiveButtonRes(R.string.agree_invitation,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												replyType = 1;
												NewApiManager.getInstance().request(
														ReplyInvitationRequest.create(
																selectedMessage.bizid,
																replyType), replyListener);
											}
										});

						builder.getDialog().show();
					}
				}
			}

			return false;
		}
	};
}
