/*
 * Tests the message centre against the backend stub. The category list shows unread counts, order
 * messages come in pages with load-more, and reading a system message marks it read. After a read,
 * the system list reloads, the category count drops after a pull and the home badge drops after a
 * resume. The helpers wait until the adapter holds a given number of rows, force a layout so that
 * a row's view can be read, fake a downward drag and open a category from its row.
 */
package com.priletor.areamanagement.ui.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.priletor.areamanagement.AppTestCase;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.entity.Message;
import com.priletor.areamanagement.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class MessagesTest extends AppTestCase {

    /**
     * Rows arrive from the backend after the screen opens, so this waits until the adapter holds
     * exactly the requested count.
     */
    private static RecyclerView list(Activity a, int rows) {
        RecyclerView rv = find(a, R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /**
     * RecyclerView binds a holder only during layout. It is scrolled, then measured and laid out
     * at 480 by 400 pixels, so findViewHolderForAdapterPosition finds a view for position i
     * instead of null.
     */
    private static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 400);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * A drag from y=50 to y=300 over 100 ms, 250 pixels down, sent straight to the view so that
     * its pull-to-refresh handling sees a pull.
     */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /**
     * The category screen always shows three rows; the tap must start the given screen, whose
     * intent is returned.
     */
    private static Intent tapCategory(Activity notice, int i, Class<?> next) {
        row(list(notice, 3), i).performClick();
        return nextStarted(notice, next);
    }

    /**
     * The tapped category travels as a Serializable under the "object" extra.
     */
    private static Message.CategoryBean category(Intent intent) {
        return (Message.CategoryBean) intent.getSerializableExtra("object");
    }

    @Test
    public void categoriesShowUnreadCountsAndOpenTheirLists() {
        signIn(PHONE, PASSWORD);
        Activity notice = start(MessageNoticeActivity.class, null);
        RecyclerView rv = list(notice, 3);
        // The counts add up to 23 (20 + 1 + 2), the same number the home badge shows in the last
        // test.
        String[][] want = {{"订单消息", "20"}, {"活动消息", "1"}, {"系统消息", "2"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(want[i][0], text(row(rv, i), R.id.tv_title));
            assertEquals(want[i][1], text(row(rv, i), R.id.tv_count));
        }
        assertEquals("订单消息", category(tapCategory(notice, 0, MessageOneActivity.class)).getName());
        // Row 2, the system category, opens its own screen, and its category carries type 4.
        assertEquals(4, category(tapCategory(notice, 2, SystemMessageActivity.class)).getType());
    }

    @Test
    public void orderMessagesComeTenAPageAndLoadMoreAppendsTheNext() {
        signIn(PHONE, PASSWORD);
        Intent intent = tapCategory(start(MessageNoticeActivity.class, null), 0, MessageOneActivity.class);
        Activity one = start(MessageOneActivity.class, intent);
        // The first page holds 10 rows. The list is laid out first so that scrollBy can move it;
        // scrolling to the end loads the next 10.
        RecyclerView rv = list(one, 10);
        row(rv, 0);
        rv.scrollBy(0, 10000);
        list(one, 20);
        // Twenty distinct contents show that the second page adds new rows rather than repeating
        // the first.
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            rows.add(text(row(rv, i), R.id.tv_content));
        }
        assertEquals(20, rows.size());
        assertEquals(20, rv.getAdapter().getItemCount());
    }

    @Test
    public void readingAnUnreadSystemMessageMarksItReadAndReloadsTheList() {
        signIn(PHONE, PASSWORD);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // The home badge starts at 23, the sum of the three category counts.
        waitFor(() -> "23".equals(text(main, R.id.tv_main_title_msg_count)));
        click(main, R.id.iv_main_title_msg);
        Activity notice = start(MessageNoticeActivity.class, nextStarted(main, MessageNoticeActivity.class));
        ActivityController<SystemMessageActivity> list = Robolectric.buildActivity(
                SystemMessageActivity.class, tapCategory(notice, 2, SystemMessageActivity.class)).setup();
        RecyclerView rv = list(list.get(), 4);
        View first = row(rv, 0);
        assertEquals("系统升级通知", text(first, R.id.tv_title));
        first.performClick();
        Intent detail = nextStarted(list.get(), SystemInforActivity.class);
        // The list is paused while the detail screen is open, so that resuming it later triggers
        // the reload the test counts.
        list.pause();

        Activity infor = start(SystemInforActivity.class, detail);
        assertEquals("系统升级通知", text(infor, R.id.tv_title_m));
        assertEquals("发布时间  " + text(first, R.id.tv_time), text(infor, R.id.tv_time));
        assertEquals(text(first, R.id.tv_message), text(infor, R.id.tv_content));
        // needRefresh is polled because the detail screen sets it only after the read has been
        // recorded.
        waitFor(() -> SystemMessageFragment.needRefresh);

        // onChanged is counted to tell when the list redraws: once after the resume reload, then
        // once after scrolling to the end.
        AtomicInteger shown = new AtomicInteger();
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown.incrementAndGet();
            }
        });
        list.resume();
        waitFor(() -> shown.get() == 1);
        row(rv, 0);
        rv.scrollBy(0, 10000);
        waitFor(() -> shown.get() == 2);
        // The list still holds 4 rows after that second change, so the reload replaced the rows
        // rather than adding copies.
        assertEquals(4, rv.getAdapter().getItemCount());

        RecyclerView categories = find(notice, R.id.recyclerView);
        // The category count stays at 2 until the category screen refreshes; the pull brings it to
        // 1.
        assertEquals("2", text(row(categories, 2), R.id.tv_count));
        pullDown(categories);
        waitFor(() -> "1".equals(text(row(categories, 2), R.id.tv_count)));
        // The home badge is refreshed by pausing and resuming MainActivity and drops from 23 to
        // 22.
        home.pause().resume();
        waitFor(() -> "22".equals(text(main, R.id.tv_main_title_msg_count)));
    }
}
