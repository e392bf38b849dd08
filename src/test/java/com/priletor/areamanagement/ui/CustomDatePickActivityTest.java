/*
 * Tests the custom date range from the home screen. It opens the picker and sets dates through its
 * three NumberPicker columns. It checks that a start after the end is refused and that a valid
 * range is returned. It then checks how MainActivity handles a range that is too wide and one that
 * is valid. The accepted range is then followed into the statistics query, into the order list
 * jump and back into the picker when it is reopened.
 */
package com.priletor.areamanagement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import com.priletor.areamanagement.AppTestCase;
import com.priletor.areamanagement.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class CustomDatePickActivityTest extends AppTestCase {

    /** Taps a date text, turns the picker's columns to the date and taps 完成. */
    private static void pick(Activity a, int id, LocalDate d) {
        click(a, id);
        View row = find(a, R.id.timepicker);
        // Year, month and day in that order, matching the tags that name the picker's columns.
        int[] values = {d.getYear(), d.getMonthValue(), d.getDayOfMonth()};
        String[] tags = {"year", "month", "day"};
        for (int i = 0; i < 3; i++) {
            NumberPicker p = row.findViewWithTag(tags[i]);
            int old = p.getValue();
            // setValue does not fire the change listener, so the listener is called by hand with
            // the old and new value, as a user scroll would.
            p.setValue(values[i]);
            shadowOf(p).getOnValueChangeListener().onValueChange(p, old, values[i]);
        }
        click(a, R.id.tv_date_picker_finish);
        // LocalDate.toString gives yyyy-MM-dd, the form the date text must show after 完成.
        assertEquals(d.toString(), text(a, id));
    }

    @Test
    public void customRangeIsPickedCheckedAndLoaded() throws Exception {
        MainActivity main = MainActivityTest.open().get();
        LocalDate today = LocalDate.now();
        click(main, R.id.cb_graphic_tab_custom);
        Intent request = nextStarted(main, CustomDatePickActivity.class);
        // A first opening carries no range, and the picker then shows today for both ends.
        assertFalse(request.hasExtra("startDate") || request.hasExtra("endDate"));
        CustomDatePickActivity picker = start(CustomDatePickActivity.class, request);
        assertEquals(today.toString(), text(picker, R.id.tv_custom_date_start));
        assertEquals(today.toString(), text(picker, R.id.tv_custom_date_end));

        // Start three days ago and end ten days ago puts the start after the end, which must be
        // refused with a toast while the picker stays open.
        pick(picker, R.id.tv_custom_date_start, today.minusDays(3));
        pick(picker, R.id.tv_custom_date_end, today.minusDays(10));
        click(picker, R.id.tv_common_title_right);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        pick(picker, R.id.tv_custom_date_start, today.minusDays(20));
        click(picker, R.id.tv_common_title_right);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        String start = today.minusDays(20).toString(), end = today.minusDays(10).toString();
        assertEquals(start, result.getStringExtra("startDate"));
        assertEquals(end, result.getStringExtra("endDate"));

        // A range of more than ten years handed back as the picker's result must be refused with a
        // toast, leaving the first tab selected.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("startDate", "2010-01-01").putExtra("endDate", "2020-12-31"));
        waitForToast("日期范围过大");
        assertTrue(find(main, MainActivityTest.TABS[0]).isSelected());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        // Tab index 4 is the custom tab, and its statistics query carries the picked start and end
        // dates.
        MainActivityTest.assertShown(main, true, 4, "&agent_type=1&start_date=" + start + "&end_date=" + end);
        click(main, R.id.layout_graphic_total_count);
        OrderListJumpParam param = (OrderListJumpParam) nextStarted(main, OrderListActivity.class).getSerializableExtra("jumpParam");
        // The jump type is the tab index plus one, so the custom tab gives 5, and the range
        // travels with it.
        assertEquals(5, param.type);
        assertEquals(start + end, param.startDate + param.endDate);

        // Reopening sends the last accepted range, which the picker shows instead of today.
        click(main, R.id.cb_graphic_tab_custom);
        picker = start(CustomDatePickActivity.class, nextStarted(main, CustomDatePickActivity.class));
        assertEquals(start, text(picker, R.id.tv_custom_date_start));
        assertEquals(end, text(picker, R.id.tv_custom_date_end));
    }
}
