/*
 * Backs a feed list in which an optional header view, the Feed objects and an optional footer view
 * share one list. The feeds can be replaced, appended to or deleted, and the footer can be added
 * or removed. The footer is kept at the end of the list. getItemViewType tells rows apart by
 * position, and getView reuses a recycled view only when it matches that position's kind. Created
 * item views report deletions back through onDelete.
 */
package com.baidu.android.dragonball.business.superplus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.android.dragonball.BaseInputBoxActivity;
import com.baidu.android.dragonball.business.superplus.bean.Feed;
import com.baidu.android.dragonball.business.superplus.view.FeedItemView;

import java.util.ArrayList;
import java.util.List;

public class FeedListAdapter extends BaseAdapter implements FeedItemView.OnDelListener {

    private Context context;

    private FeedItemView.Type type;

    /**
     * Mixed contents: the header View at index 0 if present, then Feed objects, then the footer
     * View last if present.
     */
    private List<Object> items;

    private View headerView;

    private View footerView;

    public FeedListAdapter(Context context, FeedItemView.Type dataType) {
        this.type = dataType;
        this.context = context;
        this.items = new ArrayList<Object>();
    }

    /**
     * Rebuilds the list from scratch in header, feeds, footer order; null feeds still leaves the
     * header and footer in place.
     */
    public final void setFeeds(List<Feed> feeds) {
        items.clear();
        if (headerView != null) {
            items.add(headerView);
        }
        if (feeds != null) {
            items.addAll(feeds);
        }
        if (footerView != null) {
            items.add(footerView);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes the footer out before appending and then re-adds it, so the footer stays last; for
     * example [f1, footer] plus [f2] gives [f1, f2, footer]. A null list changes nothing and sends
     * no notification.
     */
    public final void addFeeds(List<Feed> feeds) {
        if (feeds != null) {
            if (footerView != null) {
                // 先删除footerview
                items.remove(footerView);
            }
            items.addAll(feeds);
            // 添加footerview
            if (footerView != null) {
                items.add(footerView);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only the first footer is accepted; a second call while one is set is ignored until
     * removeFooterView clears it.
     */
    public final void addFooterView(View v) {
        if (footerView == null) {
            footerView = v;
            items.add(footerView);
            notifyDataSetChanged();
        }
    }

    public final void removeFooterView() {
        if (footerView != null) {
            items.remove(footerView);
            footerView = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes by equals; the list is refreshed only if the feed was actually present.
     */
    @Override
    public final void onDelete(Feed feed) {
        if (items.remove(feed)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Three kinds: 0 for a feed row, 1 for the header, 2 for the footer.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, a footer and two feeds the count is 4: position 0 gives 1, position 3
        // gives 2, and positions 1 and 2 give 0.
        if (position == 0 && headerView != null) {
            return 1;
        }

        if (position == (getCount() - 1) && footerView != null) {
            return 2;
        }

        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FeedItemView itemView = null;
        View v = view;
        int itemType = getItemViewType(position);
        // convertView有无可能和其他view type混淆，如果出现这种情况，这儿需要过滤一下
        if (v != null) {
            if (v == headerView) {
                if (position != 0) {
                    v = null;
                }
            } else if (v == footerView) {
                if (position != getCount() - 1) {
                    v = null;
                }
            } else {
                if ((position == 0 && headerView != null)
                    || (position == getCount() - 1 && footerView != null)) {
                    v = null;
                }
            }
        }

        if (v == null) {
            if (itemType == 0) {
                // Only a BaseInputBoxActivity has an input box; the feed tab's MainActivity has none.
                itemView = new FeedItemView(context, type, context instanceof BaseInputBoxActivity
                        ? ((BaseInputBoxActivity) context).getInputboxController() : null);
                // Registering this adapter lets a delete inside the row remove the feed from this
                // list.
                v = itemView;
                itemView.setOnDeleteListener(this);
            } else if (itemType == 1) {
                v = headerView;
            } else {
                v = footerView;
            }
        }

        // The instanceof check keeps a header or footer object from being cast and bound as a
        // Feed.
        if (itemType == 0 && items.get(position) instanceof Feed) {
            itemView = (FeedItemView) v;
            Feed feed = (Feed) items.get(position);
            itemView.setData(feed);
        }

        return v;
    }
}
