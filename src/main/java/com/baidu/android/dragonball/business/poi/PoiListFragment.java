/*
 * Shows a pull-to-refresh list of POIs whose adapter, title, empty message and search action all
 * come from a PoiListController picked by the "poi_type" argument. onCreateView builds that
 * controller, wires pull-down to a refresh and pull-up to loadMore, and starts the first load. For
 * type 0 it first gets a location, cached or requested, and hands it to the controller. The
 * controller reports back through the listener callbacks, each posted to the UI thread, which
 * switch the StateLayout between loading, empty, error and content. A volatile loading flag ties
 * the pull-down start, its background wait and the callbacks that end it.
 */
package com.baidu.android.dragonball.business.poi;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.StateLayout;
import com.baidu.agile.framework.view.widgets.pulllv.RefreshableListView;
import com.baidu.android.dragonball.MainFragment;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.bean.GetPoiListRequest;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.stats.PoiShowStatListener;
import com.baidu.android.dragonball.view.widgets.PullToRefreshListView;
import com.baidu.android.sdk.lbs.BaiduLocation;
import com.baidu.android.sdk.log.LogUtil;
import com.baidu.location.BDLocation;

public class PoiListFragment extends MainFragment implements PoiListController.OnPoiChangeListener {


    AbstractPoiListAdapter adapter;

    private int poiType;


    @Override
    public final void initTitleBar() {
        this.setActivityTitleRes(controller.getTitleRes());
        this.setRightButtonVisibility(View.GONE);
        // A value of -1 means the controller has no search action, so the button stays hidden by
        // the call above.
        if (controller.getSearchIconRes() != -1) {
        this.setRightButtonVisibility(View.VISIBLE);
        this.setRightButtonIcon(controller.getSearchIconRes());
        }
    }

    @Override
    public final void onTitleBarRightButtonClick(View v) {
        super.onTitleBarRightButtonClick(v);
        // Only the superclass handling runs when the controller supplies no click listener.
        if (controller.getSearchClickListener() != null)
            controller.getSearchClickListener().onClick(v);
    }

    /**
     * Stays null when the arguments or "poi_type" are missing, which is why onDestroy checks it
     * before release.
     */
    protected PoiListController controller;

    public PoiListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.poi_list, null);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields -1, and the early return then hands back the bare layout with
            // no adapter, listeners or load.
            poiType = args.getInt("poi_type", -1);
            if (poiType != -1) {
                controller = PoiListController.create(poiType, getActivity());
                controller.setOnPoiChangeListener(this);
                adapter = controller.getAdapter();
            } else {
                return ret;
            }
        } else {
            return ret;
        }

        stateLayout = (StateLayout) ret.findViewById(R.id.state_layout);
        titleView = (TextView) ret.findViewById(R.id.content_title);
        ((TextView) ret.findViewById(R.id.empty_text)).setText(controller.getEmptyMessageRes());

        // The loading state is shown only when the adapter starts empty; the observer below
        // replaces it once data changes.
        if (adapter.getCount() == 0) {
            // hide list view
            stateLayout.showState(R.id.state_loading);
        }

        listView = (PullToRefreshListView) ret.findViewById(R.id.poi_search_list);
        listView.enablePullDown(getActivity());
        listView.enablePullUp(getActivity());
        listView.setOnPullUpUpdateTask(new RefreshableListView.OnPullUpUpdateTask() {

            @Override
            public void onPullUpEnd() {
            }

            @Override
            public void pullUpInBackground() {
                // Runs on the list's background side of the pull-up, so the controller's loadMore
                // is called off the UI thread.
                controller.loadMore();

            }

            @Override
            public void onPullUpStart() {
            }
        });

        listView.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {

            @Override
            public void onUpdateEnd() {
            }

            @Override
            public void updateInBackground() {
                // wait until the refresh started in onUpdateStart has finished
                while (loading) {
                    try {
                        // Polls every 100 ms until onLoadStart or onKeywordChanged clears the flag
                        // on the UI thread.
                        Thread.sleep(100);
                    } catch (Exception e) {
                        LogUtil.logStop();
                    }
                }

            }

            @Override
            public void onUpdateStart() {
                // Set the flag before starting the load so that a quick onLoadStart or
                // onKeywordChanged can clear it afterwards and end the wait in updateInBackground.
                loading = true;
                loadPois();
            }
        });
        listView.setAdapter(adapter);
        // Each notifyDataSetChanged, such as the one onDataLoaded posts, re-picks the empty state
        // for zero items or the content otherwise.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getCount() == 0) {
                    // show empty text
                    stateLayout.showState(R.id.state_empty);
                } else {
                    // show list view
                    stateLayout.showContent();
                }
            }

        });
        // Type 0 needs a location before its first refresh, so loadPois runs only after one is
        // known.
        if (poiType == 0) {
            statListener = new PoiShowStatListener(listView, getActivity(), 1, true);
            BDLocation l = BaiduLocation.getInstance(getActivity()).getLastBDLocation();
            if (l == null) {
                // No cached fix exists, so the first load waits for this callback.
                BaiduLocation.getInstance(getActivity()).requestLocation(new BaiduLocation.ILocationListener() {

                    @Override
                    public void onReceiveLocation(final BDLocation location) {
                        onLocationReceived(location);
                    }
                });
            } else {
                onLocationReceived(l);
            }
        } else {
            loadPois();
        }

        return ret;

    }

    private void onLocationReceived(BDLocation location) {
        controller.setLocation2(new Location(location));
        loadPois();
    }

    /**
     * Serves both the first load and every pull-down; results come back only through the listener
     * callbacks.
     */
    public void loadPois() {
        controller.refresh();
    }


    private PoiShowStatListener statListener;

    /**
     * Volatile because the UI thread writes it while updateInBackground reads it on a background
     * thread.
     */
    private volatile boolean loading = false;
    StateLayout stateLayout;
    private PullToRefreshListView listView;
    private TextView titleView;

    @Override
    public final void onLoadEmpty() {
        postToUi(new Runnable() {

            public void run() {
                stateLayout.showState(R.id.state_empty);

            }
        });
    }

    @Override
    public final void onKeywordChanged(final String keyword) {
        postToUi(new Runnable() {

            public void run() {
                // A keyword change shows the error state, puts the keyword in the title and clears
                // the flag so a pending pull-down wait ends.
                stateLayout.showState(R.id.state_error);
                titleView.setText(keyword);
                loading = false;

            }
        });
    }

    @Override
    public final void onLoadStart() {
        postToUi(new Runnable() {

            public void run() {
                // The pull-down wait ends as soon as loading starts, not when the data arrives.
                loading = false;
                stateLayout.showContent();

            }
        });
    }

    @Override
    public void onDataLoaded() {
        postToUi(new Runnable() {

            public void run() {
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public final boolean shouldHandleRequest(GetPoiListRequest request) {
        // Every request is accepted.
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.release();
        }
    }

    private void postToUi(Runnable r) {
        // Posting through the list view runs the callback on the UI thread; this needs listView,
        // which is set only when onCreateView gets past the "poi_type" check.
        listView.post(r);
    }
}
