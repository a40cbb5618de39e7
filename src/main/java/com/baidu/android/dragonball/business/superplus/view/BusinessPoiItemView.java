/*
 * Shows one point of interest as a title line and an address line, inflated from a layout into
 * this LinearLayout. Each constructor inflates the layout and caches the two text views, so
 * setData can be called any number of times to rebind the row.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;

public class BusinessPoiItemView extends LinearLayout {

	private TextView titleView;
	private TextView addressView;

	public BusinessPoiItemView(Context context) {
		super(context);
		initView(context);
	}

	public BusinessPoiItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BusinessPoiItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.business_item_poi, this);
		titleView = (TextView) findViewById(R.id.business_poi_title);
		addressView = (TextView) findViewById(R.id.business_poi_address);
	}
	
	/**
	 * A null item is ignored, so the row keeps whatever title and address were bound before.
	 */
	public void setData(PoiResponseBo item) {
		if (item != null) {
			titleView.setText(item.getTitle());
			addressView.setText(item.getAddress());
		}
	}

}
