/*
 * Builds, in code, a vertical layout with a CalendarView, two hour spinners and a confirm button.
 * The start spinner lists 00:00 to 23:00 and the end spinner 01:00 to 24:00, so a start position
 * is its hour and an end position plus one is its hour. Confirm keeps the hours only when the end
 * comes after the start, then dismisses and reports the calendar's day. updateCalendar reports a
 * new day with the hours last confirmed, or 0 to 24 if none were confirmed.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.calendar.CalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picks the day of recordings to show and the hours of it (from 0 to 24, end excluded). Confirm,
 * or updateCalendar from the day arrows, reports the day and the hours.
 */
public class CommonCalendarWithPeriodDialog extends Dialog {
    public interface OnDateChangeListener {
        void onDateChange(Date date, int startPeriod, int endPeriod);
    }

    private final OnDateChangeListener mListener;
    private final CalendarView mCalendarView;
    private final Spinner mStartSpinner;
    private final Spinner mEndSpinner;
    private int mStartPeriod = 0;
    private int mEndPeriod = 24;

    public CommonCalendarWithPeriodDialog(Context context, Date date, OnDateChangeListener listener) {
        super(context);
        mListener = listener;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mCalendarView = new CalendarView(context);
        mCalendarView.setSelectedDate(date);
        layout.addView(mCalendarView);
        List<String> hours = new ArrayList<>();
        // Makes 25 labels, 00:00 to 24:00; the two spinners take overlapping 24-item slices of
        // them.
        for (int h = 0; h <= 24; h++) {
            hours.add(String.format(Locale.getDefault(), "%02d:00", h));
        }
        LinearLayout periodLayout = new LinearLayout(context);
        mStartSpinner = new Spinner(context);
        mStartSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, hours.subList(0, 24)));
        mEndSpinner = new Spinner(context);
        mEndSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, hours.subList(1, 25)));
        // Position 23 of the end list is 24:00, so the default range covers the whole day.
        mEndSpinner.setSelection(23);
        periodLayout.addView(mStartSpinner);
        periodLayout.addView(mEndSpinner);
        layout.addView(periodLayout);
        Button confirm = new Button(context);
        confirm.setText(R.string.str_confirm);
        confirm.setOnClickListener(v -> {
            int start = mStartSpinner.getSelectedItemPosition();
            // Adds one because the end list starts at 01:00; for example, position 5 shows 06:00
            // and gives hour 6.
            int end = mEndSpinner.getSelectedItemPosition() + 1;
            // An empty or backwards range, such as start 10 with end 10, is ignored and the dialog
            // stays open.
            if (end <= start) {
                return;
            }
            // The fields are stored before report, so the listener gets the new hours.
            mStartPeriod = start;
            mEndPeriod = end;
            dismiss();
            report(mCalendarView.getSelectedDate());
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    private void report(Date date) {
        if (mListener != null) {
            mListener.onDateChange(date, mStartPeriod, mEndPeriod);
        }
    }

    /** Marks the days that have recordings. */
    public void setDateList(List<CalendarView.DateInfo> dateList) {
        mCalendarView.setDateList(dateList);
    }

    /** Moves to date (the day arrows) and reports it with the hours chosen before. */
    public void updateCalendar(Date date) {
        // Refuses times after the current moment, with no report; it compares exact times, not
        // whole days.
        if (date.getTime() > System.currentTimeMillis()) {
            return;
        }
        mCalendarView.setSelectedDate(date);
        report(date);
    }
}
