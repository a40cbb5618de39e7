/*
 * A text input bar with a send button, laid over an activity's content view when needed.
 * getInstance keeps one bar per Context, held weakly in a static map keyed by the context's
 * hashCode. show stores the listeners and the window's soft-input mode, switches the window to
 * adjust-resize, adds the bar full-size to the content FrameLayout and opens the keyboard. A touch
 * on the bar, the back key, or a send the input listener accepts each dismisses it the same way.
 * The attached flag, set and cleared as the bar enters and leaves a window, guards show and each
 * dismissal.
 */
package com.baidu.android.dragonball.view.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.agile.framework.view.tip.ToastTip;
import com.baidu.android.dragonball.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 文本输入栏
 *
 */
public class InputBar extends RelativeLayout {

    /**
     * 当按下发送按钮时的回调数据
     */
    public interface OnInputListener {
        /**
         * 输入框点击按钮事件，可以在这里做一些自定义逻辑，如果返回true，则该控件自动隐藏，返回false则控件保持显示
         * @param input     文本内容
         * @return
         */
        boolean onInput(CharSequence input);
    }

    /**
     * 当隐藏输入框时的回调函数
     */
    public interface OnHideListener {
        /**
         * 该控件将要隐藏
         */
        void onHide();
    }

    private OnInputListener inputListener;

    private OnHideListener hideListener;

    private EditText editText;

    private Button sendButton;

    /**
     * Captured by show before the mode is switched, and written back on each dismissal.
     */
    private int originalSoftInputMode;

    /**
     * Keyed by the context's hashCode with weak values, so the map does not keep a bar reachable.
     * An entry whose bar has been collected is removed the next time its key is looked up.
     */
    private static Map<Integer, WeakReference<InputBar>> instances = new HashMap<Integer, WeakReference<InputBar>>();

    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reacts to touches delivered to the bar itself that its children did not consume.
            // Dismissal calls onHide, restores the soft-input mode, hides the keyboard, removes
            // the bar and clears its text. It returns false, so normal touch handling still runs.
            if (attached) {
                hideListener.onHide();
                ((Activity) getContext()).getWindow().setSoftInputMode(originalSoftInputMode);
                ToastTip.hideSoftInput(getContext(), editText);
                FrameLayout layout = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
                layout.removeView(InputBar.this);
                setText("");
            }
            return false;
        }
    };

    private OnKeyListener keyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // A press delivers both a down and an up event. The first one removes the bar, which
            // detaches it and clears attached, so the second does nothing.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (attached) {
                    hideListener.onHide();
                    ((Activity) getContext()).getWindow().setSoftInputMode(originalSoftInputMode);
                    ToastTip.hideSoftInput(getContext(), editText);
                    FrameLayout layout = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
                    layout.removeView(InputBar.this);
                    setText("");
                }
            }
            return false;
        }
    };

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == sendButton) {
                // The bar closes only when a listener exists and returns true. Otherwise the text
                // stays and the bar stays shown.
                if (inputListener != null && inputListener.onInput(editText.getText().toString())) {
                    if (attached) {
                        hideListener.onHide();
                        ((Activity) getContext()).getWindow().setSoftInputMode(originalSoftInputMode);
                        ToastTip.hideSoftInput(getContext(), editText);
                        FrameLayout layout = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
                        layout.removeView(InputBar.this);
                        setText("");
                    }
                }
            }
        }
    };

    /**
     * Used only by getInstance. The context must be an Activity, because show and the dismiss
     * paths cast it.
     */
    private InputBar(Context context) {
        super(context);
        initView(context);
    }

    public InputBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public InputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private boolean attached = false;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * 获取指定Activity的InputBar
     * @param context
     * @return
     */
    public static InputBar getInstance(Context context) {
        // For example, a second call with the same activity returns the bar from the first call
        // for as long as that bar is still reachable.
        Integer code = context.hashCode();
        WeakReference<InputBar> instanceReference;
        if (instances.containsKey(code)) {
            instanceReference = instances.get(code);
            if (instanceReference.get() != null) {
                return instanceReference.get();
            } else {
                // The stale entry is dropped, and a new bar is created and stored below.
                instances.remove(code);
            }
        }
        InputBar instance = new InputBar(context);
        instanceReference = new WeakReference<InputBar>(instance);
        instances.put(code, instanceReference);
        return instance;
    }

    /**
     * 输入栏显示并输入监听事件
     * @param inputListener     输入栏中数据发送事件监听
     * @param hideListener      隐藏时监听事件
     */
    public final void show(OnInputListener inputListener, OnHideListener hideListener) {
        // Does nothing while the bar is already shown, so listeners passed to a second call during
        // that time are not stored.
        if (!attached) {
            try {
                this.inputListener = inputListener;
                this.hideListener = hideListener;
                Activity activity = (Activity) getContext();
                // Saved before the change so that every dismissal can put it back.
                originalSoftInputMode = activity.getWindow().getAttributes().softInputMode;
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                FrameLayout layout = (FrameLayout) activity.findViewById(android.R.id.content);
                // Added as a full-size child of android.R.id.content, so it lies over the
                // activity's own layout.
                layout.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                setOnKeyListener(keyListener);
                setOnTouchListener(touchListener);
                ToastTip.showSoftInput(getContext(), editText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 设置输入按钮的显示字符
     * @param resId     文本Id
     */
    public void setButtonText(int resId) {
        sendButton.setText(resId);
    }

    /**
     * 设置输入按钮的显示字符
     * @param text
     */
    public void setButtonText(CharSequence text) {
        sendButton.setText(text);
    }

    /**
     * 设置输入框的提示文本
     * @param resId
     */
    public void setHint(int resId) {
        editText.setHint(resId);
    }

    /**
     * 设置输入框的提示文本
     * @param hint
     */
    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /**
     * 设置输入框中的文本
     * @param text
     */
    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * 初始化view操作
     * @param context   当前的上下文环境
     */
    private void initView(Context context) {
        inflate(context, R.layout.input_bar_layout, this);
        editText = (EditText) findViewById(R.id.information_et_content);
        sendButton = (Button) findViewById(R.id.edit_bar_send_btn);
        sendButton.setOnClickListener(clickListener);
        // The key listener is also set on the EditText, which has focus while the user types, so
        // back pressed there dismisses the bar too.
        editText.setOnKeyListener(keyListener);
    }
}
