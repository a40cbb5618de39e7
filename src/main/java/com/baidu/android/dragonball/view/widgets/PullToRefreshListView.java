package com.baidu.android.dragonball.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.agile.framework.view.widgets.pulllv.RefreshableListView;

/**
 * 应用里用的下拉刷新、上拉加载列表
 */
public class PullToRefreshListView extends RefreshableListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
