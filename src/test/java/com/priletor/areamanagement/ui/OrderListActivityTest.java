/*
 * Tests OrderListActivity's two pages of orders, member at index 0 and agent at index 1, each a
 * pull-to-refresh list with a header of totals. open reaches the screen from the home screen's
 * total-count block. list and rows dig a page's list view and its order adapter out of the
 * ViewPager. pullUp calls the load-more listener that the gesture would call. The tests expect 23
 * orders per kind, arriving as a first page of 20 and then 3.
 */
package com.priletor.areamanagement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.priletor.areamanagement.AppTestCase;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.entity.order.Order;
import com.priletor.areamanagement.widget.CustomHeadPtrListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

public class OrderListActivityTest extends AppTestCase {

    private static OrderListActivity open() {
        signIn(PHONE, PASSWORD);
        Activity main = start(MainActivity.class, null);
        click(main, R.id.layout_graphic_total_count);
        OrderListActivity a = start(OrderListActivity.class, nextStarted(main, OrderListActivity.class));
        // Advances the main looper by 200 ms and runs what is due, so work posted while starting
        // has run before the tests read the pages.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return a;
    }

    private static CustomHeadPtrListView list(OrderListActivity a, int page) {
        ViewPager vp = find(a, R.id.vp_order_list);
        // Reads the list from the page fragment's view, which must already exist at this point.
        return find(((OrderListVpAdapter) vp.getAdapter()).getItem(page).getView(), R.id.lv_order_list);
    }

    private static OrderLvAdapter rows(CustomHeadPtrListView list) {
        // The list's adapter is a HeaderViewListAdapter, so the order adapter inside it is
        // unwrapped.
        return (OrderLvAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** Pulls up as the gesture does: the fragment's OnRefreshListener2. */
    @SuppressWarnings("unchecked")
    private static void pullUp(CustomHeadPtrListView list) throws Exception {
        // The listener field is private in PullToRefreshBase, so reflection reads it; the test
        // breaks if the library renames that field.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullUpToRefresh(list);
    }

    /** Waits for the page's own first load, pulls up to the second, checks the head against all rows. */
    private static OrderLvAdapter loadBothPages(CustomHeadPtrListView list) throws Exception {
        OrderLvAdapter rows = rows(list);
        // The first page holds 20 rows while the header already reports the full 23.
        waitFor(() -> rows.getCount() == 20 && text(list, R.id.tv_order_list_total_count).equals("23"));
        // The first load must have ended its refresh before the pull-up is sent.
        assertFalse(list.isRefreshing());
        pullUp(list);
        waitFor(() -> rows.getCount() == 23);
        // BigDecimal sums the 23 pay amounts exactly, and its toString, scale included, must match
        // the header text after ¥.
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < 23; i++) {
            sum = sum.add(rows.getItem(i).pay_money);
        }
        assertEquals("¥" + sum, text(list, R.id.tv_order_list_total_amounts));
        return rows;
    }

    @Test
    public void memberPageLoadsTotalsAndPagesToTheEnd() throws Exception {
        CustomHeadPtrListView list = list(open(), 0);
        OrderLvAdapter rows = loadBothPages(list);
        Order o = rows.getItem(0);
        View row = rows.getView(0, null, list.getRefreshableView());
        // Member order numbers begin with M, and agent order numbers with A.
        assertTrue(o.order_sn.startsWith("M"));
        // One joined string compares all six row texts at once, so a failure shows every field;
        // the order date must be today.
        assertEquals("订单号：" + o.order_sn + " ¥" + o.pay_money + " " + o.merchant.name + " "
                        + o.order_goods.get(0).goods_name + " 数量" + o.order_goods.size() + "件 订单日期" + LocalDate.now(),
                text(row, R.id.tv_order_list_ordernum) + " " + text(row, R.id.tv_order_list_amount) + " "
                        + text(row, R.id.tv_order_list_promoter_name) + " " + text(row, R.id.tv_order_list_goods_name)
                        + " " + text(row, R.id.tv_order_list_goods_num) + " " + text(row, R.id.tv_order_list_date));
        // A third pull-up finds nothing left, so the toast appears and the count stays at 23.
        pullUp(list);
        waitForToast("没有更多数据");
        assertEquals(23, rows.getCount());
    }

    @Test
    public void agentTabAndSwipeSwitchPagesAndBackCloses() throws Exception {
        OrderListActivity a = open();
        ViewPager vp = find(a, R.id.vp_order_list);
        // Tapping the agent tab moves the pager to page 1 and flips the two tab selections.
        click(a, R.id.tv_order_list_agent);
        assertEquals(1, vp.getCurrentItem());
        assertTrue(find(a, R.id.tv_order_list_agent).isSelected() && !find(a, R.id.tv_order_list_member).isSelected());
        assertTrue(loadBothPages(list(a, 1)).getItem(22).order_sn.startsWith("A"));

        // Changing the page directly, as a swipe does, must update the tab selection too.
        vp.setCurrentItem(0);
        assertTrue(find(a, R.id.tv_order_list_member).isSelected() && !find(a, R.id.tv_order_list_agent).isSelected());
        click(a, R.id.iv_common_title_back);
        assertTrue(a.isFinishing());
    }
}
