/*
 * A vertical info card built in code without a layout file: a black title, a dark grey address,
 * then a confirm button, all on a white background.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.R;

/**
 * Info window of the picked map point: its title, its address and a confirm button.
 */
public class MapDialogView extends LinearLayout {

    private TextView titleText;
    private TextView addressText;
    private Button confirmButton;

    public MapDialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        addressText = new TextView(context);
        addressText.setTextColor(Color.DKGRAY);
        confirmButton = new Button(context);
        confirmButton.setText(R.string.confirm);
        // The order of these calls sets the top-to-bottom order of the card.
        addView(titleText);
        addView(addressText);
        addView(confirmButton);
    }

    /**
     * Replaces any listener set before; with none set, clicking the button does nothing.
     */
    public void setConfirmListener(OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Both texts are replaced together; a null value shows as an empty line.
     */
    public void setContent(String title, String address) {
        titleText.setText(title);
        addressText.setText(address);
    }
}
