/*
 * Tracks which menu view maps to which content fragment, plus an optional tag per view, and keeps
 * the views' selected state in step. MenuFragment registers its views and calls activateView on
 * clicks. select also asks MenuFragment to show the mapped fragment and records the tag, while
 * highlight only moves the selection.
 */
package com.baidu.android.dragonball.menu;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide map from menu views to content fragments. Each registration adds keys for the
 * views passed and drops views with the same id that belong to another context.
 */
public class MenuMonitor {

    /**
     * Fragments implementing this receive the tag when select shows them.
     */
    public static interface IMenuSelector {
        void onTagSelected(String tag);
    }

    private static MenuMonitor instance;

    /**
     * Keyed by the view objects themselves; entries are removed only through removeStale.
     */
    private Map<View, Fragment> viewFragments = new HashMap<View, Fragment>();

    private Map<String, View> tagViews = new HashMap<String, View>();

    /**
     * Must be set before select finds a tag, since select calls showFragment on it.
     */
    private MenuFragment fragment;

    /**
     * Recorded by select even for a tag with no view; null before the first select.
     */
    private String currentTag;

    private MenuMonitor() {}

    public final static MenuMonitor getInstance() {
        if (instance == null) {
            instance = new MenuMonitor();
        }
        return instance;
    }

    public final void setFragment(MenuFragment menu) {
        fragment = menu;
    }

    public final void bindView(View view, Fragment fragment) {
        if (view == null || fragment == null) {
            throw new RuntimeException("view or fragemnt must not be null");
        }

        removeStale(view);
        viewFragments.put(view, fragment);
    }

    private void removeStale(View view) {
        Iterator<View> it = viewFragments.keySet().iterator();
        while (it.hasNext()) {
            View otherView = it.next();
            // Example: after the menu layout is inflated for a new activity, the old about item
            // shares the new item's id but not its context, so it is dropped. Views with the same
            // id in the same context are kept.
            if (otherView != view && otherView.getId() == view.getId()
                    && otherView.getContext() != view.getContext()) {
                it.remove();
            }
        }
    }

    public final void registerView(String tag, View view, Fragment fragment) {
        if (view == null || fragment == null) {
            throw new RuntimeException("view or fragemnt must not be null");
        }

        removeStale(view);
        // A repeated tag overwrites the earlier view; removeStale does not touch tagViews.
        tagViews.put(tag, view);
        viewFragments.put(view, fragment);
    }

    public final void select(String tag) {
        currentTag = tag;
        if (tagViews.containsKey(tag)) {
            View view = tagViews.get(tag);
            for (Map.Entry<View, Fragment> entry : viewFragments.entrySet()) {
                View otherView = entry.getKey();
                Fragment value = entry.getValue();
                // Only the tag's own view matches, as in highlight, so a view from an older layout
                // with the same id does not.
                if (otherView.equals(view)) {
                    fragment.showFragment(value);
                    if (value instanceof IMenuSelector) {
                        IMenuSelector selector = (IMenuSelector) value;
                        selector.onTagSelected(tag);
                    }
                    otherView.setSelected(true);
                } else {
                    otherView.setSelected(false);
                }
            }
        }
    }

    public final void highlight(String tag) {
        if (tagViews.containsKey(tag)) {
            View view = tagViews.get(tag);
            for (Map.Entry<View, Fragment> entry : viewFragments.entrySet()) {
                View otherView = entry.getKey();
                if (otherView.equals(view)) {
                    otherView.setSelected(true);
                } else {
                    otherView.setSelected(false);
                }
            }
        }
    }

    public final void activateView(View view, OnMonitorReadyLisener lisener) {
        // A null view does nothing, not even onPrepare. onSelected runs at most once because map
        // keys are unique, and an unregistered view just clears every highlight.
        if (view != null) {
            lisener.onPrepare();
            for (Map.Entry<View, Fragment> entry : viewFragments.entrySet()) {
                View otherView = entry.getKey();
                if (view.equals(otherView)) {
                    otherView.setSelected(true);
                    Fragment fragment = entry.getValue();
                    lisener.onSelected();
                } else {
                    otherView.setSelected(false);
                }
            }
        }
    }

    public final String getCurrentTag() {
        return currentTag;
    }
}
