/*
 * Unlike the library, whose columns show labels such as units beside the values, these
 * NumberPicker columns show bare numbers.
 */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in written for this app (the original picker library is not served by any registry). It
 * replaces only what the app calls: the app's custom layout is inflated, its "timepicker" row is
 * filled with one NumberPicker per shown field (year, month 1-12, day, hour, minute, second) kept
 * inside the range, and the whole view is shown at the bottom of the Activity's content.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final String[] NAMES = {"year", "month", "day", "hour", "minute", "second"};

    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private final boolean[] type;
    private final int[] start;
    private final int[] end;
    private final View rootView;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final int[] values = new int[6];
    private OnDismissListener onDismissListener;

    private TimePickerView(Builder builder) {
        context = builder.context;
        timeSelectListener = builder.timeSelectListener;
        type = builder.type;
        start = fields(builder.startDate, 1900, 0, 1);
        end = fields(builder.endDate, 2100, 11, 31);

        rootView = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        rootView.setClickable(true);
        if (builder.customListener != null) {
            builder.customListener.customLayout(rootView);
        }
        int id = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
        ViewGroup container = id != 0 ? (ViewGroup) rootView.findViewById(id) : null;
        if (container == null) {
            container = (ViewGroup) rootView;
        }
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readPickers();
                clamp();
            }
        };
        for (int i = 0; i < 6; i++) {
            if (type[i]) {
                NumberPicker picker = new NumberPicker(context);
                picker.setTag(NAMES[i]);
                picker.setWrapSelectorWheel(false);
                picker.setOnValueChangedListener(changeListener);
                container.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                pickers[i] = picker;
            }
        }
        setDate(Calendar.getInstance());
    }

    private static int[] fields(Calendar c, int year, int month, int day) {
        if (c == null) {
            return new int[]{year, month + 1, day};
        }
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    private static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void readPickers() {
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                values[i] = pickers[i].getValue();
            }
        }
    }

    /** Puts every field back inside its bounds, top down, and moves the columns to match. */
    private void clamp() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int lo = i == 1 || i == 2 ? 1 : 0;
            int hi = i == 0 ? 9999 : i == 1 ? 12 : i == 2 ? daysInMonth(values[0], values[1]) : i == 3 ? 23 : 59;
            if (i < 3) {
                if (atStart) {
                    lo = Math.max(lo, start[i]);
                }
                if (atEnd) {
                    hi = Math.min(hi, end[i]);
                }
            }
            values[i] = Math.max(lo, Math.min(hi, values[i]));
            if (i < 3) {
                atStart = atStart && values[i] == start[i];
                atEnd = atEnd && values[i] == end[i];
            }
            if (pickers[i] != null) {
                pickers[i].setMinValue(lo);
                pickers[i].setMaxValue(hi);
                pickers[i].setValue(values[i]);
            }
        }
    }

    public void setDate(Calendar date) {
        values[0] = date.get(Calendar.YEAR);
        values[1] = date.get(Calendar.MONTH) + 1;
        values[2] = date.get(Calendar.DAY_OF_MONTH);
        values[3] = type[3] ? date.get(Calendar.HOUR_OF_DAY) : 0;
        values[4] = type[4] ? date.get(Calendar.MINUTE) : 0;
        values[5] = type[5] ? date.get(Calendar.SECOND) : 0;
        // A date outside the range moves to the range's first or last day.
        int day = values[0] * 10000 + values[1] * 100 + values[2];
        int[] edge = day < start[0] * 10000 + start[1] * 100 + start[2] ? start
                : day > end[0] * 10000 + end[1] * 100 + end[2] ? end : null;
        if (edge != null) {
            System.arraycopy(edge, 0, values, 0, 3);
        }
        clamp();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /** Removes the picker if it is showing and then tells the dismiss listener. */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        if (onDismissListener != null) {
            // The view is removed at once and the listener runs inside this call, unlike the
            // library, which first plays an exit animation.
            onDismissListener.onDismiss(this);
        }
    }

    /** Reports the date on the columns (hidden time columns count as 0) to the select listener. */
    public void returnData() {
        readPickers();
        clamp();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(c.getTime(), rootView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private Calendar startDate;
        private Calendar endDate;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The NumberPicker columns carry no labels to centre. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** The NumberPicker columns draw the platform's own dividers. */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
