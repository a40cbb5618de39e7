/*
 * Reads the text size, colour, custom loading and empty layouts, texts and empty drawable once, in
 * the constructor. showState finds a child by id; the first time an id is missing, it creates a
 * state view and appends it. It then makes only the children with that id visible. showContent
 * relies on the content being child 0, which holds because state views are appended after it.
 */
package com.baidu.agile.framework.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.dragonball.R;

/**
 * Shows one of its children at a time: the content (its first child) or a state view picked by
 * id. The states may be children declared in the layout; the built-in loading, empty and error
 * states (R.id.state_loading, state_empty, state_error) are made on first use from the
 * stateLayout attributes.
 */
public class StateLayout extends FrameLayout {

    private float textSize;
    private int textColor;
    private int loadingLayout;
    private int emptyLayout;
    private CharSequence loadingText;
    private CharSequence emptyText;
    private int emptyDrawable;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stateLayout);
        // 0 means the built-in text views keep their default size.
        textSize = a.getDimension(R.styleable.stateLayout_android_textSize, 0);
        textColor = a.getColor(R.styleable.stateLayout_android_textColor, 0xFF999999);
        // A resource id of 0 means no custom layout, so the built-in view is made instead.
        loadingLayout = a.getResourceId(R.styleable.stateLayout_loadingLayout, 0);
        emptyLayout = a.getResourceId(R.styleable.stateLayout_emptyLayout, 0);
        loadingText = a.getText(R.styleable.stateLayout_loadingText);
        emptyText = a.getText(R.styleable.stateLayout_emptyText);
        emptyDrawable = a.getResourceId(R.styleable.stateLayout_emptyDrawable, 0);
        a.recycle();
    }

    /** Shows the child with this id and hides the others. */
    public void showState(int viewId) {
        if (findChild(viewId) == null) {
            // Any id that is not found is created, even one that is not one of the three built-in
            // states.
            addView(createState(viewId), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i).getId() == viewId ? VISIBLE : GONE);
        }
    }

    /** Shows the content (the first child) and hides every state. */
    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == 0 ? VISIBLE : GONE);
        }
    }

    /**
     * Returns the first child with the id, or null.
     */
    private View findChild(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private View createState(int viewId) {
        View view;
        if (viewId == R.id.state_loading && loadingLayout != 0) {
            // Inflated without attaching, so showState can add it with its own full-size params.
            view = LayoutInflater.from(getContext()).inflate(loadingLayout, this, false);
        } else if (viewId == R.id.state_empty && emptyLayout != 0) {
            view = LayoutInflater.from(getContext()).inflate(emptyLayout, this, false);
        } else {
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(textColor);
            if (textSize > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (viewId == R.id.state_loading) {
                // The loading state puts a spinner above its text.
                box.addView(new ProgressBar(getContext()));
                text.setText(loadingText != null ? loadingText : getContext().getText(R.string.state_loading_text));
            } else if (viewId == R.id.state_empty) {
                text.setText(emptyText != null ? emptyText : getContext().getText(R.string.state_empty_text));
                // With emptyDrawable at 0, no drawable is shown above the text.
                text.setCompoundDrawablesWithIntrinsicBounds(0, emptyDrawable, 0, 0);
            } else {
                // The error id and any other unknown id get the error text.
                text.setText(R.string.state_error_text);
            }
            box.addView(text);
            view = box;
        }
        // The id lets findChild find this view on the next showState call, so it is made only
        // once.
        view.setId(viewId);
        return view;
    }
}
