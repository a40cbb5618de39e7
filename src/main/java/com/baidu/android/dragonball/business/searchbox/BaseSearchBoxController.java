/*
 * Base class for search controllers. The constructor builds a SearchBoxView, adds it to the
 * container's search container, and routes the view's text-change and submit events to the
 * abstract onTextChanged and onSubmit. A back click goes to container.closeSearch. Because the
 * constructor calls getHostContext and getSearchContainer, the container's views must exist before
 * a controller is built. The remaining methods pass straight through to the view.
 */
package com.baidu.android.dragonball.business.searchbox;

import android.content.Context;

public abstract class BaseSearchBoxController {
    protected SearchBoxView searchBoxView;
    protected Context context;
    protected ISearchBoxContainer container;

    public BaseSearchBoxController(ISearchBoxContainer container, int searchBoxViewId) {
        this.context = container.getHostContext();
        this.container = container;
        // An id of -1 makes SearchBoxView keep its default layout.
        searchBoxView = new SearchBoxView(context, searchBoxViewId);
        searchBoxView.setSearchBoxViewListener(new SearchBoxView.SearchBoxViewListener() {
            @Override
            public void onTextChanged2(String text) {
                // The boolean results of onTextChanged and onSubmit are ignored by this bridge.
                BaseSearchBoxController.this.onTextChanged(text);
            }

            @Override
            public void onSubmit(String text) {
                BaseSearchBoxController.this.onSubmit(text);
            }

            @Override
            public void onBackClick() {
                BaseSearchBoxController.this.container.closeSearch();
            }
        });
        // 把SearchBoxView加入UI容器中
        this.container.getSearchContainer().addView(searchBoxView);
    }

    /** 清除搜索框焦点 */
    public final void clearSearchFocus() {
        searchBoxView.clearFocus();
    }

    /**
     * 设置搜索框文字
     * @param text .
     */
    public final void setSearchText(String text) {
        // Uses setTextDirect, so the change does not call back into onTextChanged.
        searchBoxView.setTextDirect(text);
    }

    /**
     * 获取搜索框文字
     * @return .
     */
    public final String getSearchText() {
        return searchBoxView.getText();
    }

    /**
     * 设置提示文字
     * @param text .
     */
    public final void setHintText(String text) {
        searchBoxView.setHintText(text);
    }

    /** 禁止搜索框的onFocuseChange事件 */
    public final void disableFocusChangeMonitor() {
        // After this call, gaining focus no longer reports the current text to onTextChanged.
        searchBoxView.setFocusChangeMonitor(false);
    }

    /**
     * 文本改动事件
     * @param str .
     * @return .
     */
    public abstract boolean onTextChanged(String str);

    /**
     * 提交事件
     * @param text .
     * @return .
     */
    public abstract boolean onSubmit(String text);
}
