package com.baidu.agile.framework.view.widgets.slidingmenu.lib;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A side menu: the menu (behind view) lies under the content (above view), and opening slides the
 * content to the right until only behindOffset of it stays visible. It opens and closes from code
 * or by dragging the content sideways; a tap on the visible strip of content closes it.
 */
public class SlidingMenu extends FrameLayout {

    /** Called when the menu starts to open. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Called when the menu is fully open. */
    public interface OnOpenedListener {
        void onOpened();
    }

    /** Called when the menu is fully closed. */
    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final int touchSlop;
    private OnOpenListener openListener;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;
    private int behindOffset;
    private float fadeDegree;
    private int touchModeAbove;
    private boolean showing;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        above.setBackgroundColor(0xFFFFFFFF);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the menu view. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the content view. */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /** Width of content left visible while the menu is open, in px. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        ((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
        behind.requestLayout();
    }

    /** How much the menu is darkened while it is still mostly covered (0..1). */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** 0: drag from the left edge only, 1: drag anywhere on the content, 2: no dragging. */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    /** Whether the menu is open. */
    public boolean isMenuShowing() {
        return showing;
    }

    /** Closes the menu. */
    public void showContent() {
        moveTo(false);
    }

    /** Opens a closed menu, closes an open one. */
    public void toggle() {
        moveTo(!showing);
    }

    /** A drag that starts on this view does not move the menu. */
    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    private int openWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void moveTo(boolean open) {
        boolean wasShowing = showing;
        showing = open;
        if (open && !wasShowing && openListener != null) {
            openListener.onOpen();
        }
        setTranslation(open ? openWidth() : 0);
        if (open && openedListener != null) {
            openedListener.onOpened();
        } else if (!open && wasShowing && closedListener != null) {
            closedListener.onClosed();
        }
    }

    private void setTranslation(float x) {
        above.setTranslationX(x);
        float fraction = openWidth() == 0 ? 0 : x / openWidth();
        behind.setAlpha(1f - fadeDegree * (1f - fraction));
    }

    private boolean onIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.isShown() && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = above.getTranslationX();
                dragging = false;
                // while open, the visible strip of content belongs to the menu
                return showing && ev.getX() >= above.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                boolean allowed = showing || (touchModeAbove == 1 && !onIgnoredView(ev))
                        || (touchModeAbove == 0 && downX < touchSlop * 3);
                if (touchModeAbove != 2 && allowed && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && touchModeAbove != 2 && Math.abs(ev.getX() - downX) > touchSlop
                        && (showing || (touchModeAbove == 1 && !onIgnoredView(ev))
                        || (touchModeAbove == 0 && downX < touchSlop * 3))) {
                    dragging = true;
                }
                if (dragging) {
                    setTranslation(Math.max(0, Math.min(openWidth(), downTranslation + ev.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveTo(above.getTranslationX() > openWidth() / 2f);
                } else if (showing) {
                    moveTo(false);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
