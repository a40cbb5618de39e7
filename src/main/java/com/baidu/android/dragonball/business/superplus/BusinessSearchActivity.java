/*
 * Searches POIs by the keyword in the search box, near a location passed in the Intent, and
 * returns the chosen POI to the caller in the RESULT_POI extra. Non-empty text passed to
 * setSearchHint, or a pull-down, runs requestPois, which hands a request to PoiListController. The
 * controller's callbacks arrive through OnPoiChangeListener and are posted to the list view, so
 * view changes run on the UI thread. Picking a listed result sets EXTRA_IS_CALLBACK to false,
 * while creating a POI from the no-result entry sets it to true. The searching flag ties the
 * pull-down's background wait to the load callbacks that end it.
 */
package com.baidu.android.dragonball.business.superplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.StateLayout;
import com.baidu.agile.framework.view.widgets.pulllv.RefreshableListView;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.AbstractPoiListAdapter;
import com.baidu.android.dragonball.business.poi.PoiListController;
import com.baidu.android.dragonball.business.poi.SearchPoiController;
import com.baidu.android.dragonball.business.poi.bean.GetPoiListRequest;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.poi.outer.PoiUIHelper;
import com.baidu.android.dragonball.business.searchbox.BaseSearchBoxController;
import com.baidu.android.dragonball.business.searchbox.SearchBoxActivity;
import com.baidu.android.dragonball.view.widgets.PullToRefreshListView;
import com.baidu.android.sdk.log.LogUtil;

public class BusinessSearchActivity extends SearchBoxActivity implements PoiListController.OnPoiChangeListener {

    protected PoiListController poiListController;

    // 搜索结果
    private PullToRefreshListView resultListView;
    /**
     * Written on the UI thread and polled by the pull-down's background task, hence volatile. It
     * is set true when a pull-down refresh starts and cleared by onLoadStart or onKeywordChanged.
     */
    volatile boolean searching = false;
    private AbstractPoiListAdapter resultAdapter;
    private StateLayout stateLayout;
    /**
     * Search centre from the EXTRA_LOCATION extra, put into every request as received; it is null
     * if the extra is absent.
     */
    private Location location;

    private View searchEntryView;
    private TextView hintText;
    private TextView tipText;

    /**
     * Returns a POI created from the no-result entry; the caller can tell it apart from a picked
     * result because EXTRA_IS_CALLBACK is true.
     */
    PoiUIHelper.OnCreatePoiResultListener createResultListener = new PoiUIHelper.OnCreatePoiResultListener() {

        @Override
        public void onPoiCreated(PoiResponseBo poi) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("RESULT_POI", poi);
            resultIntent.putExtra("EXTRA_IS_CALLBACK", true);
            BusinessSearchActivity.this.setResult(RESULT_OK, resultIntent);
            closeSearch();
        }

