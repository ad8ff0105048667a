/*
 * Builds in code a header, with previous and next buttons around a year-month label, and a
 * seven-column grid of day cells. mShownMonth, kept on day 1, picks the month shown; mSelectedDate
 * marks the chosen day; mDateList marks the days that have recordings. Each setter and each month
 * turn calls refresh, which rebuilds every cell; a tap on an enabled day selects it and tells the
 * listener.
 */
package com.ralnoto.v380.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A month of days to pick one from: days that have recordings are marked, days after today can't
 * be picked, the arrows turn the month.
 */
public class CalendarView extends LinearLayout {
    /** A day that has recordings; month 1 to 12. */
    public static class DateInfo {
        private int year;
        private int month;
        private int day;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private final TextView mMonthView;
    private final GridLayout mDaysLayout;
    /**
     * Holds a copy of the list given to setDateList, so later changes to the caller's list don't
     * show until it is set again.
     */
    private final List<DateInfo> mDateList = new ArrayList<>();
    private final Calendar mShownMonth = Calendar.getInstance();
    private Date mSelectedDate = new Date();
    private OnDateSelectedListener mListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> turnMonth(-1));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> turnMonth(1));
        mMonthView = new TextView(context);
        mMonthView.setGravity(Gravity.CENTER);
        header.addView(previous);
        header.addView(mMonthView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);
        mDaysLayout = new GridLayout(context);
        mDaysLayout.setColumnCount(7);
        addView(mDaysLayout);
        // The view starts on the current month with today selected.
        setSelectedDate(mSelectedDate);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    public void setDateList(List<DateInfo> dateList) {
        mDateList.clear();
        if (dateList != null) {
            mDateList.addAll(dateList);
        }
        refresh();
    }

    /**
     * Jumps the shown month to the date's month; the date's time of day stays in mShownMonth and
     * so in every cell's Date.
     */
    public void setSelectedDate(Date date) {
        mSelectedDate = date;
        mShownMonth.setTime(date);
        mShownMonth.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    public Date getSelectedDate() {
        return mSelectedDate;
    }

    private void turnMonth(int delta) {
        // Calendar rolls the year over, so turning forward from the twelfth month shows month 1 of
        // the next year.
        mShownMonth.add(Calendar.MONTH, delta);
        refresh();
    }

    /**
     * A linear scan; the month here runs 1 to 12 as in DateInfo, so refresh passes its zero-based
     * month plus 1.
     */
    private boolean hasRecord(int year, int month, int day) {
        for (DateInfo info : mDateList) {
            if (info.year == year && info.month == month && info.day == day) {
                return true;
            }
        }
        return false;
    }

    private void refresh() {
        int year = mShownMonth.get(Calendar.YEAR);
        int month = mShownMonth.get(Calendar.MONTH);
        // Calendar months are zero-based, so the label adds 1: a zero-based 4 shows as "-05".
        mMonthView.setText(String.format(Locale.getDefault(), "%04d-%02d", year, month + 1));
        mDaysLayout.removeAllViews();
        Calendar day = (Calendar) mShownMonth.clone();
        // Blank cells make day 1 land under its weekday, with Sunday in the first column: a month
        // starting on a Wednesday (DAY_OF_WEEK 4) gets 3 blanks.
        int leading = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < leading; i++) {
            mDaysLayout.addView(new TextView(getContext()));
        }
        Calendar selected = Calendar.getInstance();
        selected.setTime(mSelectedDate);
        long now = System.currentTimeMillis();
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            final Date date = day.getTime();
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setText(String.valueOf(d));
            boolean isSelected = selected.get(Calendar.YEAR) == year && selected.get(Calendar.MONTH) == month
                    && selected.get(Calendar.DAY_OF_MONTH) == d;
            dayView.setSelected(isSelected);
            // A cell is enabled only if its Date, which carries mShownMonth's time of day, is not
            // after now; later days still show but ignore taps.
            dayView.setEnabled(date.getTime() <= now);
            // The selection colour wins over the recording colour when both apply.
            if (isSelected) {
                dayView.setBackgroundColor(Color.parseColor("#FF2E7CF6"));
            } else if (hasRecord(year, month + 1, d)) {
                dayView.setBackgroundColor(Color.parseColor("#FFB3D1FF"));
            }
            dayView.setOnClickListener(v -> {
                if (v.isEnabled()) {
                    // Selecting turns the view to the date's month and rebuilds the grid before
                    // the listener is told.
                    setSelectedDate(date);
                    if (mListener != null) {
                        mListener.onDateSelected(date);
                    }
                }
            });
            mDaysLayout.addView(dayView);
        }
    }
}
