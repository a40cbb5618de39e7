/*
 * Builds a date-and-time selector from three NumberPickers inflated from a layout: a seven-entry
 * date wheel, an hour wheel (0–23) and a minute wheel (0–59). The date wheel holds no date of its
 * own. Its listener shifts the shared calendar by how far the wheel moved, then relabels the wheel
 * so the chosen day sits at index 3 again. Hour and minute are kept in separate fields, not in the
 * calendar. Each of the three listeners reports year, zero-based month, day, hour and minute to
 * the registered OnDateTimeChangedListener, if one is set.
 */
package com.baidu.android.dragonball.business.movement.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.baidu.android.dragonball.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A view for selecting a date and time
 */
public class DateTimePicker extends FrameLayout {
    private final NumberPicker datePicker;

    private final NumberPicker hourPicker;

    private final NumberPicker minutePicker;

    /**
     * Holds the selected day; its hour and minute fields are set once from the constructor's time
     * and are not updated by the hour and minute wheels.
     */
    private Calendar calendar = Calendar.getInstance();
    private int hourOfDay;
    private int minuteOfHour;
    /**
     * Label buffer reused on every relabel, one entry for each date wheel value 0–6.
     */
    private String[] dateLabels = new String[7];

    private OnDateTimeChangedListener dateTimeChangedListener;

    private NumberPicker.OnValueChangeListener dateChangeListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(final NumberPicker picker, final int oldVal,
                final int newVal) {
            // The wheel value is an offset, not a date: moving from index 3 to 5 adds two days, so
            // the 10th becomes the 12th, and the relabel below puts the 12th back at index 3.
            calendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            updateDisplayedDates();
            if (dateTimeChangedListener != null) {
                dateTimeChangedListener.onDateTimeChanged(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE), hourOfDay, minuteOfHour);
            }
        }
    };

    private NumberPicker.OnValueChangeListener hourChangeListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(final NumberPicker picker, final int oldVal,
                final int newVal) {
            hourOfDay = hourPicker.getValue();
            if (dateTimeChangedListener != null) {
                dateTimeChangedListener.onDateTimeChanged(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE), hourOfDay, minuteOfHour);
            }
        }
    };

    private NumberPicker.OnValueChangeListener minuteChangeListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(final NumberPicker picker, final int oldVal,
                final int newVal) {
            minuteOfHour = minutePicker.getValue();
            if (dateTimeChangedListener != null) {
                dateTimeChangedListener.onDateTimeChanged(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE), hourOfDay, minuteOfHour);
            }
        }
    };

    public DateTimePicker(final Context context, final long timeMills) {
        super(context);

        // Hour and minute are copied out of the calendar here so the wheels open on the given
        // time.
        calendar.setTime(new Date(timeMills));
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minuteOfHour = calendar.get(Calendar.MINUTE);

        inflate(context, R.layout.datetime_picker, this);

        datePicker = (NumberPicker) findViewById(R.id.np_date);
        // The range is set before the labels are applied, because the seven labels must cover
        // exactly the values 0 to 6.
        datePicker.setMinValue(0);
        datePicker.setMaxValue(6);
        updateDisplayedDates();
        datePicker.setOnValueChangedListener(dateChangeListener);
        setNumberPickerEnableEdit(datePicker);

        hourPicker = (NumberPicker) findViewById(R.id.np_time_hour);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hourOfDay);
        hourPicker.setOnValueChangedListener(hourChangeListener);
        setNumberPickerEnableEdit(hourPicker);

        minutePicker = (NumberPicker) findViewById(R.id.np_time_minute);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minuteOfHour);
        minutePicker.setOnValueChangedListener(minuteChangeListener);

        setNumberPickerEnableEdit(minutePicker);
    }

    // Shows the selected day in the middle, with three days before and after it
    private void updateDisplayedDates() {
        Calendar c = Calendar.getInstance();
        // Works on a copy so the shared calendar is not moved.
        c.setTimeInMillis(calendar.getTimeInMillis());
        // Starts four days back because the loop adds a day before formatting each label: index 0
        // gets three days before the selected day and index 3 gets the day itself.
        c.add(Calendar.DAY_OF_YEAR, -4);
        // Clearing first makes the picker take dateLabels again, since the same array instance is
        // passed back after being refilled.
        datePicker.setDisplayedValues(null);
        for (int i = 0; i < 7; i++) {
            c.add(Calendar.DAY_OF_YEAR, 1);
            dateLabels[i] = (String) DateFormat.format("yyyy.MM.dd EEEE", c);
        }
        datePicker.setDisplayedValues(dateLabels);
        // Recentering leaves room to move up to three days either way on the next change.
        datePicker.setValue(3);
        datePicker.invalidate();
    }

    public void setOnDateTimeChangedListener(
            final OnDateTimeChangedListener listener) {
        this.dateTimeChangedListener = listener;
    }

    /**
     * Makes every direct EditText child of the picker unfocusable, so its text cannot be typed
     * into, and sets its text size to 16.
     */
    private void setNumberPickerEnableEdit(final NumberPicker picker) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setFocusable(false);
                ((EditText) child).setTextSize(16);
            }
        }
    }

    /**
     * monthOfYear is zero-based, as read from Calendar.MONTH.
     */
    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(int year, int monthOfYear, int dayOfMonth,
                int hourOfDay, int minuteOfHour);
    }
}
