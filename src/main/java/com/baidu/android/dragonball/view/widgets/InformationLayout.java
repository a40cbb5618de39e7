/*
 * A LinearLayout that controls a group of InformationTextView rows together. It sets their state
 * either for a list of ids or for every direct child, puts a custom view into a row found by id,
 * and hides the soft keyboard through resetFocus. Ids or children that are not an
 * InformationTextView are skipped without error.
 */
package com.baidu.android.dragonball.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class InformationLayout extends LinearLayout {

    /**
     * In InformationTextView, LOAD shows the loading view and hides the content field. EDIT and
     * NORMAL show the field, and in input mode only EDIT makes it focusable.
     */
    public static enum InformationState {
        NORMAL,
        EDIT,
        LOAD
    }

    public InformationLayout(Context context) {
        super(context);
    }

    public InformationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InformationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 根据id查找InformationView，抽象化操作
     * 
     * @param resId 资源id
     * @param customView 用来显示的view
     */
    public final void setCustomView(int resId, View customView) {
        // findViewById searches the whole subtree, so the target need not be a direct child.
        // setInformationState below looks only at direct children.
        View view = findViewById(resId);
        if (view instanceof InformationTextView) {
            ((InformationTextView) view).setCustom(customView);
        }
    }

    /**
     * 根据id设置InformationView的状态NORMAL，EDIT，LOAD
     * 
     * @param state NORMAL, EDIT, LOAD
     * @param resIds 资源id
     */
    public final void setStateForViews(InformationState state, int... resIds) {
        // An empty id list changes nothing.
        for (int i = 0; i < resIds.length; i++) {
            View view = findViewById(resIds[i]);
            if (view instanceof InformationTextView) {
                ((InformationTextView) view).setInformationState(state);
            }
        }
    }

    /**
     * 设置InformationLayout所有的InformationTextView状态
     * 
     * @param state
     */
    public void setInformationState(InformationState state) {
        int length = getChildCount();
        for (int i = 0; i < length; i++) {
            View view = getChildAt(i);
            if (view instanceof InformationTextView) {
                ((InformationTextView) view).setInformationState(state);
            }
        }
    }

    /**
     * 重置InformationLayout焦点
     */
    public final void resetFocus() {
        // Stops after the first InformationTextView child. Hiding works through that row's window
        // token rather than through whichever field currently has focus.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof InformationTextView) {
                ((InformationTextView) child).setSoftInputShown(false);
                break;
            }
        }
    }

}
