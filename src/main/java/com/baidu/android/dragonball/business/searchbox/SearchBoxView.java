/*
 * Search bar widget that inflates a layout into itself and wires an EditText and the back, search
 * and clear buttons to one SearchBoxViewListener. Typing, gaining focus, an IME search action or
 * Enter, and a tap on the search button are reported as onTextChanged2 or onSubmit. The
 * settingText flag lets setTextDirect change the text without notifying the listener. When the
 * view is built, it takes focus and posts a task that forces the soft keyboard open 300 ms later;
 * that task is removed on detach.
 */
package com.baidu.android.dragonball.business.searchbox;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.BaseKeyListener;
import android.text.method.DateKeyListener;
import android.text.method.DateTimeKeyListener;
import android.text.method.DialerKeyListener;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.text.method.TimeKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.R;

public class SearchBoxView extends RelativeLayout
        implements View.OnClickListener {

    /** 搜索框的布局文件 */
    private int layoutResId = R.layout.search_box_view;
    private View rootView;
    /** 搜索按钮 */
    private View searchButton;
    /** 清除按钮 */
    private View clearButton;
    /** 返回按钮 */
    private View backButton;
    /** 输入框 */
    private EditText editText;
    /** 赋值文字时不引起下拉列表的出现，默认否 */
    private boolean settingText = false;

    /** 搜索框事件处理接口 */
    public interface SearchBoxViewListener {
        void onTextChanged2(String text);

        void onSubmit(String text);

        void onBackClick();
    }

    /** 搜索框事件监听 */
    private SearchBoxViewListener listener;
    /** 是否对焦点改变进行监控，默认是监控的 */
    private boolean focusMonitorEnabled = true;

    public SearchBoxView(Context context, int layoutId) {
        super(context);
        // -1 is the sentinel that keeps the default search_box_view layout.
        if (layoutId != -1) {
            layoutResId = layoutId;
        }
        initView(context, layoutResId);
    }

    public void setFocusChangeMonitor(boolean isEnabled) {
        focusMonitorEnabled = isEnabled;
    }

    /**
     * The XML constructors always use the default layout.
     */
    public SearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, layoutResId);
    }

    public SearchBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, layoutResId);
    }

    private void initView(Context context, int layoutId) {
        // 加载布局文件,将自身作为其布局的父结点
        rootView = View.inflate(context, layoutId, this);
        // 控件可获得焦点，触摸模式下也可得到焦点
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);

        // 输入框
        editText = (EditText) rootView.findViewById(R.id.search_box_edit_text);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // 输入框事件监听
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            /*
             * (non-Javadoc)
             * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
             * boolean)
             */
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus gain the current text is reported, even if it is unchanged;
                // setFocusChangeMonitor(false) turns this off.
                if (hasFocus && focusMonitorEnabled
                        && listener != null) {
                    listener.onTextChanged2(getText());
                }

            }

        });

        // 输入框事件监听
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            /*
             * (non-Javadoc)
             * @see
             * android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView
             * , int, android.view.KeyEvent)
             */
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Accepts the IME search action or a hardware Enter key. It submits only on key
                // down and returns true whenever a listener is set.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 点击虚拟键盘搜索按钮的处理
                    // 处理外接键盘按Enter的响应
                    if (listener != null) {
                        // An IME search action arrives with a null event and submits at once; a
                        // hardware Enter sends down and up, and only the down submits, while both
                        // return true.
                        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                            listener.onSubmit(editText.getText().toString());
                        }
                        result = true;
                    }
                }
                return result;
            }

        });

        // 文本被改动
        editText.addTextChangedListener(new TextWatcher() {

            /*
             * (non-Javadoc)
             * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence,
             * int, int, int)
             */
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            /*
             * (non-Javadoc)
             * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
             * int, int, int)
             */
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            /*
             * (non-Javadoc)
             * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
             */
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text; this runs for every change,
                // including those made by setTextDirect.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // A change made by setTextDirect updates the clear button but is not reported to
                // the listener.
                if (!settingText && listener != null) {
                    listener.onTextChanged2(s.toString());
                }
            }
        });

        editText.requestFocus();
        // The keyboard is requested after a delay rather than at once; the same runnable instance
        // is removed on detach.
        editText.postDelayed(showKeyboardRunnable, 300);

        backButton = rootView.findViewById(R.id.back);
        searchButton = rootView.findViewById(R.id.search_icon);
        // The buttons are looked up after the watcher is registered; no text is set before this
        // point, so the watcher does not run earlier.
        clearButton = rootView.findViewById(R.id.search_box_clear_icon);
        // 注册点击事件
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
        protected void onDetachedFromWindow() {
        // 取消显示键盘的任务
        editText.removeCallbacks(showKeyboardRunnable);
        super.onDetachedFromWindow();
    }

    private Runnable showKeyboardRunnable = new Runnable() {

        public void run() {
            try {
                InputMethodManager inputMgr = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                editText.requestFocus();
                // SHOW_FORCED opens the keyboard without a touch; any exception here is swallowed,
                // so a failure only means no keyboard.
                inputMgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            } catch (Exception e) {
            }
        }
    };

    /**
     * 设置提示文字
     * @param text .
     */
    public void setHintText(String text) {
        editText.setHint(text);
    }

    /**
     * 设置键盘样式
     * @param type .
     */
    public void setInputType(int type) {
        // 设置键盘
        BaseKeyListener keyListener;
        // Maps input-type bits to a key listener. Example: TYPE_CLASS_NUMBER with FLAG_SIGNED
        // gives DigitsKeyListener(sign true, decimal false).
        switch (type & EditorInfo.TYPE_MASK_CLASS) {
            case EditorInfo.TYPE_CLASS_NUMBER:
                keyListener = DigitsKeyListener.getInstance(
                        (type & EditorInfo.TYPE_NUMBER_FLAG_SIGNED) != 0,
                        (type & EditorInfo.TYPE_NUMBER_FLAG_DECIMAL) != 0);
                break;
            case EditorInfo.TYPE_CLASS_TEXT:
                TextKeyListener.Capitalize cap = TextKeyListener.Capitalize.NONE;
                // Capitalisation is chosen by precedence: characters, then words, then sentences,
                // then none.
                if ((type & EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0) {
                    cap = TextKeyListener.Capitalize.CHARACTERS;
                } else if ((type & EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS) != 0) {
                    cap = TextKeyListener.Capitalize.WORDS;
                } else if ((type & EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES) != 0) {
                    cap = TextKeyListener.Capitalize.SENTENCES;
                }
                keyListener = TextKeyListener.getInstance(
                        (type & EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT) != 0, cap);
                break;
            case EditorInfo.TYPE_CLASS_DATETIME:
                switch (type & EditorInfo.TYPE_MASK_VARIATION) {
                    case EditorInfo.TYPE_DATETIME_VARIATION_DATE:
                        keyListener = DateKeyListener.getInstance();
                        break;
                    case EditorInfo.TYPE_DATETIME_VARIATION_TIME:
                        keyListener = TimeKeyListener.getInstance();
                        break;
                    // Any date-time variation other than date or time gets the combined listener.
                    default:
                        keyListener = DateTimeKeyListener.getInstance();
                        break;
                }
                break;
            case EditorInfo.TYPE_CLASS_PHONE: // 拨号键盘
                keyListener = DialerKeyListener.getInstance();
                break;
            // Any other class gets the plain text listener.
            default: // 默认字符键盘
                keyListener = TextKeyListener.getInstance();
                break;
        }
        editText.setKeyListener(keyListener);
    }

    /**
     * 直接设置文字
     * @param str .
     */
    public void setTextDirect(String str) {
        // setText fires afterTextChanged synchronously, so the flag is already reset when this
        // method returns; the focus listener does not check the flag.
        settingText = true;
        editText.setText(str);
        settingText = false;
    }

    /**
     * 设置文字
     * @param str .
     */
    public void setText(String str) {
        // Unlike setTextDirect, this change is reported to the listener through onTextChanged2.
        editText.setText(str);
    }

    /**
     * 清空搜索框焦点
     */
    public void clearFocus() {
        editText.clearFocus();
    }

    /**
     * 获取文本字符串
     * @return .
     */
    public String getText() {
        return editText.getText().toString();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_icon:
                if (listener != null) {
                    listener.onSubmit(editText.getText().toString());
                }
                break;
            case R.id.search_box_clear_icon:
                // 清空搜索框
                editText.setText("");
                break;
            case R.id.back:
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置searchBoxViewListener
     * @param l .
     */
    public void setSearchBoxViewListener(SearchBoxViewListener l) {
        listener = l;
    }
}
