package com.baidu.agile.framework.view.widgets.pulllv;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.dragonball.R;

/**
 * A list refreshed by pulling it down from its top (OnUpdateTask) and extended by pulling it up
 * from its end (OnPullUpUpdateTask). A task's start and end run on the UI thread, its middle on a
 * worker thread, where it may wait for the answer its start asked for.
 */
public class RefreshableListView extends ListView {

    public interface OnUpdateTask {
        /** UI thread: starts the refresh. */
        void onUpdateStart();

        /** Worker thread: may block until the refresh is done. */
        void updateInBackground();

        /** UI thread: after the refresh. */
        void onUpdateEnd();
    }

    public interface OnPullUpUpdateTask {
        /** UI thread: starts loading more. */
        void onPullUpStart();

        /** Worker thread: may block until the next page is there. */
        void pullUpInBackground();

        /** UI thread: after loading more. */
        void onPullUpEnd();
    }

    private Activity activity;
    private OnUpdateTask updateTask;
    private OnPullUpUpdateTask pullUpTask;
    private TextView headerTip;
    private TextView footerTip;
    private boolean updating;
    private boolean noMoreData;
    private float downY;
    private final int pullDistance;

    public RefreshableListView(Context context) {
        this(context, null);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /** Turns on pull-down refresh; the activity runs the task's UI-thread steps. */
    public void enablePullDown(Activity activity) {
        this.activity = activity;
        if (headerTip == null) {
            headerTip = addTip(true);
        }
    }

    /** Turns on pull-up loading; the activity runs the task's UI-thread steps. */
    public void enablePullUp(Activity activity) {
        this.activity = activity;
        if (footerTip == null) {
            footerTip = addTip(false);
        }
    }

    public void setOnUpdateTask(OnUpdateTask task) {
        this.updateTask = task;
    }

    public void setOnPullUpUpdateTask(OnPullUpUpdateTask task) {
        this.pullUpTask = task;
    }

    /** No further pages: pulling up does nothing until the next refresh. */
    public void setNoMoreData() {
        noMoreData = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!updating && headerTip != null && atTop() && ev.getY() - downY > 0) {
                    showTip(headerTip, ev.getY() - downY > pullDistance
                            ? R.string.pull_release_to_refresh : R.string.pull_down_to_refresh);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dy = ev.getActionMasked() == MotionEvent.ACTION_UP ? ev.getY() - downY : 0;
                if (!updating && headerTip != null && updateTask != null && atTop() && dy > pullDistance) {
                    run(true);
                } else if (!updating && footerTip != null && pullUpTask != null && !noMoreData
                        && getLastVisiblePosition() == getCount() - 1 && -dy > pullDistance) {
                    run(false);
                } else if (!updating && headerTip != null) {
                    headerTip.setVisibility(GONE);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void run(final boolean refresh) {
        updating = true;
        if (refresh) {
            noMoreData = false;
            showTip(headerTip, R.string.pull_refreshing);
            updateTask.onUpdateStart();
        } else {
            showTip(footerTip, R.string.pull_up_loading);
            pullUpTask.onPullUpStart();
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    updateTask.updateInBackground();
                } else {
                    pullUpTask.pullUpInBackground();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updating = false;
                        (refresh ? headerTip : footerTip).setVisibility(GONE);
                        if (refresh) {
                            updateTask.onUpdateEnd();
                        } else {
                            pullUpTask.onPullUpEnd();
                        }
                    }
                });
            }
        });
    }

    private void showTip(TextView tip, int text) {
        tip.setText(text);
        tip.setVisibility(VISIBLE);
    }

    /** A tip row, hidden in a wrapper so the list shows no gap while it is hidden. */
    private TextView addTip(boolean header) {
        LinearLayout wrapper = new LinearLayout(getContext());
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setMinHeight(pullDistance);
        tip.setVisibility(GONE);
        wrapper.addView(tip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (header) {
            addHeaderView(wrapper, null, false);
        } else {
            addFooterView(wrapper, null, false);
        }
        return tip;
    }
}
