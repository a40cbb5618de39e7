/*
 * Hosts two tabs, a recommendation POI list and a feed, as child fragments, plus a button that
 * opens SuperPlusActivity. The starting tab comes from MenuMonitor's current tag at construction.
 * setTab and onTagSelected only store the tab, and the stored tab is applied to the UI on the next
 * resume. Checking a radio button while resumed swaps the child fragment and highlights the
 * matching menu entry.
 */
package com.baidu.android.dragonball.business.superplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.BaiduFragment;
import com.baidu.android.dragonball.MainFragment;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.PoiListFragment;
import com.baidu.android.dragonball.menu.MenuMonitor;

import java.lang.reflect.Field;

public class SuperPlusFragment extends MainFragment implements MenuMonitor.IMenuSelector {

    public static enum Tab {
        RECOMMED, FEED
    };

    public RadioButton feedRadio;
    public RadioButton recommendRadio;

    private PoiListFragment recommendFragment;
    private FeedFragment feedFragment;

    private Tab currentTab;
    private Activity activity;

    private Button publishButton;

    private Fragment currentFragment;

    public SuperPlusFragment() {
        // Both children are built once here and reused on every switch; poi_type 0 is passed to
        // the list fragment as its argument.
        recommendFragment = new PoiListFragment();
        Bundle arg = new Bundle();
        arg.putInt("poi_type", 0);
        recommendFragment.setArguments(arg);

        feedFragment = new FeedFragment();
        String currentTag = MenuMonitor.getInstance().getCurrentTag();
        if ("feed".equals(currentTag)) {
            currentTab = Tab.FEED;
        } else {
            currentTab = Tab.RECOMMED;
        }
    }

    final void onClickRecomment() {
        recommendRadio.setChecked(true);
    }

    final void onClickFeed() {
        feedRadio.setChecked(true);
    }

    @Override
    public final void onTitleBarRightButtonClick(View view) {
        super.onTitleBarRightButtonClick(view);
        ((BaiduFragment) currentFragment).onTitleBarRightButtonClick(view);
    }

    public final void setTab(Tab tab) {
        this.currentTab = tab;
        // When the fragment is not resumed, only the tab is recorded, and onResume shows it later.
        if (isResumed()) {
            updateTab();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.superplus_root, null);
        activity = getActivity();

        publishButton = (Button) root.findViewById(R.id.superplus_send);
        publishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SuperPlusActivity.class);
                activity.startActivity(intent);
            }
        });

        ButterKnife.inject(this, root);
        return root;
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new view has an empty content container, so showFragment must not treat the old child
        // as already shown; resetting this forces the next showFragment to commit a replace.
        currentFragment = null;

        recommendRadio.setOnCheckedChangeListener(tabChangeListener);
        feedRadio.setOnCheckedChangeListener(tabChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTab();
    }

    /**
     * For RECOMMED, feedRadio is unchecked, which the listener ignores, and then recommendRadio is
     * checked. The listener re-highlights "recommend", and its showFragment call is a no-op
     * because the same child is already current.
     */
    private void updateTab() {
        if (currentTab == Tab.RECOMMED) {
            showFragment(recommendFragment);
            feedRadio.setChecked(false);
            recommendRadio.setChecked(true);
        } else {
            showFragment(feedFragment);
            recommendRadio.setChecked(false);
            feedRadio.setChecked(true);
        }
    }

    @Override
    public final void onTagSelected(String tag) {
        // Any tag other than "feed" selects the recommendation tab.
        if (tag.equals("feed")) {
            currentTab = Tab.FEED;
        } else {
            currentTab = Tab.RECOMMED;
        }
    }

    public final void onMenuUnselected() {

    }

    private CompoundButton.OnCheckedChangeListener tabChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking events are ignored, and only the button that becomes checked acts. Checks
            // made before the fragment is resumed change nothing.
            if (isChecked && isResumed()) {
                if (buttonView == recommendRadio) {
                    currentTab = Tab.RECOMMED;
                    feedRadio.setChecked(false);
                    showFragment(recommendFragment);
                    MenuMonitor.getInstance().highlight("recommend");
                } else if (buttonView == feedRadio) {
                    currentTab = Tab.FEED;
                    showFragment(feedFragment);
                    recommendRadio.setChecked(false);
                    MenuMonitor.getInstance().highlight("feed");
                }
            }
        }
    };

    private void showFragment(Fragment f) {
        // Replacing the same child again is skipped, so repeated checks of one tab do not commit
        // new transactions.
        if (currentFragment != f) {
            currentFragment = f;
            getChildFragmentManager().beginTransaction().replace(R.id.content, f).commit();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, Fragment's private child manager field is set to null through
            // reflection. A missing or inaccessible field is rethrown as a RuntimeException.
            Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
