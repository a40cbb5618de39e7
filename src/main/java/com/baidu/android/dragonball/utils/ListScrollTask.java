package com.baidu.android.dragonball.utils;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ListView;

/**
 * While the input bar is open, keeps the tapped row of a list at the bottom of the list's visible
 * part, shifted by the host activity's getTopOffset().
 */
public class ListScrollTask implements ViewTreeObserver.OnGlobalLayoutListener {

    /** A host activity whose list rows may need a shifted scroll position. */
    public interface IScrollListActivity {
        int getTopOffset();
    }

    /** A list row that carries its item. */
    public interface IListScrollItem {
        int getType();

        Object getItemData();
    }

    private final View view;

    public ListScrollTask(View view) {
        this.view = view;
    }

    public void start() {
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        onGlobalLayout();
    }

    public void stop() {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        View row = view;
        ViewParent parent = row.getParent();
        while (parent instanceof View && !(parent instanceof ListView)) {
            row = (View) parent;
            parent = row.getParent();
        }
        if (!(parent instanceof ListView)) {
            return;
        }
        ListView list = (ListView) parent;
        int offset = view.getContext() instanceof IScrollListActivity
                ? ((IScrollListActivity) view.getContext()).getTopOffset() : 0;
        int top = list.getHeight() - row.getHeight() + offset;
        // Scrolls only when the row is elsewhere, so the layout it causes ends here.
        if (row.getTop() != top) {
            list.setSelectionFromTop(list.getPositionForView(row), top);
        }
    }
}
