/*
 * Shows a POI's opening hours, phone, address and cost, hiding each row whose value is empty.
 * setData stores the POI and switches row visibility. A click on the phone row opens a confirm
 * dialog that places a call to the stored number, and a click on the address row opens the map at
 * the POI's location. All three rows register this click handler, but onClick acts only on phone
 * and address, and it reads the POI stored by the last non-null setData.
 */
package com.baidu.android.dragonball.business.poi.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.PoiMapHelper;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;

public class PoiSummaryView extends LinearLayout implements View.OnClickListener {

    PoiResponseBo poiInfo;

    private TextView openingView, phoneView, addressView, costView;

    private View openingContainer, phoneContainer, addressContainer;

    /**
     * The three-argument LinearLayout constructor exists from Honeycomb on; the annotation tells
     * lint that this constructor targets that API.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PoiSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PoiSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PoiSummaryView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        // The phone number is read both for the dialog message and again when the dial button is
        // pressed, from whatever POI is stored at that moment.
        if (v == phoneContainer) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
            builder.setTitleRes(R.string.call_title);
            builder.setMessageText(poiInfo.getPhone());
            builder.setNegativeButtonRes(R.string.call_cancel, null);
            builder.setPositiveButtonRes(R.string.call_dial, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_CALL places the call directly instead of opening the dialer, so the
                    // app needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + poiInfo.getPhone()));
                    getContext().startActivity(intent);
                }
            });
            builder.getDialog().show();
        } else if (v == addressContainer) {
            PoiMapHelper.launchPoiMap(getContext(), poiInfo.getLocation());
        }
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_poi_summary, this);
        setBackgroundResource(R.color.view_background);
        // The opening-hours text lives under the text_time id in this layout.
        this.openingView = (TextView) findViewById(R.id.text_time);
        this.phoneView = (TextView) findViewById(R.id.poi_info_phone_content);
        this.addressView = (TextView) findViewById(R.id.poi_info_address_content);
        this.costView = (TextView) findViewById(R.id.poi_info_cost_content);
        this.openingContainer = findViewById(R.id.poi_info_opening_container);
        this.phoneContainer = findViewById(R.id.poi_info_phone_container);
        this.addressContainer = findViewById(R.id.poi_info_address_container);
        openingContainer.setOnClickListener(this);
        phoneContainer.setOnClickListener(this);
        addressContainer.setOnClickListener(this);
    }

    public void setData(PoiResponseBo responseBo) {
        // A null argument hides the opening, phone and address rows but keeps the previous POI and
        // leaves the cost view as it was.
        if (responseBo != null) {
            this.poiInfo = responseBo;
            if (!TextUtils.isEmpty(responseBo.getOpenning())) {
                this.openingContainer.setVisibility(VISIBLE);
                this.openingView.setText(responseBo.getOpenning());
            } else {
                this.openingContainer.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(responseBo.getPhone())) {
                this.phoneContainer.setVisibility(VISIBLE);
                this.phoneView.setText(responseBo.getPhone());
            } else {
                this.phoneContainer.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(responseBo.getAddress())) {
                this.addressContainer.setVisibility(VISIBLE);
                this.addressView.setText(responseBo.getAddress());
            } else {
                this.addressContainer.setVisibility(GONE);
            }
            // Cost toggles the text view itself rather than a container; here poiInfo is the same
            // object as responseBo.
            if (!TextUtils.isEmpty(responseBo.getCost())) {
                this.costView.setVisibility(VISIBLE);
                this.costView.setText(this.poiInfo.getCost());
            } else {
                this.costView.setVisibility(GONE);
            }
        } else {
            this.openingContainer.setVisibility(GONE);
            this.phoneContainer.setVisibility(GONE);
            this.addressContainer.setVisibility(GONE);
        }
    }
}
