package com.baidu.android.dragonball.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.tipprovider.ITipProvider;

/**
 * 侧边菜单项：图标加文字，右侧显示提示（未读数或红点），数据来自ITipProvider
 */
public class SlidingMenuItemView extends LinearLayout implements ITipProvider.IDataChangeListener {

    private TextView textView;
    private TextView tipView;
    private ITipProvider provider;
    // true 显示数目，false 只显示红点
    private boolean useCount = true;

    public SlidingMenuItemView(Context context) {
        this(context, null);
    }

    public SlidingMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(getResources().getColor(R.color.start_tip));
        tipView.setBackgroundDrawable(dot);
        tipView.setVisibility(View.GONE);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenuItemView);
            textView.setText(a.getText(R.styleable.SlidingMenuItemView_android_text));
            if (a.hasValue(R.styleable.SlidingMenuItemView_android_textSize)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimensionPixelSize(R.styleable.SlidingMenuItemView_android_textSize, 0));
            }
            if (a.hasValue(R.styleable.SlidingMenuItemView_android_textColor)) {
                textView.setTextColor(a.getColorStateList(R.styleable.SlidingMenuItemView_android_textColor));
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    a.getDrawable(R.styleable.SlidingMenuItemView_android_drawableLeft), null, null, null);
            textView.setCompoundDrawablePadding(
                    a.getDimensionPixelSize(R.styleable.SlidingMenuItemView_android_drawablePadding, 0));
            a.recycle();
        }
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = size / 2;
        addView(tipView, lp);
    }

    public final void setUseCount(boolean useCount) {
        this.useCount = useCount;
        if (provider != null) {
            onDataChanged(provider.getCount());
        }
    }

    /**
     * 换提示来源；null 时取消监听并隐藏提示
     */
    public final void setProvider(ITipProvider provider) {
        if (this.provider != null) {
            this.provider.removeDataChangeListener(this);
        }
        this.provider = provider;
        if (provider != null) {
            provider.addDataChangeListener(this);
            onDataChanged(provider.getCount());
        } else {
            onDataChanged(0);
        }
    }

    @Override
    public final void onDataChanged(int count) {
        if (count > 0) {
            tipView.setText(useCount ? String.valueOf(count) : "");
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }
}
