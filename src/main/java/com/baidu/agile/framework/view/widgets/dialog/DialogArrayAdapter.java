/*
 * Renders dialog list rows from dialog_list_item, putting each item's text in the item_list
 * TextView. For single- or multi-choice lists it also adds a right-hand selected or unselected
 * icon, looked up in a position set the caller owns. CustomAlertDialog passes the same HashSet it
 * changes on clicks, so notifyDataSetChanged redraws the icons from the current selection.
 */
package com.baidu.agile.framework.view.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.android.dragonball.R;

import java.util.HashSet;

public class DialogArrayAdapter extends ArrayAdapter<CharSequence> {

	/**
	 * Type values pick the icon pair: NONE leaves both icons 0, so no check icon is drawn.
	 */
	static final int DIALOG_TYPE_NONE = 0;
	static final int DIALOG_TYPE_SINGLE = 1;
	static final int DIALOG_TYPE_MULTI = 2;

	private LayoutInflater inflater;
	private int selectedDrawable;
	private int unselectedDrawable;
	private HashSet<Integer> checkedItems;
	private int layoutResId;
	private int[] drawables;

	public DialogArrayAdapter(Context context, int type, CharSequence[] objects, HashSet<Integer> checkedItems) {
		super(context, R.layout.dialog_list_item, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutResId = R.layout.dialog_list_item;

		drawables = null;
		if (type == DIALOG_TYPE_SINGLE) {
			this.selectedDrawable = R.drawable.selected;
			this.unselectedDrawable = R.drawable.unselected;
		} else if (type == DIALOG_TYPE_MULTI) {
			this.selectedDrawable = R.drawable.checred;
			this.unselectedDrawable = R.drawable.unchecked;
		} else {
			this.selectedDrawable = 0;
			this.unselectedDrawable = 0;
		}
		this.checkedItems = checkedItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = inflater.inflate(layoutResId, parent, false);

		TextView tv = (TextView) convertView.findViewById(R.id.item_list);
		tv.setText(getItem(position));

		if (drawables != null && drawables.length > position) {
			if (drawables[position] > 0)
				tv.setCompoundDrawablesWithIntrinsicBounds(drawables[position], 0, 0, 0);
		}

		// The icon is set in the right slot with the other slots cleared, and it is set again on
		// every bind, so a recycled row never keeps a stale check state.
		if (selectedDrawable != 0 && checkedItems != null) {//Single or Multi
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					checkedItems.contains(position) ? selectedDrawable : unselectedDrawable, 0);
		}

		return convertView;
	}

}
