/*
 * Shows a profile: the controller fills the header and the feed panel lists the user's feeds.
 * Intent extras written by PersonalCenterActivity's starters decide whose profile it is and
 * whether an invitation can be accepted from the tip view. For the signed-in user, feeds load
 * straight away. For anyone else they load only when the profile reply arrives through the
 * controller callback, and a tip shows unless the reply reports relationship 2. The fragment
 * registers under its TAG with PersonalCenterDataManager, so a notify reloads profile and feeds.
 */
package com.baidu.android.dragonball.business.user.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.agile.framework.view.tip.ToastTip;
import com.baidu.android.dragonball.MainFragment;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.FriendsInviteActivity;
import com.baidu.android.dragonball.business.superplus.view.FeedItemView;
import com.baidu.android.dragonball.business.superplus.view.FeedListPanel;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.ReplyInvitationRequest;

public class PersonalCenterFragment extends MainFragment implements View.OnClickListener, PersonalCenterDataManager.DataChangeListener {

    public static final String TAG = PersonalCenterFragment.class.getSimpleName();

    private FeedListPanel feedPanel;
    private TextView tipView;
    private PersonalCenterController controller;

    private int invitationType;
    private long userId;
    private long invitationId;
    private String phone;
    /**
     * -1 means no style was requested; setTitlebarStyle can run before the view exists, so the
     * style is applied in onResume.
     */
    private int pendingTitlebarStyle = -1;
    /**
     * Set only for the own profile, so only there does an empty feed list show a toast.
     */
    private boolean needsEmptyNotice = false;

    public PersonalCenterFragment() {
    }

    private void showTipView() {
        // invitation type 1: a received invitation that can be accepted here
        if(invitationType == 1) {
            tipView.setText(R.string.agree_and_add);
        }
        tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showEmptyNotice() {
        if(needsEmptyNotice) {
            showToast(R.string.block_profile_no_feeds);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against any
        // container.
        View v = inflater.inflate(R.layout.fragment_my_profile_list, null);
        feedPanel = (FeedListPanel) v.findViewById(R.id.id_myprofile_feedlistpanel);
        tipView = (TextView) v.findViewById(R.id.id_personalinfo_tip);
        // Defaults when extras are missing: userId -1 means the own profile, invitation type 0,
        // invitationId -1.
        userId = getActivity().getIntent().getLongExtra("userId", -1);
        phone = getActivity().getIntent().getStringExtra("phone");
        invitationType = getActivity().getIntent().getIntExtra("invitation", 0);
        invitationId = getActivity().getIntent().getLongExtra("invitationId", -1);
        feedPanel.addFooterView(View.inflate(getActivity(), R.layout.feed_list_other_item_bottom, null));
        feedPanel.setOnEmptyListener(new Runnable() {
            @Override
            public void run() {
                showEmptyNotice();
            }
        });
        controller = new PersonalCenterController(getActivity(), v.findViewById(R.id.id_myprofile_header), userId, phone);

        // The key is the shared TAG, so a second instance replaces the first. onDestroyView removes
        // the entry only while it is still this instance.
        PersonalCenterDataManager.getInstance().addListener(TAG, this);

        tipView.setOnClickListener(this);

        // Runs after the controller exists and the listener is registered.
        loadProfileFeed();

        return v;
    }

    public final void setTitlebarStyle() {
        pendingTitlebarStyle = R.drawable.div_titlebar_bg;
    }


    private void loadProfileFeed() {
        controller.requestProfile();
        // The same test requestProfile uses, so the header and the feeds agree on whose profile
        // this is.
        if (userId == -1 || LoginManager.INSTANCE.getUserInfo().userid == userId) {
            feedPanel.loadFeeds(FeedItemView.Type.PROFILE_LIST,
                            LoginManager.INSTANCE.getUserInfo().userid, true);
            needsEmptyNotice = true;
        } else {
            // A callback is set on every reload, replacing the previous one.
            controller.setHttpSucCallback(new PersonalCenterController.OnHttpSucCallback() {
                @Override
                public final void onSuccess(Contact myContact) {
                    // Relationship 2 means no tip and a true last argument to loadFeeds. A null
                    // contact shows the tip and loads userid 0 with false.
                    if (myContact == null || myContact.relationship != 2) {
                        showTipView();
                    }
                    feedPanel.loadFeeds(FeedItemView.Type.PROFILE_LIST,
                            myContact == null ? 0 : myContact.userid,
                            myContact == null
                              ? false
                              : myContact.relationship == 2);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingTitlebarStyle != -1) {
            applyTitlebarBackground(pendingTitlebarStyle);
        }
    }

    @Override
    public void onClick(View v) {
        // Type 1 accepts the invitation with a reply value of 1. On success the profile reopens
        // with the controller's current phone and this activity finishes, so the new screen reads
        // fresh extras.
        if(invitationType == 1) {
            NewApiManager.getInstance().request(
                    ReplyInvitationRequest.create(invitationId,
                            1), new NewApiManager.ApiListener<Object, DBHttpResponse>() {
                @Override
                public boolean onResponse(Object tag, NewApiManager.ErrorStatus errorStatus, Object request, DBHttpResponse response) {
                    if(errorStatus.getCode() == 0) {
                        // The reply can arrive after the fragment has detached, when getActivity
                        // returns null.
                        if(getActivity() == null) {
                            return false;
                        }
                        ToastTip.showToast(getActivity(), R.string.added_success);
                        PersonalCenterActivity.startByPhone(getActivity(), userId, controller.getPhone());
                        getActivity().finish();
                    }
                    return false;
                }
            });
        } else {
            FriendsInviteActivity.start(getActivity(), userId, controller.getPhone(), 4);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views go, so a later notify cannot reload into destroyed views.
        PersonalCenterDataManager.getInstance().removeListener(TAG, this);
        super.onDestroyView();
    }

    @Override
    public final void onDataChanged() {
        // A notify reruns the whole load, including a fresh profile request and a new callback.
        loadProfileFeed();
    }
}
