/*
 * Shows stored search keywords as clickable rows inside a LinearLayout and rebuilds those rows
 * only when the stored list differs from the one last shown. refreshHistory loads the list from
 * DaoHelper, compares it with cachedHistory through isHistoryChanged, and inflates one row per
 * keyword whose click hands that keyword to the listener. The constructor renders at once, and
 * callers refresh again after saving a keyword.
 */
package com.baidu.android.dragonball.business.poi;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.dao.DaoHelper;
import com.baidu.android.dragonball.dao.SearchHistoryEntity;

import java.util.List;

public class SearchHistoryController {
    private Context context;
    /**
     * The list rendered last, or null when the latest load returned null. It is used only to
     * detect changes.
     */
    private List<SearchHistoryEntity> cachedHistory;
    private LinearLayout container;
    /**
     * Read at click time rather than when rows are built, so it may be set after the constructor
     * has already rendered the rows.
     */
    OnItemClickedListener itemClickListener;

    public interface OnItemClickedListener {
        public void onItemClicked(final String item);
    }

    public SearchHistoryController(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        refreshHistory();
    }


    public final void setOnItemClickedListener(OnItemClickedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Despite its name, this stores the keyword through saveSearchKeyWord, so it appears on the
     * next refreshHistory.
     */
    public static void deleteHistory(String keyWord) {
        DaoHelper.getInstance().saveSearchKeyWord(keyWord);
    }

    public final void refreshHistory() {
        final List<SearchHistoryEntity> historyItems = DaoHelper.getInstance().loadAllHistory();
        // Because isHistoryChanged reports a change whenever either list is null, this early
        // return happens only when both lists exist and hold the same keywords in the same order.
        if ((historyItems != null || cachedHistory != null) && !isHistoryChanged(historyItems)) {
            return;
        }
        // A null load leaves the existing rows in place but still clears cachedHistory below, so
        // the next non-null load rebuilds.
        if (historyItems != null) {
            container.removeAllViews();
            for (SearchHistoryEntity entity : historyItems) {
                final String keyWord = entity.getKeyWord();
                // Inflating with the container as root attaches the row and returns the container,
                // which is why the new row is fetched as the last child.
                View.inflate(context, R.layout.dragon_widget_history_item, container);
                final int childCount = container.getChildCount();
                if (childCount > 0) {
                    View child = container.getChildAt(childCount - 1);
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClicked(keyWord);
                            }
                        }
                    });
                    TextView label = ButterKnife.findById(child, R.id.dragon_history_label);
                    label.setText(keyWord);
                }
            }
        }
        cachedHistory = historyItems;
    }

    /**
     * Comparison is by position, so the same keywords in a new order count as changed and trigger
     * a full rebuild.
     */
    private boolean isHistoryChanged(List<SearchHistoryEntity> newItems) {
        if (cachedHistory == null || newItems == null) {
            return true;
        }
        final int oldSize = cachedHistory.size();
        final int newSize = newItems.size();
        if (oldSize != newSize) {
            return true;
        }
        for (int i = 0; i < oldSize; i++) {
            String oldkey = cachedHistory.get(i).getKeyWord();
            String newkey = newItems.get(i).getKeyWord();
            if (!oldkey.equals(newkey)) {
                return true;
            }
        }
        return false;
    }
}
