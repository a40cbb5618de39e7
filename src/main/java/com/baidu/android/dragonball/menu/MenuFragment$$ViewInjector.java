/*
 * Connects MenuFragment's package-private view fields to the views of its inflated menu layout and
 * routes clicks on the menu entries to MenuFragment.onMenuItemClick. MenuFragment reaches inject
 * through ButterKnife.inject in onCreateView, with the inflated root as source, and reaches reset
 * through ButterKnife.reset in onDestroyView. Twelve of the fourteen fields get a click listener
 * here; the user name and the debug entrance do not.
 */
package com.baidu.android.dragonball.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.view.widgets.SlidingMenuItemView;

/**
 * Static helpers only; the class holds no state of its own.
 */
public class MenuFragment$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, which fails on a missing id with a message built from the
     * quoted description. The result is then cast to the field's type, so a layout element of
     * another type raises ClassCastException here. The single view variable is reused for every
     * item.
     */
    public static void inject(ButterKnife.Finder finder, final MenuFragment target, Object source) {
        View view;
        // The avatar and the personal-center text both lead to onMenuItemClick, which maps either
        // id to the personal center fragment.
        view = finder.findRequiredView(source, R.id.menu_avatar, "field 'avatarImage' and method 'onMenuItemClick'");
        target.avatarImage = (ImageView) view;
        // Each listener holds the final target and passes the clicked view, whose id picks the
        // destination in onMenuItemClick.
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
        // Display only: the user name is filled by updateUserInfo and gets no listener.
        target.nameText = (TextView) finder.findRequiredView(source, R.id.menu_username, "field 'nameText'");
        view = finder.findRequiredView(source, R.id.menu_item_logout, "field 'logoutText' and method 'onMenuItemClick'");
        target.logoutText = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
        // The recommend text uses the menu_item_feed id, while feedText below uses
        // menu_item_feed_focuse; onMenuItemClick sends both ids to the same fragment.
        view = finder.findRequiredView(source, R.id.menu_item_feed, "field 'recommendText' and method 'onMenuItemClick'");
        target.recommendText = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
        // favoriteText and visitedText lead to two PoiListFragment instances that differ only in
        // their poi_type argument.
        view = finder.findRequiredView(source, R.id.menu_item_interested, "field 'favoriteText' and method 'onMenuItemClick'");
        target.favoriteText = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
        // Tip-capable items are cast to SlidingMenuItemView so that MenuFragment can attach tip
        // providers to them in onResume.
        view = finder.findRequiredView(source, R.id.menu_item_plan, "field 'planText' and method 'onMenuItemClick'");
        target.planText = (SlidingMenuItemView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
        view = finder.findRequiredView(source, R.id.menu_item_invitation, "field 'invitationText' and method 'onMenuItemClick'");
        target.invitationText = (SlidingMenuItemView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
        view = finder.findRequiredView(source, R.id.menu_item_notification, "field 'notificationText' and method 'onMenuItemClick'");
        target.notificationText = (SlidingMenuItemView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
        view = finder.findRequiredView(source, R.id.menu_item_about, "field 'aboutText' and method 'onMenuItemClick'");
        target.aboutText = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
        // Assigned to friendsCenterItem, which MenuFragment registers under the friends_center
        // tag.
        view = finder.findRequiredView(source, R.id.menu_item_friends, "field 'mFriendsCenter' and method 'onMenuItemClick'");
        target.friendsCenterItem = (SlidingMenuItemView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
        view = finder.findRequiredView(source, R.id.menu_item_visited, "field 'visitedText' and method 'onMenuItemClick'");
        target.visitedText = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
        // The debug entrance gets its click listener in MenuFragment.onCreateView.
        target.debugEntrance = (TextView) finder.findRequiredView(source, R.id.menu_item_debug, "field 'mDebugEntrance'");
        view = finder.findRequiredView(source, R.id.menu_item_feed_focuse, "field 'feedText' and method 'onMenuItemClick'");
        target.feedText = (SlidingMenuItemView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
        view = finder.findRequiredView(source, R.id.menu_avatar_personal_center, "field 'mPersonalCenter' and method 'onMenuItemClick'");
        target.personalCenterText = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    target.onMenuItemClick(v);
                }
            });
    }

    /**
     * Nulls all fourteen fields once the fragment's view is destroyed; the click listeners set in
     * inject stay on the views.
     */
    public static void reset(MenuFragment target) {
        target.avatarImage = null;
        target.nameText = null;
        target.logoutText = null;
        target.recommendText = null;
        target.favoriteText = null;
        target.planText = null;
        target.invitationText = null;
        target.notificationText = null;
        target.aboutText = null;
        target.friendsCenterItem = null;
        target.visitedText = null;
        target.debugEntrance = null;
        target.feedText = null;
        target.personalCenterText = null;
    }
}
