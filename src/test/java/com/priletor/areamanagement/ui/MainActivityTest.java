/*
 * Drives MainActivity's home screen against the test server and checks what it shows against the
 * server's own answers. open signs in and waits for the header and the first totals. api asks the
 * server directly with the same token. assertShown compares the selected tab and kind, the
 * dividers, the totals and the chart points with the statistics reply for that tab. The tests
 * cover the four fixed tabs with both order kinds, the message count after messages are read and
 * after a pull to refresh, and switching to second-level promoters.
 */
package com.priletor.areamanagement.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.priletor.areamanagement.AppTestCase;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.RunningContext;
import com.priletor.areamanagement.ui.message.MessageNoticeActivity;
import com.priletor.areamanagement.widget.chartview.LineChartView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import lecho.lib.hellocharts.computator.ChartComputator;
import lecho.lib.hellocharts.model.Line;

public class MainActivityTest extends AppTestCase {
    /**
     * Tab index i asks the server for statistics type i + 1.
     */
    static final int[] TABS = {R.id.cb_graphic_tab_today, R.id.cb_graphic_tab_yesterday,
            R.id.cb_graphic_tab_week, R.id.cb_graphic_tab_month, R.id.cb_graphic_tab_custom};
    private static final int[] DIVIDERS = {R.id.divider_graphic_1, R.id.divider_graphic_2,
            R.id.divider_graphic_3, R.id.divider_graphic_4};

    /** The server's reply, asked directly. */
    static JsonObject api(String method, String path) throws Exception {
        // Opened with the JVM's default proxy settings, the route the app's own requests take, so
        // it reaches the test server.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.service.example" + path).openConnection();
        c.setRequestMethod(method);
        // Needs a prior signIn; with sAuthInfo null this line throws NullPointerException.
        c.setRequestProperty("Authorization", "Bearer " + RunningContext.sAuthInfo.access_token);
        String body = new String(c.getInputStream().readAllBytes(), UTF_8);
        // An empty body gives null instead of a parse error.
        return body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject();
    }

