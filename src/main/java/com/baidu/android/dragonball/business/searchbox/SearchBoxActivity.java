/*
 * Abstract activity that hosts a search box and acts as its ISearchBoxContainer. onCreate inflates
 * the search_box layout and looks up the suggestion list, result list and bottom container.
 * onResume then builds the controller once through createController, so the controller always
 * finds those views in place. The controller's view is placed into BaseActivity's headerView.
 * Closing hides the soft keyboard and finishes the activity, and onDestroy hides the keyboard
 * again if a view still holds focus.
 */
package com.baidu.android.dragonball.business.searchbox;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.tools.SystemUtil;

public abstract class SearchBoxActivity extends BaseActivity implements ISearchBoxContainer {
    /** 搜索控制器 */
    public BaseSearchBoxController searchBoxController;
    /** 输入后的建议列表 */
    protected ListView suggestList;
    /** 搜索结果列表 */
    protected ListView resultList;
    /** 底部容器 */
    protected ViewGroup bottomContainer;

    /**
     * Called when the activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after previously being
     *        shut down then this Bundle contains the data it most recently supplied in
     *        onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_box);
        suggestList = (ListView) findViewById(R.id.search_suggest_list);
        resultList = (ListView) findViewById(R.id.search_result_list);
        bottomContainer = (ViewGroup) findViewById(R.id.search_bottom_container);
    }

    @Override
    public final void initTitleBar() {
        // Final, so subclasses cannot bring back BaseActivity's title bar.
        setTitleVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops later onResume calls from building a second controller, which would
        // add a second SearchBoxView to the header.
        if (searchBoxController == null) {
            searchBoxController = createController();
        }
    }

    /**
     * @return 搜索控制器
     */
    public abstract BaseSearchBoxController createController();

    /**
     * 得到主机context
     * @return .
     */
    @Override
    public final Context getHostContext() {
        return this;
    }

    @Override
    public final ListView getResultList() {
        return resultList;
    }

    @Override
    public ListView getSuggestList() {
        return suggestList;
    }

    @Override
    public final ViewGroup getSearchContainer() {
        // The controller adds its SearchBoxView into this view, so headerView must be a ViewGroup.
        return (ViewGroup) headerView;
    }

    /** 底部容器 */
    @Override
    public final ViewGroup getBottomContainer() {
        return bottomContainer;
    }

    @Override
    public final void closeSearch() {
        SystemUtil.hideSoftInput(this);
        // The keyboard is hidden before finish so it does not stay open over the previous screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses whichever view holds focus at destroy time; with no focused view there is no window
        // token, and nothing is hidden.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focusView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
