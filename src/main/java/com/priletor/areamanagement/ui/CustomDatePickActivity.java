/*
 * Lets the user pick a start and an end date, to the day, and returns both to the caller as
 * "yyyy-MM-dd" strings. The two text views hold the values that are returned, while mStartCalender
 * and mEndCalendar seed the picker wheels. Tapping a date view highlights it, records the side in
 * isStart and opens one shared, lazily built TimePickerView. A confirmed selection updates that
 * side's calendar and text, and any dismissal clears both highlights. The title bar's confirm
 * button parses both texts again, shows a toast if the start is later than the end, and otherwise
 * finishes with RESULT_OK and "startDate"/"endDate" extras.
 */
package com.priletor.areamanagement.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.widget.CommonTitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomDatePickActivity extends BaseActivity {

    private TextView mStartDateTv;
    private TextView mEndDateTv;

    private View mStartLineView;
    private View mEndLineView;

    /**
     * Tells the shared picker's callbacks which side to read from and write to, so the click
     * handler sets it before calling showDatePicker.
     */
    private boolean isStart;
    private TimePickerView mTimePickerView;

    /**
     * Holds the last picked value of each side; it is handed to the picker each time the picker
     * opens.
     */
    private Calendar mStartCalender;
    private Calendar mEndCalendar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_date_pick);
        initView();
    }

    private void initView() {
        mStartDateTv = findViewById(R.id.tv_custom_date_start);
        mStartLineView = findViewById(R.id.divider_custom_date_start);
        mEndDateTv = findViewById(R.id.tv_custom_date_end);
        mEndLineView = findViewById(R.id.divider_custom_date_end);

        mStartDateTv.setOnClickListener(mOnClickListener);
        mEndDateTv.setOnClickListener(mOnClickListener);

        // The incoming extras use the same keys and format as the result, so a caller can pass
        // back an earlier result. A missing or empty value falls back to now, and so does a
        // malformed one, because getCalendar swallows the parse error.
        String startDate = getIntent().getStringExtra("startDate");
        if (!TextUtils.isEmpty(startDate)) {
            mStartCalender = getCalendar(startDate);
        } else {
            mStartCalender = Calendar.getInstance();
        }

        String endDate = getIntent().getStringExtra("endDate");
        if (!TextUtils.isEmpty(endDate)) {
            mEndCalendar = getCalendar(endDate);
        } else {
            mEndCalendar = Calendar.getInstance();
        }


        mStartDateTv.setText(getDate(mStartCalender));
        mEndDateTv.setText(getDate(mEndCalendar));

        initTitle();
    }

    private void initTitle() {
        final CommonTitleBar titleBar = findViewById(R.id.common_title_bar);
        titleBar.setTitle("选择时间");
        titleBar.setRightTv("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts parse to midnight of their day, so equal days pass and only a
                // strictly later start is rejected: start 2020-05-02 with end 2020-05-01 shows the
                // toast, while both 2020-05-01 is accepted.
                Calendar startCalendar = getCalendar(mStartDateTv.getText().toString());
                Calendar endCalendar = getCalendar(mEndDateTv.getText().toString());
                if (startCalendar.after(endCalendar)) {
                    showToast("开始时间不能大于结束时间");
                } else {
                    String startDateStr = mStartDateTv.getText().toString();
                    String endDateStr = mEndDateTv.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("startDate", startDateStr);
                    intent.putExtra("endDate", endDateStr);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_custom_date_start:
                    // Only the tapped side is highlighted here; the dismiss listener resets both
                    // sides.
                    mStartDateTv.setSelected(true);
                    mStartLineView.setBackgroundColor(getResources().getColor(R.color.common_green));
                    isStart = true;
                    showDatePicker();
                    break;
                case R.id.tv_custom_date_end:
                    mEndDateTv.setSelected(true);
                    mEndLineView.setBackgroundColor(getResources().getColor(R.color.common_green));
                    isStart = false;
                    showDatePicker();
                    break;
                default:
                    break;
            }
        }
    };

    private void showDatePicker() {
        // The picker is built on the first tap and then reused for both sides.
        if (mTimePickerView == null) {
            initPickerView();
        }

        // The date is set before show so the wheels open on the active side's current value, not
        // on the other side's.
        if (isStart) {
            mTimePickerView.setDate(mStartCalender);
        } else {
            mTimePickerView.setDate(mEndCalendar);
        }

        mTimePickerView.show();
    }

    private void initPickerView() {
        // Calendar months are zero-based: range is 2010-01-01 to 2030-12-31
        Calendar startDate = Calendar.getInstance();
        startDate.set(2010, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 11, 31);
        TimePickerView.Builder builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both the calendar and the text are updated: the calendar so that reopening
                // starts at this date, the text because confirm reads it.
                if (date != null) {
                    if (isStart) {
                        mStartCalender.setTimeInMillis(date.getTime());
                        mStartDateTv.setText(getDate(date));
                    } else {
                        mEndCalendar.setTimeInMillis(date.getTime());
                        mEndDateTv.setText(getDate(date));
                    }
                }
            }
        });
        // Limits the wheels to the 2010–2030 range built above.
        builder.setRangDate(startDate, endDate);
        builder.setLayoutRes(R.layout.pickerview_custom, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = v.findViewById(R.id.tv_date_picker_finish);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the wheel value to onTimeSelect above, and dismiss
                        // then fires the dismiss listener.
                        mTimePickerView.returnData();
                        mTimePickerView.dismiss();
                    }
                });
                v.findViewById(R.id.tv_date_picker_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes without returning data, so the calendar and text of the
                        // active side stay unchanged.
                        mTimePickerView.dismiss();
                    }
                });
            }
        });
        // Shows only the year, month and day wheels, and hides hour, minute and second.
        builder.setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.common_bg_line));
        mTimePickerView = builder.build();
        // This runs on confirm, on cancel and on any other dismissal, so the highlights cannot be
        // left on.
        mTimePickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                mStartDateTv.setSelected(false);
                mEndDateTv.setSelected(false);
                mStartLineView.setBackgroundColor(getResources().getColor(R.color.common_bg_line));
                mEndLineView.setBackgroundColor(getResources().getColor(R.color.common_bg_line));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A picker that is still showing is dismissed before the activity goes away.
        if (mTimePickerView != null) {
            if (mTimePickerView.isShowing()) {
                mTimePickerView.dismiss();
            }
        }
        mTimePickerView = null;
        super.onDestroy();
    }

    private String getDate(Date date) {
        // Uses the same pattern as getCalendar, so text written here parses back to the same day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private String getDate(Calendar calendar) {
        Date date = new Date(calendar.getTimeInMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Returns a calendar at midnight local time of the parsed day. On a ParseException it only
     * prints the trace and returns the current moment, so callers never get null.
     */
    private Calendar getCalendar(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date date;
        try {
            date = format.parse(dateStr);
            calendar.setTimeInMillis(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

}
