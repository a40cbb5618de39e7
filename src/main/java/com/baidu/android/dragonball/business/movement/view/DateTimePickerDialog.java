/*
 * Wraps DateTimePicker in an AlertDialog with two buttons and a centered text title that shows the
 * chosen moment. The dialog keeps its own calendar: it starts at the constructor's time, is
 * overwritten field by field each time the picker reports a change, and the title is reformatted
 * from it. A button click passes that calendar's millisecond time to the OnDateTimeSetListener, if
 * one is set.
 */
package com.baidu.android.dragonball.business.movement.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import com.baidu.android.dragonball.R;

/**
 * A dialog that displays datetime picker
 */
public class DateTimePickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener {
    private DateTimePicker picker;
    private OnDateTimeSetListener listener;
    private TextView titleView;
    /**
     * Separate from the picker's calendar; this is the value handed out on click.
     */
    private Calendar calendar = Calendar.getInstance();

    public DateTimePickerDialog(final Context context, final long timeMills) {
        super(context);
        titleView = new TextView(context);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setTextSize(16);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(10, 20, 10, 20);

        this.setCustomTitle(titleView);

        picker = new DateTimePicker(context, timeMills);
        this.setView(picker);
        picker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
            public void onDateTimeChanged(final int year,
                    final int monthOfYear, final int dayOfMonth,
                    final int hourOfDay, final int minuteOfHour) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DATE, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);
                // Seconds are zeroed because the picker has no seconds wheel; milliseconds keep
                // whatever the starting time had.
                calendar.set(Calendar.SECOND, 0);
                updateTitle(calendar.getTimeInMillis());
            }
        });
        // Both buttons use this dialog as their click listener, so each one ends up in onClick.
        this.setButton(context.getResources().getString(R.string.cancel),
                this);
        this.setButton2(context.getResources()
                .getString(R.string.ok), this);

        // Seeds the calendar and the title with the starting time before any change comes from the
        // picker.
        calendar.setTimeInMillis(timeMills);
        updateTitle(calendar.getTimeInMillis());
    }

    private void updateTitle(final long timeMills) {
        // Shows the weekday, the full date with year and the time of day, formatted for the device
        // locale.
        int flag = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR
                | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE;
        this.titleView.setText(DateUtils.formatDateTime(this.getContext(),
                timeMills, flag));
    }

    public final void setOnDateTimeSetListener(
            final OnDateTimeSetListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the calendar's current time in milliseconds to the listener; with no listener set,
     * nothing is reported.
     */
    public void onClick(final DialogInterface dialog, final int which) {
        if (listener != null) {
            listener.onDateTimeSet(calendar.getTimeInMillis());
        }
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(long timeMills);
    }
}
