/*
 * One labelled row of a form: a name label, an EditText for the content, optional top and bottom
 * divider lines, a loading view and a layout for extra views. init inflates the layout, binds the
 * fields, then applies XML attributes: divider flags, maximum length, initial content and name,
 * and a mode. In input mode the field is focusable only in the EDIT state. In option mode a click
 * while in EDIT opens a single-choice dialog over a string array, and the chosen option becomes
 * the field's text. setContent does nothing in option mode, so the text follows selectedIndex.
 */
package com.baidu.android.dragonball.view.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.R;

public class InformationTextView extends RelativeLayout implements View.OnClickListener {

    /**
     * Bit flags for setDividerLineStyle. 2 shows the top line, 4 the bottom line, 6 both, and
     * other bits are ignored.
     */
    private static final int DIVIDER_TOP = 1 << 1;

    private static final int DIVIDER_BOTTOM = 1 << 2;

    /**
     * The mode comes from XML. Only MODE_INPUT changes focusability with state, and only
     * MODE_OPTION gets the click dialog.
     */
    private static final int MODE_INPUT = 1;

    private static final int MODE_OPTION = 3;

    /**
     * Package-visible so the view injector can assign this field and the view fields below.
     */
    TextView nameView;

    EditText contentEdit;

    View topLine;

    View bottomLine;

    View loadingView;

    LinearLayout customLayout;

    /**
     * Starts as null, so the first setInformationState call always applies its state.
     */
    private InformationLayout.InformationState state;

    private String[] options;

    private int mode;

    private int dialogStyle;

    /**
     * -1 means nothing has been chosen. The dialog then preselects option 0.
     */
    private int selectedIndex = -1;

    public InformationTextView(Context context) {
        super(context);
        init(context, null);
    }

    public InformationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InformationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout must be inflated before injection, since the injector looks up required child
        // views. Injection must in turn come before the setters below that use those fields.
        inflate(getContext(), R.layout.information_textview, this);
        ButterKnife.inject(this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.information);
            // Attribute index 0 is read as divider flags with a default of 1. That default has
            // neither the top bit (2) nor the bottom bit (4), so no line is shown unless the
            // attribute sets one.
            int line = typedArray.getInt(0, 1);
            setDividerLineStyle(line);
            // A default of -1 means no limit, because setMaxLength ignores values that are not
            // positive.
            setMaxLength(typedArray.getInt(6, -1));
            int resIdName = typedArray.getResourceId(4, -1);
            int resIdContent = typedArray.getResourceId(5, -1);
            // Name and content are string resource ids, and -1 means the attribute is absent.
            if (resIdContent != -1) {
                setContentInternal(getResources().getString(resIdContent));
            }