        @Override
        public void onCreateFinished() {

        }
    };

    @Override
    public BaseSearchBoxController createController() {
        SearchPoiController controller = new SearchPoiController(this);
        controller.disableFocusChangeMonitor();
        return controller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_poi_search);
        location = getIntent().getParcelableExtra("EXTRA_LOCATION");
        searchEntryView = findViewById(R.id.entry_create);
        hintText = (TextView) findViewById(R.id.entry_hint);
        searchEntryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts POI creation prefilled with the trimmed search text; the outcome comes
                // back through createResultListener.
                PoiUIHelper.getInstance().startCreatePoi(BusinessSearchActivity.this,
                        createResultListener, searchBoxController.getSearchText().trim());
            }
        });
        poiListController = PoiListController.create(5, this);
        poiListController.setOnPoiChangeListener(this);
        resultAdapter = poiListController.getAdapter();
        stateLayout = (StateLayout) findViewById(R.id.content_state);
        tipText = (TextView) findViewById(R.id.search_key);
        ((TextView) findViewById(R.id.empty_message)).setText(poiListController
                .getEmptyMessageRes());
        // 判断是否有搜索结果
        if (resultAdapter.getCount() == 0) {
            stateLayout.showState(R.id.state_empty);
        }

        resultListView = (PullToRefreshListView) findViewById(R.id.result_listview);
        resultListView.enablePullUp(this);
        resultListView.enablePullDown(this);// 下拉刷新
        resultListView.setOnPullUpUpdateTask(new RefreshableListView.OnPullUpUpdateTask() {

            @Override
            public void onPullUpEnd() {
            }

            @Override
            public void pullUpInBackground() {
                // Runs in the list's background phase and asks the controller for the next page.
                poiListController.loadMore();
            }

            @Override
            public void onPullUpStart() {

            }
        });
        resultListView.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {

            @Override
            public void onUpdateEnd() {
            }

            @Override
            public void updateInBackground() {
                // 等待本次搜索结束
                while (searching) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        LogUtil.logStop();
                    }
                }
            }

            @Override
            public void onUpdateStart() {
                // Set before requestPois, so the background wait cannot see a false value left
                // over from an earlier search.
                searching = true;
                requestPois();
            }
        });
        // 给搜索结果添加点击事件监听器
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the parent's adapter, so the position still matches when
                // the list adds header rows.
                PoiResponseBo bo = (PoiResponseBo) parent.getAdapter().getItem(position);
                if (bo != null) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("RESULT_POI", bo);
                    resultIntent.putExtra("EXTRA_IS_CALLBACK", false);
                    BusinessSearchActivity.this.setResult(RESULT_OK, resultIntent);
                    closeSearch();
                }
            }
        });
        resultListView.setAdapter(resultAdapter);
    }

    @Override
    public void setSearchHint(String hint) {
        // Empty text only shows the empty state, without a request. Otherwise the create entry is
        // hidden, the list is scrolled to the top and a loading state is shown while the new
        // search runs.
        if (!TextUtils.isEmpty(hint)) {
            searchEntryView.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
            resultListView.setSelection(0);
            stateLayout.showState(R.id.state_loading);
            requestPois();
        } else {
            stateLayout.showState(R.id.state_empty);
        }
    }

    @Override
    public void setSearchText(String text) {

    }

    @Override
    protected void onDestroy() {
        poiListController.release();
        super.onDestroy();
    }

    /**
     * Each call replaces the controller's request and refreshes it, with 10 results per page, the
     * trimmed keyword and the location as received.
     */
    public void requestPois() {
        GetPoiListRequest request = new GetPoiListRequest();
        request.setLimit(10);
        request.setLocation(location);
        request.setOperation(4);
        request.setKeyword(searchBoxController.getSearchText().trim());
        poiListController.setRequest(request);
        poiListController.refresh();
    }

    /**
     * 返回空数据时回调 {@inheritDoc}
     */
    @Override
    public void onLoadEmpty() {
        // Swaps the list for the create entry and writes the hint followed by the keyword in the
        // highlight colour. Example: a 5-character hint and the keyword "tea" give start 5 and end
        // 8, so only the keyword is coloured.
        runOnUi(new Runnable() {

            @Override
            public void run() {
                stateLayout.showContent();
                searchEntryView.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        getString(R.string.entry_none_hint));
                int start = ssb.length();
                ssb.append(searchBoxController.getSearchText().trim());
                int end = ssb.length();
                ssb.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.highlight_color)),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintText.setText(ssb);
            }
        });
    }

    @Override
    public void onKeywordChanged(final String keyword) {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                stateLayout.showState(R.id.state_error);
                tipText.setText(keyword);
                // Also ends the pull-down wait, as onLoadStart does.
                searching = false;
            }
        });
    }

    /**
     * 开始加载数据 {@inheritDoc}
     */
    @Override
    public void onLoadStart() {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                searching = false;
                // Content is shown only when there is a keyword, so a blank box keeps its current
                // state.
                if (!TextUtils.isEmpty(searchBoxController.getSearchText().trim())) {
                    stateLayout.showContent();
                }

            }
        });
    }

    /**
     * 返回数据时回调 {@inheritDoc}
     */
    @Override
    public void onDataLoaded() {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                resultAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 判断是否需要处理搜索结果 {@inheritDoc}
     */
    @Override
    public boolean shouldHandleRequest(GetPoiListRequest request) {
        // Drops replies whose keyword no longer matches the trimmed search text, so a slow answer
        // to an older query cannot overwrite newer results. Example: a reply for "caf" that
        // arrives after the text became "cafe" is ignored.
        return request != null
                && request.getKeyword().equals(searchBoxController.getSearchText().trim());
    }

    /**
     * View.post queues r to run on the UI thread, so controller callbacks can safely update views
     * from any thread.
     */
    private void runOnUi(Runnable r) {
        resultListView.post(r);
    }

}
