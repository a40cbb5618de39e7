/*
 * After the rows are drawn, finds the section of the first visible adapter row and gets that
 * section's header view from the adapter, reusing the last one. It measures the header to the list
 * width and draws it at the top, shifted up when the next section's header row reaches it. Only
 * adapters implementing PinnedSectionedHeaderAdapter, directly or inside a wrapper, get a pinned
 * header.
 */
package com.baidu.agile.framework.view.widgets.pinnedlist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A list whose current section's header stays drawn at the top while its rows scroll under it;
 * the next header pushes it up.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView);

        int getHeaderViewType();

        int getCount();
    }

    private View pinnedHeader;
    private float pinnedOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        // List header views are subtracted so the position indexes the adapter; while one of them
        // is still the first visible row, the position is negative and nothing is pinned.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!(adapter instanceof PinnedSectionedHeaderAdapter) || position < 0 || getChildCount() == 0) {
            return;
        }
        PinnedSectionedHeaderAdapter sectioned = (PinnedSectionedHeaderAdapter) adapter;
        if (position >= sectioned.getCount()) {
            return;
        }
        int section = sectioned.getSectionForPosition(position);
        pinnedHeader = sectioned.getSectionHeaderView(section, pinnedHeader);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // The width is exact, inside the padding; the height is left to the header itself.
        pinnedHeader.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        // the next section's header, when it reaches the pinned one, pushes it up
        pinnedOffset = 0;
        // Child 1 is the row under the first visible one; the pinned header moves only when that
        // row is a section header.
        if (getChildCount() > 1 && position + 1 < sectioned.getCount() && sectioned.isSectionHeader(position + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < pinnedHeader.getHeight()) {
                // Example: a 40px header with the next header's top at 25px is drawn at -15, so
                // its bottom meets that row.
                pinnedOffset = nextTop - pinnedHeader.getHeight();
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), pinnedOffset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
