/*
 * Hosts the sliding side menu and switches the content frame between the screens chosen from it.
 * onCreateView injects the views, builds one fragment per menu entry, and registers the menu views
 * with MenuMonitor, which maps views to fragments for highlights and tag-based selection. A menu
 * click replaces the content fragment, moves the highlight, and then toggles the sliding menu
 * through a Handler message. The header shows the logged-in user from LoginManager and refreshes
 * when PersonalCenterDataManager reports a change.
 */
package com.baidu.android.dragonball.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.slidingmenu.lib.app.SlidingFragmentActivity;
import com.baidu.android.dragonball.AboutFragment;
import com.baidu.android.dragonball.BaseFragment;
import com.baidu.android.dragonball.FragmentFactory;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.dragonball.business.debug.DebugActivity;
import com.baidu.android.dragonball.business.friends.FriendsCenterFragment;
import com.baidu.android.dragonball.business.message.NotificationListFragment;
import com.baidu.android.dragonball.business.movement.activity.EventPlanFragment;
import com.baidu.android.dragonball.business.poi.PoiInvitationListFragment;
import com.baidu.android.dragonball.business.poi.PoiListFragment;
import com.baidu.android.dragonball.business.superplus.SuperPlusFragment;
import com.baidu.android.dragonball.business.user.center.PersonalCenterDataManager;
import com.baidu.android.dragonball.business.user.center.PersonalCenterFragment;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.dragonball.providers.TipProviderManager;
import com.baidu.android.dragonball.view.widgets.SlidingMenuItemView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MenuFragment extends Fragment implements PersonalCenterDataManager.DataChangeListener {
    public static final String TAG = MenuFragment.class.getSimpleName();
    /**
     * Package-private so MenuFragment$$ViewInjector can assign these view fields; they are null
     * before onCreateView and again after onDestroyView.
     */
    ImageView avatarImage;
    TextView nameText;
    TextView logoutText;
    TextView recommendText;
    TextView favoriteText;
    SlidingMenuItemView planText;
    SlidingMenuItemView invitationText;
    SlidingMenuItemView notificationText;
    TextView aboutText;
    SlidingMenuItemView friendsCenterItem;
    TextView visitedText;
    TextView debugEntrance;
    SlidingMenuItemView feedText;
    TextView personalCenterText;

    /**
     * Content fragments are recreated on every onCreateView, so each new set of views is paired
     * with fresh instances.
     */
    private BaseFragment superPlusFragment;

    private BaseFragment interestedFragment;

    private BaseFragment visitedFragment;

    private BaseFragment planFragment;

    private BaseFragment notificationFragment;

    private BaseFragment invitationFragment;

    private BaseFragment friendsCenterFragment;

    private BaseFragment aboutFragment;

    private BaseFragment personalCenterFragment;

    /**
     * The menu view last handed to registerMonitorView, recorded through onPrepare.
     */
    private View readyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mainView = inflater.inflate(R.layout.fragment_menu, container, false);
        // Must run before any view field is used; the debug entrance below and all MenuMonitor
        // registrations rely on it.
        ButterKnife.inject(this, mainView);
        // 调试入口
        debugEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DebugActivity.class));
            }
        });

        // 初始化fragments
        superPlusFragment = new SuperPlusFragment();
        FragmentFactory.getInstance().addFragment("superPlus", superPlusFragment);
        interestedFragment = new PoiListFragment();
        // Both POI lists are the same class; the poi_type argument, 2 here and 1 for visited, sets
        // them apart.
        setPoiType(interestedFragment, 2);
        FragmentFactory.getInstance().addFragment("Interested", interestedFragment);
        visitedFragment = new PoiListFragment();
        setPoiType(visitedFragment, 1);
        FragmentFactory.getInstance().addFragment("Visited", visitedFragment);
        planFragment = new EventPlanFragment();
        FragmentFactory.getInstance().addFragment("Plan", planFragment);
        notificationFragment = new NotificationListFragment();
        FragmentFactory.getInstance().addFragment("notification", notificationFragment);
        invitationFragment = new PoiInvitationListFragment();
        FragmentFactory.getInstance().addFragment("Invitation", invitationFragment);
        friendsCenterFragment = new FriendsCenterFragment();
        FragmentFactory.getInstance().addFragment("FriendsCenter", friendsCenterFragment);
        aboutFragment = new AboutFragment();
        FragmentFactory.getInstance().addFragment("about", aboutFragment);
        personalCenterFragment = new PersonalCenterFragment();
        FragmentFactory.getInstance().addFragment("PersonalCenter", personalCenterFragment);

        // setFragment comes first because MenuMonitor.select shows fragments through this
        // instance.
        MenuMonitor.getInstance().setFragment(this);
        // registerView also indexes the view by tag for select and highlight, while bindView only
        // maps the view to its fragment. recommend and feed share superPlusFragment, and
        // onSelected in registerMonitorView picks the tab.
        MenuMonitor.getInstance().registerView("recommend", recommendText, superPlusFragment);
        MenuMonitor.getInstance().registerView("feed", feedText, superPlusFragment);
        MenuMonitor.getInstance().bindView(favoriteText, interestedFragment);
        MenuMonitor.getInstance().bindView(visitedText, visitedFragment);
        MenuMonitor.getInstance().bindView(planText, planFragment);
        MenuMonitor.getInstance().registerView("notification_center", notificationText, notificationFragment);
        MenuMonitor.getInstance().bindView(invitationText, invitationFragment);
        MenuMonitor.getInstance().registerView("friends_center", friendsCenterItem, friendsCenterFragment);
        MenuMonitor.getInstance().bindView(aboutText, aboutFragment);
        MenuMonitor.getInstance().bindView(personalCenterText, personalCenterFragment);

        updateUserInfo();
        feedText.setUseCount(false);
        // Keyed by TAG and removed with the same key in onDestroyView.
        PersonalCenterDataManager.getInstance().addListener(TAG, this);
        return mainView;
    }

    /**
     * A null user or a null nickname throws NullPointerException, which the catch absorbs. With a
     * null nickname, the avatar has already been set by then.
     */
    private void updateUserInfo() {
        UserInfo userInfo = LoginManager.INSTANCE.getUserInfo();
        try {
            if (TextUtils.isEmpty(userInfo.avatarURL)) {
                avatarImage.setImageResource(R.drawable.ic_avatar_default);
            } else {
                ImageLoader.getInstance().displayImage(userInfo.avatarURL, avatarImage);
                // The tag records which URL the image view was asked to show.
                avatarImage.setTag(userInfo.avatarURL);
            }

            // The text is set only when it differs, so repeated refreshes leave an unchanged name
            // alone.
            if (!userInfo.nickname.equals(nameText.getText().toString())) {
                nameText.setText(userInfo.nickname);
            }
        } catch (NullPointerException e){
            // 用户信息为空时不更新
        }
    }

    /**
     * Arguments must be set before the fragment is added, which holds here since this runs right
     * after construction.
     */
    private static void setPoiType(BaseFragment fragment, int poiType) {
        Bundle bundle = new Bundle();
        bundle.putInt("poi_type", poiType);
        fragment.setArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // readyView turns non-null on the first registerMonitorView call with a view, so this
        // re-marks the selected item only while nothing has been activated yet.
        if (readyView == null) {
            registerMonitorView(getSelectedMenuView());
        }

        // Tip providers are attached only while the fragment is resumed and are set back to null
        // in onPause, keeping the two calls paired.
        planText.setProvider(TipProviderManager.getInstance().getEventTipProvider());
        invitationText.setProvider(TipProviderManager.getInstance().getEventInvitationTipProvider());
        notificationText.setProvider(TipProviderManager.getInstance().getPushMessageTipProvider());
        friendsCenterItem.setProvider(TipProviderManager.getInstance().getFriendInvitationTipProvider());
        feedText.setProvider(TipProviderManager.getInstance().getFeedTipProvider());
    }

    private View getSelectedMenuView() {
        // A current tag of feed picks feedText; any other tag, including null before the first
        // select, picks recommendText.
        return "feed".equals(MenuMonitor.getInstance().getCurrentTag()) ? feedText : recommendText;
    }

    @Override
    public void onPause() {
        super.onPause();
        planText.setProvider(null);
        invitationText.setProvider(null);
        notificationText.setProvider(null);
        friendsCenterItem.setProvider(null);
        feedText.setProvider(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the default screen on start. With no tag selected this is recommendText, whose id
        // menu_item_feed leads onMenuItemClick to superPlusFragment and a menu toggle.
        onMenuItemClick(getSelectedMenuView());
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before ButterKnife.reset nulls the views, so later data changes
        // stop reaching this fragment.
        PersonalCenterDataManager.getInstance().removeListener(TAG, this);
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Message 0 toggles the sliding menu, and the host activity must be a SlidingFragmentActivity
     * for the cast to hold.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && MenuFragment.this.isAdded()) { // 尚未挂在到Activity的时候，不处理消息
                ((SlidingFragmentActivity) MenuFragment.this.getActivity()).getSlidingMenu().toggle();
            }
        }
    };

    /**
     * Called by the click listeners and by onActivityCreated. For example, tapping the avatar
     * picks personalCenterFragment, but the avatar is not registered with MenuMonitor.
     * activateView then clears every highlight and onSelected never runs.
     */
    final void onMenuItemClick(View menuView) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment newFragment = null;
        switch (menuView.getId()) {
        case R.id.menu_item_feed:
        case R.id.menu_item_feed_focuse:
            newFragment = superPlusFragment;
            break;
        case R.id.menu_item_interested:
            newFragment = interestedFragment;
            break;
        case R.id.menu_item_visited:
            newFragment = visitedFragment;
            break;
        case R.id.menu_item_plan:
            newFragment = planFragment;
            break;
        case R.id.menu_item_invitation:
            newFragment = invitationFragment;
            break;
        case R.id.menu_item_notification:
            newFragment = notificationFragment;
            break;
        case R.id.menu_item_friends:
            newFragment = friendsCenterFragment;
            break;
        case R.id.menu_item_about:
            newFragment = aboutFragment;
            break;
        case R.id.menu_avatar_personal_center:
        case R.id.menu_avatar:
            newFragment = personalCenterFragment;
            break;
        // Logout opens no fragment. registerMonitorView still runs below, and because this view is
        // unregistered, every item ends up unselected.
        case R.id.menu_item_logout:
            LoginManager.INSTANCE.logout(getActivity());
            break;
        default:
            break;
        }

        // Runs before the commit, so the tab chosen in onSelected is already set when
        // superPlusFragment is shown.
        registerMonitorView(menuView);
        if (newFragment != null) {
            transaction.replace(R.id.menu_fragment_frame, newFragment);
            transaction.commit();
            Message msg = new Message();
            msg.what = 0;
            // Even a zero delay queues the toggle, so it runs on a later pass of the message loop
            // rather than inside this click, and the isAdded check covers a detach in between.
            handler.sendMessageDelayed(msg, 0);
        }
    }

    /**
     * Used by MenuMonitor.select. Any failure, such as a commit after the activity saved its
     * state, is printed and dropped, leaving the current fragment in place.
     */
    public final void showFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.menu_fragment_frame, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerMonitorView(final View view) {
        // onPrepare records the view before any highlight changes; onSelected fires only if the
        // view is registered with MenuMonitor.
        MenuMonitor.getInstance().activateView(view, new OnMonitorReadyLisener() {
            @Override
            public final void onPrepare() {
                readyView = view;
            }

            @Override
            public final void onSelected() {
                // superPlusFragment always holds the SuperPlusFragment built in onCreateView, so
                // these casts match; other registered views leave the tab alone.
                if (view == recommendText) {
                    ((SuperPlusFragment) superPlusFragment).setTab(SuperPlusFragment.Tab.RECOMMED);
                } else if (view == feedText) {
                    ((SuperPlusFragment) superPlusFragment).setTab(SuperPlusFragment.Tab.FEED);
                }
            }
        });
    }

    @Override
    public final void onDataChanged() {
        // Refreshes the header avatar and name when personal center data changes.
        updateUserInfo();
    }
}