    static ActivityController<MainActivity> open() {
        signIn(PHONE, PASSWORD);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, null).setup();
        // Waits for both texts so that neither the totals nor the account header is still loading
        // when a test begins.
        waitFor(() -> !text(c.get(), R.id.tv_graphic_total_count).isEmpty()
                && !text(c.get(), R.id.tv_main_username).isEmpty());
        return c;
    }

    static void assertShown(Activity main, boolean retail, int tab, String query) throws Exception {
        String kind = retail ? "member" : "agent";
        // retail selects the member statistics, otherwise agent; for tab 0 and query &agent_type=1
        // the path is /admin/order/member/statistics?type=1&agent_type=1.
        JsonObject s = api("GET", "/admin/order/" + kind + "/statistics?type=" + (tab + 1) + query)
                .getAsJsonObject(kind + "_order_statistics");
        // The expected strings are built from the reply before waiting, so the wait ends only when
        // the screen shows exactly those values, with ¥ before the amount.
        String count = s.get("order_count").getAsString(), amount = "¥" + s.get("total_amount").getAsString();
        waitFor(() -> find(main, TABS[tab]).isSelected() && find(main, R.id.tv_graphic_retail).isSelected() == retail
                && count.equals(text(main, R.id.tv_graphic_total_count))
                && amount.equals(text(main, R.id.tv_graphic_total_amounts)));
        // Exactly one of the five tabs, the given one, may be selected.
        for (int i = 0; i < 5; i++) {
            assertEquals(i == tab, find(main, TABS[i]).isSelected());
        }
        for (int i = 0; i < 4; i++) {
            // For tab t, dividers t − 1 and t must be green and the rest the line colour: tab 0
            // greens only divider 0, and tab 4 only divider 3.
            int color = i == tab || i == tab - 1 ? R.color.common_green : R.color.common_bg_line;
            assertEquals(main.getColor(color), ((ColorDrawable) find(main, DIVIDERS[i]).getBackground()).getColor());
        }
        assertEquals(!retail, find(main, R.id.tv_graphic_goods).isSelected());
        // The underline of the chosen kind is visible and the other is INVISIBLE, so it keeps its
        // space.
        assertEquals(retail ? View.VISIBLE : View.INVISIBLE, find(main, R.id.line_graphic_retail).getVisibility());
        assertEquals(retail ? View.INVISIBLE : View.VISIBLE, find(main, R.id.line_graphic_goods).getVisibility());
        JsonArray data = s.getAsJsonArray("data");
        LineChartView chart = find(main, R.id.chart_graphic);
        Line line = chart.getLineChartData().getLines().get(0);
        // One chart point per data entry, in the same order, with the entry's amount as y.
        assertEquals(data.size(), line.getValues().size());
        ChartComputator computator = chart.getChartComputator();
        for (int i = 0; i < data.size(); i++) {
            float y = data.get(i).getAsJsonObject().get("amount").getAsFloat();
            assertEquals(y, line.getValues().get(i).getY(), 0.001);
            // Where the point is drawn: the chart draws it only inside its content, as checked here.
            assertTrue(computator.isWithinContentRect(computator.computeRawX(i), computator.computeRawY(y), 1));
        }
    }

    private static OrderListJumpParam jump(Activity main) {
        click(main, R.id.layout_graphic_total_amounts);
        // Tapping the amount block opens OrderListActivity with its parameters in the jumpParam
        // extra.
        return (OrderListJumpParam) nextStarted(main, OrderListActivity.class).getSerializableExtra("jumpParam");
    }

    @Test
    public void statisticsLoadForEachTabAndKindAndOpenOrderLists() throws Exception {
        MainActivity main = open().get();
        // The screen starts on the today tab with retail selected and first-level promoters.
        assertShown(main, true, 0, "&agent_type=1");
        click(main, R.id.tv_graphic_goods);
        assertShown(main, false, 0, "&agent_type=1");
        // Only tabs 1 to 3 are looped here, because the custom tab needs the date picker and is
        // tested in CustomDatePickActivityTest.
        for (int tab = 1; tab < 4; tab++) {
            click(main, TABS[tab]);
            assertShown(main, false, tab, "&agent_type=1");
        }
        click(main, R.id.tv_graphic_retail);
        assertShown(main, true, 3, "&agent_type=1");
        OrderListJumpParam param = jump(main);
        // The month tab, index 3, jumps with type 4, first-level agent type and no start date.
        assertEquals(4, param.type);
        assertEquals(1, param.agentType);
        assertNull(param.startDate);
    }

    @Test
    public void headerShowsAccountAndReloadsAfterMessagesAndOnPull() throws Exception {
        ActivityController<MainActivity> c = open();
        MainActivity main = c.get();
        assertEquals("张经理", text(main, R.id.tv_main_username));
        assertEquals("西湖区", text(main, R.id.tv_main_area));
        // The count starts at 23 and drops by one for each message marked read through api.
        assertEquals("23", text(main, R.id.tv_main_title_msg_count));
        assertEquals(View.VISIBLE, find(main, R.id.tv_main_title_msg_count).getVisibility());

        click(main, R.id.iv_main_title_msg);
        nextStarted(main, MessageNoticeActivity.class);
        api("POST", "/messages/1/read");
        // Running the lifecycle back to resume is how returning from the message screen reaches
        // the activity, and the count is reloaded from the server then.
        c.pause().stop().restart().start().resume();
        waitFor(() -> "22".equals(text(main, R.id.tv_main_title_msg_count)));

        api("POST", "/messages/2/read");
        // Clearing the total lets the check after the pull prove that the statistics were loaded
        // again and not left over.
        type(main, R.id.tv_graphic_total_count, "");
        PullToRefreshScrollView sv = find(main, R.id.sv_main);
        // A press at y 10, two small moves, then a drag to 900 before release, all at x 50, which
        // must be enough for the scroll view to start refreshing, as the next assertion requires.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 32},
                {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}};
        for (int[] m : moves) {
            sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 50, m[1], 0));
        }
        assertTrue(sv.isRefreshing());
        waitFor(() -> !sv.isRefreshing());
        assertEquals("21", text(main, R.id.tv_main_title_msg_count));
        assertFalse(text(main, R.id.tv_graphic_total_count).isEmpty());
        assertShown(main, true, 0, "&agent_type=1");
    }

    @Test
    public void secondLevelPromotersReloadAndRelabel() throws Exception {
        MainActivity main = open().get();
        click(main, R.id.layout_graphic_promoters_choose);
        // The latest dialog is the one opened by tapping the promoter chooser.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_promoter_second).performClick();
        assertFalse(dialog.isShowing());
        // Choosing the second text relabels the chooser, reloads the statistics with agent_type=2
        // and passes agentType 2 to the order list.
        assertEquals("二级推广商", text(main, R.id.tv_graphic_promoters_choose));
        assertShown(main, true, 0, "&agent_type=2");
        assertEquals(2, jump(main).agentType);
    }
}