            if (resIdName != -1) {
                setName(getResources().getString(resIdName));
            }
            mode = typedArray.getInt(2, MODE_INPUT);
            if (mode == MODE_OPTION) {
                // The options come from an array resource. setOptions then calls
                // setSelectionIndex(-1), which does nothing, so any content set above stays.
                // dialogStyle holds a string resource used as the dialog title.
                setOptions(typedArray.getResourceId(3, -1));
                contentEdit.setOnClickListener(this);
                dialogStyle = typedArray.getResourceId(1, R.string.information_dialog_title);
            }
            typedArray.recycle();
            // The field starts unfocusable until setInformationState(EDIT) enables it in input
            // mode. This only happens when XML attributes are present.
            setFocusableIntarnal(false);
        }
    }

    public void setCustom(View view) {
        // Each call adds one more view to customLayout. Earlier views are not removed.
        customLayout.addView(view);
    }

    /**
     * 设置imm软键盘显示或者隐藏
     * 
     * @param shown true 显示 false 隐藏
     */
    public final void setSoftInputShown(boolean shown) {
        if (contentEdit != null) {
            try {
                InputMethodManager imm = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Showing requests focus first and then forces the keyboard for the field. Hiding
                // uses the field's window token. Any exception is swallowed, so this method never
                // throws.
                if (shown) {
                    contentEdit.requestFocus();
                    imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks in states other than EDIT are ignored. The list shows at most 3 rows: for
        // example, 5 options give 3 rows and 2 options give 2.
        if (state == InformationLayout.InformationState.EDIT) {
            int rows = 3;
            if (options.length <= 3) {
                rows = options.length;
            }
            new CustomAlertDialog.Builder(getContext())
                    .setListRows(rows)
                    .setTitleRes(dialogStyle)
                    .setSingleChoiceList(options, selectedIndex >= 0 ? selectedIndex : 0,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Tapping an item applies it and closes the dialog straight
                                    // away, without waiting for confirm.
                                    setSelectionIndex(which);
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButtonRes(R.string.dg_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A negative which is mapped to the option checked when the dialog opened.
                            if (which < 0) {
                                which = selectedIndex >= 0 ? selectedIndex : 0;
                            }
                            setSelectionIndex(which);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButtonRes(R.string.dg_cancel, null)
                    .showDialog();
        }
    }

    public void setDividerLineStyle(int line) {
        // This only turns lines on and never hides one. For example, 6 shows both lines.
        if ((line & DIVIDER_BOTTOM) != 0) {
            bottomLine.setVisibility(View.VISIBLE);
        }
        if ((line & DIVIDER_TOP) != 0) {
            topLine.setVisibility(View.VISIBLE);
        }
    }

    public void setSelectionIndex(int index) {
        // Negative indexes are ignored, so the -1 from setOptions leaves the content unchanged. A
        // non-negative index must lie within options.
        if (index >= 0) {
            selectedIndex = index;
            setContentInternal(options[selectedIndex]);
        }
    }

    public int getSelectionIndex() {
        return selectedIndex;
    }

    public void setInformationState(InformationLayout.InformationState s) {
        // Setting the same state again does nothing. INVISIBLE keeps the hidden view's space, so
        // the row's layout does not shift between LOAD and the other states.
        if (state != s) {
            state = s;
            int loadVisibility = View.INVISIBLE;
            int contentEditVisibility = View.INVISIBLE;
            boolean focusable = false;
            if (s == InformationLayout.InformationState.LOAD) {
                loadVisibility = View.VISIBLE;
            } else if (s == InformationLayout.InformationState.EDIT) {
                focusable = true;
                loadVisibility = View.INVISIBLE;
                contentEditVisibility = View.VISIBLE;
            } else {
                loadVisibility = View.INVISIBLE;
                contentEditVisibility = View.VISIBLE;
            }
            // Focusability changes only in input mode. In option mode the field stays unfocusable
            // and a click opens the dialog instead.
            if (mode == MODE_INPUT) {
                setFocusableIntarnal(focusable);
            }
            loadingView.setVisibility(loadVisibility);
            contentEdit.setVisibility(contentEditVisibility);
        }

    }

    public void setMaxLength(int length) {
        // Values that are not positive leave the existing filters alone. A positive value replaces
        // all current filters with a single length filter.
        if (length > 0) {
            InputFilter[] fs = new InputFilter[] {
                    new InputFilter.LengthFilter(length)
            };
            contentEdit.setFilters(fs);
        }

    }

    private void setFocusableIntarnal(boolean focusable) {
        contentEdit.setFocusable(focusable);
        // Enabling also turns on focusable-in-touch-mode, then requests and clears focus, so the
        // field ends up focusable but not focused.
        if (focusable) {
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.requestFocus();
            contentEdit.clearFocus();
        }
    }

    public void setOptions(int arrayResId) {
        // Applies the current selectedIndex to the new array, so a selection made earlier shows
        // that index's text from the new array.
        options = getContext().getResources().getStringArray(arrayResId);
        setSelectionIndex(selectedIndex);
    }

    public void setContent(String content) {
        // In option mode the text is changed only through setSelectionIndex.
        if (mode == MODE_OPTION) {
            return;
        }
        setContentInternal(content);
    }

    private void setContentInternal(String content) {
        contentEdit.setText(content);
    }

    public String getContent() {
        // In option mode this is the text of the selected option.
        return contentEdit.getText().toString();
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
