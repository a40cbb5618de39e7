/*
 * Place-search screen that shows preset tag buttons and keyword history, and displays results in a
 * PoiListSearchResultFragment. A tag click, a history click or a suggestion click all go through
 * the search box controller's setSearchText and onSubmit. SearchPoiController.onSubmit then calls
 * this activity's setSearchText, which saves the keyword, refreshes history, shows the result
 * container and makes the fragment load places near currentLocation. Typing calls setSearchHint,
 * which hides the results until the next submit.
 */
package com.baidu.android.dragonball.business.poi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.AutoWrapLayout;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.searchbox.BaseSearchBoxController;
import com.baidu.android.dragonball.business.searchbox.SearchBoxActivity;
import com.baidu.android.sdk.lbs.BaiduLocation;
import com.baidu.location.BDLocation;

public class SearchPoiActivity extends SearchBoxActivity implements View.OnClickListener {
    private SearchHistoryController historyController;
    private ViewGroup tagContainer;
    private LinearLayout historyContainer;
    private ListView listView;
    private View resultContainer;
    private PoiListSearchResultFragment resultFragment;
    /**
     * Set from an immediate location at creation and overwritten whenever the location listener
     * fires. It stays null until one of these happens, and is passed to the fragment as is.
     */
    Location currentLocation;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchPoiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dragon_activity_poi_search);
        tagContainer = (AutoWrapLayout) findViewById(R.id.dragon_tag_container);
        historyContainer = (LinearLayout) findViewById(R.id.dragon_history_container);
        listView = (ListView) findViewById(R.id.dragon_lv_search_box);
        resultContainer = findViewById(R.id.search_result_container);

        // The controller renders history inside its constructor. The click listener is attached
        // afterwards, which works because rows read it only when clicked.
        historyController = new SearchHistoryController(this, historyContainer);
        historyController.setOnItemClickedListener(new SearchHistoryController.OnItemClickedListener() {
            @Override
            public final void onItemClicked(String text) {
                // 点击自动setText clearFocus
                SearchPoiActivity.this.searchBoxController.setSearchText(text);
                // Submitting routes back through SearchPoiController.onSubmit to setSearchText
                // below, which runs the search.
                SearchPoiActivity.this.searchBoxController.onSubmit(text);
            }
        });
        for (String tag : getResources().getStringArray(R.array.dragon_poi_search_tags)) {
            // Inflated without a parent so the text and click handler are set before addView.
            // Every tag shares this activity as handler, and onClick submits the tag text.
            TextView tagView = (TextView) View.inflate(this, R.layout.dragon_tag_poi_search, null);
            tagView.setText(tag);
            tagView.setClickable(true);
            tagView.setOnClickListener(this);
            tagContainer.addView(tagView);
        }

        resultFragment = new PoiListSearchResultFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle arguments = new Bundle();
        arguments.putInt("poi_type", 4);
        // Arguments are set before the transaction commits, so the fragment has its type when it
        // is created.
        resultFragment.setArguments(arguments);

        transaction.replace(R.id.search_result_container, resultFragment);
        transaction.commit();
        // The returned value covers a location that is already available. The listener covers a
        // later fix, and both paths write currentLocation.
        BDLocation location = BaiduLocation.getInstance(this).requestLocation(new BaiduLocation.ILocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                currentLocation = new Location(location);
            }
        });
        if (location != null) {
            currentLocation = new Location(location);
        }
    }

    @Override
    public final void setSearchText(String text) {
        // Saves the keyword and refreshes first, so the submitted text shows in history while the
        // results load.
        SearchHistoryController.deleteHistory(text);
        historyController.refreshHistory();
        resultContainer.setVisibility(View.VISIBLE);
        // The condition must be set before loadPois, because loading uses the keyword and location
        // stored here.
        resultFragment.setSearchCondition(text, currentLocation);
        resultFragment.loadPois();
    }

    @Override
    public final void setSearchHint(String text) {
        // The text is ignored. Any change in the search box hides the result area.
        resultContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Prefixing "" turns the CharSequence into a String. The cast relies on only TextView tags
        // registering this listener.
        String text = "" + ((TextView) v).getText();
        searchBoxController.setSearchText(text);
        searchBoxController.onSubmit(text);
    }

    @Override
    public final BaseSearchBoxController createController() {
        // The controller receives this activity as its ISearchBoxContainer, which is how it
        // reaches setSearchText, setSearchHint and getSuggestList.
        return new SearchPoiController(this);
    }

    @Override
    public final ListView getSuggestList() {
        return listView;
    }
}
