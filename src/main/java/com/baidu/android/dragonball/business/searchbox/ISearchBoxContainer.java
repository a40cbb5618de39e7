package com.baidu.android.dragonball.business.searchbox;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Host for a search controller. getHostContext and getSearchContainer are called from the
 * controller's constructor, so they must work before it is created.
 */
public interface ISearchBoxContainer {
    /**
     * 得到宿主的视图根容器
     * @return .
     */
    ViewGroup getSearchContainer();

    /**
     * 得到宿主的底部容器
     * @return .
     */
    ViewGroup getBottomContainer();

    /**
     * 得到宿主的提示列表
     * @return .
     */
    ListView getSuggestList();

    /**
     * 得到宿主的结果列表
     * @return .
     */
    ListView getResultList();

    /**
     * 得到宿主的Context
     * @return .
     */
    Context getHostContext();

    /**
     * 关闭输入法并finish掉
     */
    void closeSearch();

    /**
     * 设置搜索框hint
     * @param s .
     */
    void setSearchHint(String s);

    /**
     * 设置搜索关键词
     * @param s .
     */
    void setSearchText(String s);
}
