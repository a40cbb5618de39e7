/*
 * Builds an alert dialog whose whole face comes from its own dialog_custom layout, inflated once
 * in the constructor and installed by show() in place of the stock content. Title, icon, message,
 * buttons, list and custom view each appear only when set, because setting one makes its panel
 * visible. Button listeners are kept in each button's tag and list listeners in the ListView's
 * tag, and onClick and onItemClick read them back to dispatch. The nested Builder creates one
 * dialog up front and forwards every setter to it, and list selection lives in a HashSet shared
 * with DialogArrayAdapter.
 */
package com.baidu.agile.framework.view.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.tools.SystemUtil;

import java.util.HashSet;

public class CustomAlertDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View contentView;
	private View customView;
	private boolean dismissOnPositive = true;
	/**
	 * Null for plain item lists and custom adapters, and a fresh set for single- and multi-choice
	 * lists. The same instance is handed to DialogArrayAdapter, so changes made in onItemClick
	 * show after notifyDataSetChanged.
	 */
	HashSet<Integer> selectedPositions;//目前支持单选和多选，如果同时要支持单选和多选，这个数据结构还要和单选结构合并，另一个选择是用两个数据结构来管理（单选和多选都用）

	@Override
	public void dismiss() {
		// Any exception from the platform dismiss is caught and printed, so callers, including
		// onClick, never see it.
		try {
			super.dismiss();

		} catch (Exception e) {
			e.printStackTrace(); // If it's aleady destroyed, log error message in Logcat
		}
	}

	@Override
	public void setIcon(int resId) {
		// Resolves the resource and delegates to the Drawable overload, so both paths show the
		// title view.
		Drawable img = getContext().getResources().getDrawable(resId);
		setIcon(img);
	}

	@Override
	public void setIcon(Drawable icon) {
		// The icon goes on the left of this layout's own title TextView, which is made visible
		// even when no title text was set.
		TextView titleView = (TextView) contentView.findViewById(R.id.dialog_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}

	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getString(resId));
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView titleView = (TextView) contentView.findViewById(R.id.dialog_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	/**
	 * Protected, so dialogs are made through Builder, which also overrides the touch-outside
	 * setting below to true. The layout is inflated with no parent and only becomes the window
	 * content in show().
	 */
	protected CustomAlertDialog(Context context) {
		super(context);
		this.setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the search key is consumed; returning false for every other key leaves back
				// and the rest to default handling.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					// Consume the search key
					return true;
				} else {
					return false;
				}

			}
		});
	}

	public final void hideCustomPanel() {
		FrameLayout customViewContainer = (FrameLayout) contentView.findViewById(R.id.dialog_container);
		// GONE also removes the container's space from the layout, not just its drawing.
		customViewContainer.setVisibility(View.GONE);
	}

	public final void makeBackgroundTransparent() {
		View overlay = contentView.findViewById(R.id.dialog_overlay);
		// Only the overlay's background drawable is faded to alpha 0; its children keep their own
		// opacity.
		overlay.getBackground().setAlpha(0);
	}

	public final void setOverlayClickListener(View.OnClickListener listener) {
		View overlay = contentView.findViewById(R.id.dialog_overlay);
		overlay.setOnClickListener(listener);
	}

	@Override
	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		// Get the layout of buttons panel
		View buttonPanel = contentView.findViewById(R.id.panel_buttons);
		// The panel and separator are shown before whichButton is checked, so an unsupported value
		// such as BUTTON_NEUTRAL still reveals the panel and then returns without setting up a
		// button.
		buttonPanel.setVisibility(View.VISIBLE);
		View hline = contentView.findViewById(R.id.dialog_button_hline);
		hline.setVisibility(View.VISIBLE);

		Button button;
		switch (whichButton) {

		case BUTTON_NEGATIVE:
			button = (Button) contentView.findViewById(R.id.btn_negative);
			break;

		case BUTTON_POSITIVE:
			button = (Button) contentView.findViewById(R.id.btn_positive);
			break;

		default:
			return;
		}
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		// The listener is kept in the tag and read back by onClick; a null listener is allowed and
		// just skips the callback.
		button.setTag(listener);
		button.setOnClickListener(this);

		// Resize the button bar
		ViewGroup.LayoutParams lp = buttonPanel.getLayoutParams();
		// Height and styling are recomputed from both buttons' visibility on every call, so the
		// result does not depend on call order: setting only the positive button gives a 45dp
		// panel with one full-size button, and adding the negative button later restyles both into
		// a 75dp panel with the top and bottom backgrounds.
		if (contentView.findViewById(R.id.btn_positive).getVisibility() == View.VISIBLE
				&& contentView.findViewById(R.id.btn_negative).getVisibility() == View.VISIBLE) {// Positive
																	// and
																	// negative
			lp.height = SystemUtil.dip2px(getContext(), 75.0F);
			this.styleButton(R.id.btn_positive, R.drawable.list_itembg_top, false);
			this.styleButton(R.id.btn_negative, R.drawable.list_itembg_bottom, false);
		} else {// Single button
			lp.height = SystemUtil.dip2px(getContext(), 45.0F);
			// Both ids are styled even though only one is visible, so the hidden one is already in
			// single-button form.
			this.styleButton(R.id.btn_positive, R.drawable.list_itembg, true);
			this.styleButton(R.id.btn_negative, R.drawable.list_itembg, true);

		}
		buttonPanel.setLayoutParams(lp);

		button.setSelected(false);
	}

	/**
	 * 
	 * @param buttonID
	 *            ID of the button to style
	 * @param bgResId
	 *            background's ID
	 * @param singleButton
	 *            whether the button occupies the whole panel
	 */
	private void styleButton(int buttonID, int bgResId, boolean singleButton) {
		// Background of the button
		Button positiveButton = (Button) contentView.findViewById(buttonID);
		// The variable holds whichever button buttonID names, positive or negative.
		positiveButton.setBackgroundResource(bgResId);
		// The cast requires the button's parent to give it margin layout params.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) positiveButton.getLayoutParams();
		Context context = getContext();

		if (singleButton) {// occupy whole panel
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.setMargins(0, 0, 0, 0);
		} else {// Two buttons, occupy half panel
			// Worked example: with margin 12dp and intermargin 10dp, the negative button gets 22dp
			// left and 12dp right, and the positive 12dp left and 22dp right.
			int margin = SystemUtil.dip2px(context, 12.0F);
			int intermargin = SystemUtil.dip2px(context, 10.0F);

			lp.height = SystemUtil.dip2px(context, 45.0F);
			if (buttonID == R.id.btn_negative) {
				lp.setMargins(margin + intermargin, 0, margin, 0);
			} else if (buttonID == R.id.btn_positive) {
				lp.setMargins(margin, 0, margin + intermargin, 0);
			}

		}

		positiveButton.setLayoutParams(lp);
	}

	/**
	 * The message shares dialog_scrollview with the list that getListView reveals.
	 */
	@Override
	public void setMessage(CharSequence message) {
		// Show message view
		contentView.findViewById(R.id.dialog_scrollview).setVisibility(View.VISIBLE);
		// Message panel
		contentView.findViewById(R.id.dialog_message_panel).setVisibility(View.VISIBLE);
		// Show message content
		TextView messageTextView = (TextView) contentView.findViewById(R.id.dialog_message);
		messageTextView.setText(message);
	}

	@Override
	public void setView(View view) {
		ViewGroup customViewContainer = (ViewGroup) contentView
				.findViewById(R.id.dialog_linearlayout_customView);
		// Show the panel
		customViewContainer.setVisibility(View.VISIBLE);
		// Any earlier custom view is removed, so only the last one set is kept, and it is
		// remembered for the soft-keyboard check in show().
		customViewContainer.removeAllViews();
		customViewContainer.addView(view);
		customView = view;
	}

	@Override
	public ListView getListView() {
		// Not a pure getter: it reveals the scroll view and the list, which is how the Builder's
		// list setters make the list appear.
		contentView.findViewById(R.id.dialog_scrollview).setVisibility(View.VISIBLE);
		ListView lv = (ListView) contentView.findViewById(R.id.dialog_listView);
		lv.setVisibility(View.VISIBLE);
		return lv;
	}

	@Override
	public void show() {
		// super.show() runs first so AlertDialog creates and installs its own content;
		// setContentView afterwards replaces it with this layout, whereas the reverse order would
		// let the stock content be installed last.
		super.show();
		setContentView(contentView);
		// Let text editors in the custom view bring up the soft keyboard
		if (customView != null) {
            if (containsTextEditor(customView)) {
                // A zero value under the FLAG_ALT_FOCUSABLE_IM mask clears just that flag and
                // leaves the other window flags as they are.
                getWindow().setFlags(0,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }
	}
	
	/**
	 * Depth-first search that checks the view itself, then its children from last to first, and
	 * stops at the first view that reports being a text editor.
	 */
	private static boolean containsTextEditor(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        } else if (v instanceof ViewGroup) {
            final ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                if (containsTextEditor(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
	
	
	
	//======================================================================
    // Event Handler Override
	//======================================================================
	@Override
	public void onClick(View v) {

		// The tagged listener runs before any dismiss, so it can still read the dialog's state.
		// The positive button dismisses while dismissOnPositive is true, its initial value; the
		// negative button always dismisses.
		if (v.getId() == R.id.btn_positive) {
			DialogInterface.OnClickListener listener = (OnClickListener) v.getTag();
			if (listener != null)
				listener.onClick(this, BUTTON_POSITIVE);
			if (dismissOnPositive) {
				dismiss();
			}

		} else if (v.getId() == R.id.btn_negative) {
			DialogInterface.OnClickListener listener = (OnClickListener) v.getTag();
			if (listener != null)
				listener.onClick(this, BUTTON_NEGATIVE);
			dismiss();
		}
	}

	/**
	 * The ListView tag set by the Builder decides the mode: a DialogInterface.OnClickListener
	 * serves plain, adapter and single-choice lists, and an OnMultiChoiceClickListener serves
	 * multi-choice. With no tag the click is ignored, selection included.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		ListView listView = (ListView) adapterView;
		Object listener = listView.getTag();
		if (listener != null) {
			if (listener instanceof DialogInterface.OnClickListener) {
				// Only single-choice lists have a non-null set here, so plain lists go straight to
				// the callback. Example: with {1}, tapping row 3 leaves {3}.
				if(selectedPositions != null){//Single select
					selectedPositions.clear();
					selectedPositions.add(position);
					BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
					adapter.notifyDataSetChanged();
				}
				
				OnClickListener _listener = (OnClickListener) listener;
				if (_listener != null)
					_listener.onClick(this, position);
			} else if (listener instanceof DialogInterface.OnMultiChoiceClickListener) {// 多选模式下点击选项，处理变色、回调接口等事件
				
				// Tapping toggles membership, and the callback gets the new state: with {0, 2},
				// tapping row 2 leaves {0} and reports false.
				if(selectedPositions.contains(position))// Already selected, remove it
					selectedPositions.remove(position);
				else
					selectedPositions.add(position);
				
				//Inform the change
				BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
				// The cast holds for DialogArrayAdapter, the adapter setMultiChoiceItems installs.
				adapter.notifyDataSetChanged();
				OnMultiChoiceClickListener _listener = (OnMultiChoiceClickListener) listener;
				if (_listener != null)
					_listener.onClick(this, position, selectedPositions.contains(position));
			}
		}
	}

	//====================================================================================
    // Builder Implementation
    //====================================================================================
	public static class Builder extends AlertDialog.Builder {

		/**
		 * Made once in the constructor; every setter changes it at once, and create() and show()
		 * hand back this same instance.
		 */
		CustomAlertDialog dialog;
		Context context;

		public Builder(Context context) {
			super(context);
			this.context = context;
			dialog = new CustomAlertDialog(context);
			// Overrides the false set in the dialog constructor, so Builder-made dialogs cancel on
			// an outside touch unless changed later.
			dialog.setCanceledOnTouchOutside(true);
		}

		final public Builder hideCustomPanel() {
			dialog.hideCustomPanel();
			return this;
		}

		final public Builder makeBackgroundTransparent() {
			dialog.makeBackgroundTransparent();
			return this;
		}

		final public Builder setOverlayClickListener(View.OnClickListener listener) {
			dialog.setOverlayClickListener(listener);
			return this;
		}

		final public Builder setListRows(int rows) {
			ListView lv = dialog.getListView();
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			// Height is one list_height row times rows; for example, a 48px row with rows 3 gives
			// 144px. getListView also reveals the list.
			lp.height = context.getResources().getDimensionPixelSize(R.dimen.list_height) * rows;
			lv.setLayoutParams(lp);
			return this;
		}

		final public CustomAlertDialog getDialog() {
			return this.dialog;
		}

		@Override
		public AlertDialog show() {
			return showDialog();
		}

		/**
		 * The platform setters forward to final variants that return CustomAlertDialog.Builder, so
		 * a chain that needs the custom methods should use those variants.
		 */
		@Override
		public AlertDialog.Builder setTitle(CharSequence title) {
			return setTitleText(title);
		}

		@Override
		public AlertDialog.Builder setTitle(int titleId) {
			return setTitleRes(titleId);
		}

		final public Builder setTitleText(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}

		final public CustomAlertDialog.Builder setTitleRes(int titleId) {
			dialog.setTitle(titleId);
			return this;
		}
		
		@Override
		public AlertDialog.Builder setMessage(int messageId) {
			return setMessageRes(messageId);
		}

		@Override
		public AlertDialog.Builder setMessage(CharSequence message) {
			return setMessageText(message);
		}

		final public Builder setMessageText(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		final public Builder setMessageRes(int messageId) {
			dialog.setMessage(context.getString(messageId));
			return this;
		}

		@Override
		public AlertDialog.Builder setPositiveButton(CharSequence text, OnClickListener listener) {
			return setPositiveButtonText(text, listener);
		}

		@Override
		public AlertDialog.Builder setPositiveButton(int textId, OnClickListener listener) {
			return setPositiveButtonRes(textId, listener);
		}

		final public Builder setPositiveButtonText(CharSequence text, OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, text, listener);
			return this;
		}

		final public Builder setPositiveButtonRes(int textId, OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, context.getString(textId), listener);
			return this;
		}

		@Override
		public AlertDialog.Builder setNegativeButton(CharSequence text, OnClickListener listener) {
			return setNegativeButtonText(text, listener);
		}

		@Override
		public AlertDialog.Builder setNegativeButton(int textId, OnClickListener listener) {
			return setNegativeButtonRes(textId, listener);
		}
		
		final public Builder setNegativeButtonText(CharSequence text, OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, text, listener);
			return this;
		}

		final public Builder setNegativeButtonRes(int textId, OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, context.getString(textId), listener);
			return this;
		}

		@Override
		public AlertDialog.Builder setCancelable(boolean cancelable) {
			// Applied straight to the dialog, since this Builder never builds a new one.
			dialog.setCancelable(cancelable);
			return this;
		}

		@Override
		public AlertDialog.Builder setOnCancelListener(OnCancelListener onCancelListener) {
			dialog.setOnCancelListener(onCancelListener);
			return this;
		}

		@Override
		public AlertDialog.Builder setIcon(int drwableId) {
			dialog.setIcon(drwableId);
			return this;
		}

		@Override
		public AlertDialog.Builder setIcon(Drawable drawable) {
			dialog.setIcon(drawable);
			return this;
		}

		@Override
		public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int position, OnClickListener listener) {
			return setSingleChoiceList(items, position, listener);
		}

		public final Builder setSingleChoiceList(CharSequence[] items, int position, OnClickListener listener) {
			ListView lv = dialog.getListView();
			//Sync data structure
			dialog.selectedPositions = new HashSet<Integer>();//Internal data structure
			// A new set each call; a position outside the item range, such as -1, leaves nothing
			// preselected.
			if(position >= 0 && position < items.length)
				dialog.selectedPositions.add(position);
			
			// The dialog's own set instance goes to the adapter, so later clicks show up without
			// rebuilding it.
			lv.setAdapter(new DialogArrayAdapter(context, DialogArrayAdapter.DIALOG_TYPE_SINGLE, items, dialog.selectedPositions));
			lv.setTag(listener);
			lv.setOnItemClickListener(dialog);
			return this;
		}

		@Override
		public AlertDialog.Builder setItems(CharSequence[] items, OnClickListener listener) {
			return setItemsList(items, listener);
		}

		public final Builder setItemsList(CharSequence[] items, OnClickListener listener) {
			ListView lv = dialog.getListView();
			// A null selection makes onItemClick only call the listener, and the NONE type with a
			// null set draws no check icons.
			dialog.selectedPositions = null;// No need for normal items
			lv.setAdapter(new DialogArrayAdapter(context, DialogArrayAdapter.DIALOG_TYPE_NONE, items, null));
			lv.setTag(listener);
			lv.setOnItemClickListener(dialog);
			return this;
		}

		@Override
		public AlertDialog.Builder setView(View view) {
			return setCustomView(view);
		}

		final public Builder setCustomView(View view) {
			dialog.setView(view);
			return this;
		}

		@Override
		public AlertDialog.Builder setAdapter(ListAdapter adapter, OnClickListener listener) {
			ListView lv = dialog.getListView();
			// Any ListAdapter is accepted because, with a null selection set, onItemClick never
			// casts it.
			dialog.selectedPositions = null;// No need for adapter
			lv.setAdapter(adapter);
			lv.setTag(listener);
			lv.setOnItemClickListener(dialog);
			return this;
		}

		final public CustomAlertDialog showDialog() {
			dialog.show();
			return dialog;
		}

		/**
		 * Returns the prebuilt dialog without showing it; calling create twice gives the same
		 * object.
		 */
		@Override
		public AlertDialog create() {
			return dialog;
		}

		@Override
		public AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
				DialogInterface.OnMultiChoiceClickListener listener) {
			ListView lv = dialog.getListView();
			//Sync data structure
			dialog.selectedPositions = new HashSet<Integer>();//Internal data structure
			// Requires a non-null checkedItems; each true index is copied, so {true, false, true}
			// gives {0, 2}. The array is not updated later, because the set holds the live state.
			for(int i = 0; i < checkedItems.length; i++){
				if(checkedItems[i])
					dialog.selectedPositions.add(i);
			}			
			
			lv.setAdapter(new DialogArrayAdapter(context, DialogArrayAdapter.DIALOG_TYPE_MULTI, items, dialog.selectedPositions));
			lv.setTag(listener);
			lv.setOnItemClickListener(dialog);
			return this;
		}
	}
}
