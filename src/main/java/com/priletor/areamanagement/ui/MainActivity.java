/*
 * Drives the home screen of a logged-in user: a header with avatar, name, area and unread message
 * badge, an order statistics chart with totals, and shortcut tiles that open web pages. Statistics
 * come from one of two requests, member (retail) or agent (goods), chosen by a parent tab. Each
 * request is filtered by a child period tab (today, yesterday, week, month, custom range) and by a
 * promoter level picked in a dialog. A load commits the new tab indices and highlights only after
 * a successful response, then redraws the totals and the line chart. Pull-down refresh reruns the
 * current statistics request and the user info request, and a shared counter ends the refresh once
 * both have finished.
 */
package com.priletor.areamanagement.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.RunningContext;
import com.priletor.areamanagement.entity.StatisticItem;
import com.priletor.areamanagement.entity.StatisticsInfo;
import com.priletor.areamanagement.entity.http.AgentStatisticsRespDTO;
import com.priletor.areamanagement.entity.http.MemberStatisticsRespDTO;
import com.priletor.areamanagement.entity.http.UserInfoRespDTO;
import com.priletor.areamanagement.network.BusinessManager;
import com.priletor.areamanagement.network.MyCallback;
import com.priletor.areamanagement.network.request.AgentStatisticsRequest;
import com.priletor.areamanagement.network.request.GetUserInfoRequest;
import com.priletor.areamanagement.network.request.MemberStatisticsRequest;
import com.priletor.areamanagement.ui.login.LoginActivity;
import com.priletor.areamanagement.ui.message.MessageNoticeActivity;
import com.priletor.areamanagement.ui.out.SettingActivity;
import com.priletor.areamanagement.util.CommonUtil;
import com.priletor.areamanagement.util.ImgLoaderUtil;
import com.priletor.areamanagement.util.ListUtil;
import com.priletor.areamanagement.widget.PromoterChooseDialog;
import com.priletor.areamanagement.widget.chartview.LineChartView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Needs RunningContext.sAuthInfo; without it onCreate goes to the login screen and none of the
 * views below are bound.
 */
public class MainActivity extends BaseActivity {
    private TextView mMsgCountTv;
    private ImageView mAvatarIv;
    private TextView mUserNameTv;
    private TextView mAreaTv;
    private TextView mRoleTv;

    private LineChartView mLineChartView;
    private TextView mTotalCountTv;
    private TextView mTotalAmountTv;
    private TextView mRetailOrderTv;
    private TextView mGoodsOrderTv;
    private TextView mPromotionChooseTv;
    private View mRetailLineView;
    private View mGoodsLineView;
    /**
     * Four dividers for five child tabs; setTabDividerBg colours them by the selected tab index.
     */
    private List<View> mTabDividerViewList;
    /**
     * Child period tabs in index order: 0 today, 1 yesterday, 2 week, 3 month, 4 custom. The index
     * plus one is the period type sent to the server.
     */
    private List<TextView> mChildTabCbList;

    private PullToRefreshScrollView mPullSv;

    private String type = "1";
    /**
     * Promoter level sent with every statistics request and passed as an int to the order list;
     * the promoter dialog replaces it with the chosen index.
     */
    private String mAgentType = "1";
    /**
     * Child tab of the last successful load, 0 to 4.
     */
    private int mChildTabIndex = 0;
    /**
     * 0 for member (retail) statistics, 1 for agent (goods) statistics. It is set only when a load
     * succeeds, and the refresh, tab and dialog handlers read it to pick which request to repeat.
     */
    private int mParentTabIndex = 0;
    /**
     * Custom range returned by CustomDatePickActivity; null until one is picked, and sent to the
     * server only for child tab 4.
     */
    private String mStartDate = null;
    private String mEndDate = null;

    /**
     * Set when the message screen is opened so onResume reloads the header and badge; cleared by a
     * successful user info load.
     */
    private boolean needRefreshUser;

    /**
     * Counts finished requests of the current pull-down refresh. Starting at 3 means loads made
     * before any pull already meet the threshold in goNext; a pull-down resets it to 0, so the
     * refresh ends at the second finish.
     */
    private int mGoNextCount = 3;

    private PromoterChooseDialog mPromoterChooseDialog;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_main_title_settings:
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    break;
                case R.id.iv_main_title_msg:
                    startActivity(new Intent(getBaseContext(), MessageNoticeActivity.class));
                    // Marks the header stale so the unread count is fetched again when this screen
                    // resumes.
                    needRefreshUser = true;
                    break;
                case R.id.cb_graphic_tab_today:
                    doChildTabClick(0);
                    break;
                case R.id.cb_graphic_tab_yesterday:
                    doChildTabClick(1);
                    break;
                case R.id.cb_graphic_tab_week:
                    doChildTabClick(2);
                    break;
                case R.id.cb_graphic_tab_month:
                    doChildTabClick(3);
                    break;
                case R.id.cb_graphic_tab_custom:
                    doChildTabClick(4);
                    break;
                case R.id.tv_graphic_retail:
                    // Reloads with the current child tab; the retail tab and its underline switch
                    // only once the member response succeeds.
                    loadMemberStatistics(mChildTabIndex);
                    break;
                case R.id.tv_graphic_goods:
                    loadAgentStatistics(mChildTabIndex);
                    break;
                case R.id.layout_graphic_promoters_choose:
                    doPromoterChooseClick();
                    break;
                case R.id.layout_graphic_total_count:
                // Both totals open the order list with the current filters. type uses the same
                // index-plus-one numbering as the statistics request, e.g. week tab 2 gives 3. The
                // dates carry the last custom range even while another tab is active.
                case R.id.layout_graphic_total_amounts:
                    Intent intent = new Intent(MainActivity.this, OrderListActivity.class);
                    OrderListJumpParam param = new OrderListJumpParam();
                    param.startDate = mStartDate;
                    param.endDate = mEndDate;
                    // mAgentType only ever holds "1" or String.valueOf of the dialog's int index,
                    // so it parses as an int.
                    param.agentType = Integer.parseInt(mAgentType);
                    param.type = mChildTabIndex + 1;
                    intent.putExtra("jumpParam", param);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each tile opens WebActivity with a page key; the case comments name the tiles.
     */
    private View.OnClickListener mOnWebClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_main_dhlb://兑换列表
                    startWeb("orderlist");
                    break;
                case R.id.layout_main_dhsh://兑换审核
                    startWeb("orderaudit");
                    break;
                case R.id.layout_main_xzdls://新增代理商
                    startWeb("addproxyshop");
                    break;
                case R.id.layout_main_dlslb://代理商列表
                    startWeb("proxyshoplist");
                    break;
                case R.id.layout_main_spgl://商品管理
                    startWeb("productmanage");
                    break;
                case R.id.layout_main_fwrx://服务热线
                    startWeb("service");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without auth info the screen is never laid out: login opens and this activity finishes,
        // so initView and the first loads never run.
        if (RunningContext.sAuthInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_main);
            initView();
        }
    }

    /**
     * Binds the views, then sets the default state (today tab, retail parent) before the first
     * request so the screen is consistent while loading. The tab and divider lists must be filled
     * before checkChildTab and setTabDividerBg, which iterate them.
     */
    private void initView() {
        mPullSv = findViewById(R.id.sv_main);

        mMsgCountTv = findViewById(R.id.tv_main_title_msg_count);
        mAvatarIv = findViewById(R.id.iv_main_avatar);
        mUserNameTv = findViewById(R.id.tv_main_username);
        mAreaTv = findViewById(R.id.tv_main_area);
        mRoleTv = findViewById(R.id.tv_main_role);

        mLineChartView = findViewById(R.id.chart_graphic);
        mTotalCountTv = findViewById(R.id.tv_graphic_total_count);
        mTotalAmountTv = findViewById(R.id.tv_graphic_total_amounts);
        mRetailOrderTv = findViewById(R.id.tv_graphic_retail);
        mGoodsOrderTv = findViewById(R.id.tv_graphic_goods);
        mPromotionChooseTv = findViewById(R.id.tv_graphic_promoters_choose);
        mRetailLineView = findViewById(R.id.line_graphic_retail);
        mGoodsLineView = findViewById(R.id.line_graphic_goods);
        mTabDividerViewList = new ArrayList<>();
        mTabDividerViewList.add(findViewById(R.id.divider_graphic_1));
        mTabDividerViewList.add(findViewById(R.id.divider_graphic_2));
        mTabDividerViewList.add(findViewById(R.id.divider_graphic_3));
        mTabDividerViewList.add(findViewById(R.id.divider_graphic_4));
        mChildTabCbList = new ArrayList<>();
        mChildTabCbList.add(findViewById(R.id.cb_graphic_tab_today));
        mChildTabCbList.add(findViewById(R.id.cb_graphic_tab_yesterday));
        mChildTabCbList.add(findViewById(R.id.cb_graphic_tab_week));
        mChildTabCbList.add(findViewById(R.id.cb_graphic_tab_month));
        mChildTabCbList.add(findViewById(R.id.cb_graphic_tab_custom));

        mRetailOrderTv.setOnClickListener(mOnClickListener);
        mGoodsOrderTv.setOnClickListener(mOnClickListener);
        findViewById(R.id.layout_graphic_promoters_choose).setOnClickListener(mOnClickListener);
        findViewById(R.id.layout_graphic_total_count).setOnClickListener(mOnClickListener);
        findViewById(R.id.layout_graphic_total_amounts).setOnClickListener(mOnClickListener);
        findViewById(R.id.iv_main_title_settings).setOnClickListener(mOnClickListener);
        findViewById(R.id.iv_main_title_msg).setOnClickListener(mOnClickListener);
        findViewById(R.id.layout_main_dhlb).setOnClickListener(mOnWebClickListener);
        findViewById(R.id.layout_main_dhsh).setOnClickListener(mOnWebClickListener);
        findViewById(R.id.layout_main_xzdls).setOnClickListener(mOnWebClickListener);
        findViewById(R.id.layout_main_dlslb).setOnClickListener(mOnWebClickListener);
        findViewById(R.id.layout_main_spgl).setOnClickListener(mOnWebClickListener);
        findViewById(R.id.layout_main_fwrx).setOnClickListener(mOnWebClickListener);

        for (View view : mChildTabCbList) {
            view.setOnClickListener(mOnClickListener);
        }

        mRetailOrderTv.setSelected(true);

        initChartView();
        checkChildTab(mChildTabIndex);
        setTabDividerBg(mChildTabIndex);
        checkRetail(true);

        initPullScrollView();

        // Both first loads call goNext when they finish; with the counter at 3 that only completes
        // an idle refresh.
        loadMemberStatistics(mChildTabIndex);
        loadUserInfo();
    }

    private void initPullScrollView() {
        // Only pull-from-start is enabled, so onPullUpToRefresh has nothing to do.
        mPullSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reset before starting the two requests; each onFinished adds one, and the second
                // completes the refresh.
                mGoNextCount = 0;
                // Repeats whichever parent tab last loaded successfully, with its child tab.
                if (mParentTabIndex == 0) {
                    loadMemberStatistics(mChildTabIndex);
                } else {
                    loadAgentStatistics(mChildTabIndex);
                }
                loadUserInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    private void initChartView() {
    }

    // Sample statistics for showing the chart without a server response
    private void mockData() {

        String json = "{\n" +
                "    \"data\": [\n" +
                "        {\n" +
                "            \"amount\": 29,\n" +
                "            \"x_axis\": \"17-12-07\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"amount\": 13,\n" +
                "            \"x_axis\": \"17-12-07\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"amount\": \"8.699999999999999\",\n" +
                "            \"x_axis\": \"17-12-12\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"order_count\": 6,\n" +
                "    \"total_amount\": \"50.7\"\n" +
                "}";
        StatisticsInfo info = new Gson().fromJson(json, StatisticsInfo.class);

        refreshGraphic(info);
    }

    /**
     * Callers pass the payload only after checking it is non-null. The count becomes text by
     * string concatenation, and the amount is shown as sent with a yen sign prefix, e.g. 50.7
     * becomes ¥50.7.
     */
    private void refreshGraphic(StatisticsInfo statistics) {
        mTotalCountTv.setText("" + statistics.order_count);
        mTotalAmountTv.setText("¥" + statistics.total_amount);

        refreshChartView(statistics);
    }

    private void refreshChartView(StatisticsInfo statistics) {
        // Missing or empty data hides the chart but keeps its space (INVISIBLE), so the layout
        // around it does not shift.
        if (statistics == null || ListUtil.isEmpty(statistics.data)) {
            mLineChartView.setVisibility(View.INVISIBLE);
            return;
        }

        mLineChartView.setVisibility(View.VISIBLE);

        LineChartData data = new LineChartData();

        List<AxisValue> axisValues = new ArrayList<>();
        // Stays true only when every amount equals the first one. A flat series then gets the
        // range set below: 0 up to 100, or up to the value when it is higher.
        boolean needMaxY = true;
        float maxY = 0;

        List<PointValue> pointValueList = new ArrayList<>();
        // The reference is the first amount, and the loop starts at 0, so item 0 is compared with
        // itself.
        float preY = statistics.data.get(0).amount.floatValue();
        for (int i = 0; i < statistics.data.size(); i++) {
            StatisticItem item = statistics.data.get(i);

            float y = item.amount.floatValue();

            if (preY != y) {
                needMaxY = false;
            }

            // X is the list position, not a date, so points are evenly spaced: the three mock
            // items sit at x 0, 1 and 2 although two of them share a date.
            PointValue pointValue = new PointValue(i, y);
            pointValueList.add(pointValue);

            AxisValue axisValue = new AxisValue(i, item.x_axis.toCharArray());
            axisValues.add(axisValue);

            // maxY starts at 0, so it stays 0 when all amounts are negative.
            if (maxY < y) {
                maxY = y;
            }
        }

        // One red straight polyline with circle markers; value labels appear only for a selected
        // point.
        Line line = new Line(pointValueList);
        line.setColor(Color.RED);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        // The dimension in pixels, truncated to an int.
        line.setPointRadius((int) getResources().getDimension(R.dimen.line_point_radius));

        List<Line> lines = new ArrayList<>();
        lines.add(line);
        data.setLines(lines);

        Axis axisX = new Axis();
        // Bottom axis labels are the x_axis strings, placed at the same indices as the points.
        axisX.setValues(axisValues);
        data.setAxisXBottom(axisX);

        Axis axisY = new Axis().setHasLines(true);
        // Y labels are generated from the data range, unlike the explicit X labels.
        axisY.setAutoGenerated(true);
        data.setAxisYLeft(axisY);

        mLineChartView.setInteractive(true);
        // Zoom is horizontal only, capped at four times, and container scrolling is set for the
        // horizontal direction.
        mLineChartView.setZoomType(ZoomType.HORIZONTAL);
        mLineChartView.setMaxZoom(4);//最大放大比例
        mLineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        // Data is set before the viewport code below, since the flat-series branch copies the
        // maximum viewport that this data produces.
        mLineChartView.setLineChartData(data);

        // All points equal: use a 0..100 Y range, or up to the value when it is higher, so the line stays visible
        if (needMaxY) {
            // Copies the current maximum viewport and overrides the vertical range. Its left/right
            // stay, except for a single point: that has no width of its own, so it gets one slot
            // either side and is drawn in the middle.
            Viewport v = new Viewport(mLineChartView.getMaximumViewport());
            v.bottom = 0;
            // Example: all amounts 5 gives a range of 0 to 100; all amounts 250 gives 0 to 250.
            v.top = Math.max(100, maxY);
            if (pointValueList.size() == 1) {
                v.left = -1;
                v.right = 1;
            }
            mLineChartView.setMaximumViewport(v);
            // The current viewport is set as well, so the whole fixed range is shown without
            // zooming.
            mLineChartView.setCurrentViewport(v);
        } else {
            // Passes null for series that vary, so a fixed range set for an earlier flat
            // series is not carried over.
            mLineChartView.setMaximumViewport(null);
            mLineChartView.setCurrentViewport(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // True only between opening the message screen and the next successful user info load, so
        // a plain resume sends no request.
        if (needRefreshUser) {
            loadUserInfo();
        }
    }

    // Ends the pull refresh once both the statistics and user info requests have finished
    private void goNext() {
        // After a pull-down the count goes 0 to 1 when the first request finishes and 1 to 2 at
        // the second, which ends the refresh. Tab and dialog loads also pass through here and push
        // the count higher, which keeps the threshold met.
        mGoNextCount++;

        if (mGoNextCount >= 2) {
            mPullSv.onRefreshComplete();
        }
    }

    /**
     * Sends the member statistics request. childTabIndex + 1 is the period type: custom tab 4
     * sends "5" plus the stored dates, while other tabs send null dates. The progress dialog shown
     * here is dismissed in onFinished.
     */
    public void loadMemberStatistics(final int childTabIndex) {
        showDialog("");
        String startDate = null;
        String endDate = null;
        if (childTabIndex == 4) {
            startDate = mStartDate;
            endDate = mEndDate;
        }
        MemberStatisticsRequest request = new MemberStatisticsRequest("" + (childTabIndex + 1), startDate, endDate, mAgentType);
        BusinessManager.getInstance().getMemberStatistics(request, new MyCallback<MemberStatisticsRespDTO>(this) {
            @Override
            public void onSuccess(MemberStatisticsRespDTO result, String message) {
                // Tab fields and highlights change only here, so a failed or empty response leaves
                // the previous selection and chart on screen.
                if (result != null && result.member_order_statistics != null) {
                    mChildTabIndex = childTabIndex;
                    mParentTabIndex = 0;
                    checkChildTab(mChildTabIndex);
                    setTabDividerBg(mChildTabIndex);
                    checkRetail(true);
                    refreshGraphic(result.member_order_statistics);
                } else {
                    showResultErrorToast();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onFinished() {
                dismissDialog();
                goNext();
            }
        });
    }

    /**
     * Mirrors loadMemberStatistics for agent (goods) statistics; success sets parent tab 1,
     * selects the goods tab and draws agent_order_statistics.
     */
    private void loadAgentStatistics(final int childTabIndex) {
        showDialog("");
        String startDate = null;
        String endDate = null;
        if (childTabIndex == 4) {
            startDate = mStartDate;
            endDate = mEndDate;
        }
        AgentStatisticsRequest request = new AgentStatisticsRequest("" + (childTabIndex + 1), startDate, endDate, mAgentType);
        BusinessManager.getInstance().getAgentStatistics(request, new MyCallback<AgentStatisticsRespDTO>(this) {
            @Override
            public void onSuccess(AgentStatisticsRespDTO result, String message) {
                if (result != null && result.agent_order_statistics != null) {
                    mChildTabIndex = childTabIndex;
                    mParentTabIndex = 1;
                    checkChildTab(mChildTabIndex);
                    setTabDividerBg(mChildTabIndex);
                    checkRetail(false);
                    refreshGraphic(result.agent_order_statistics);
                } else {
                    showResultErrorToast();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onFinished() {
                dismissDialog();
                goNext();
            }
        });
    }

    /**
     * Fills the header without a progress dialog; its onFinished feeds the same goNext counter as
     * the statistics loads.
     */
    private void loadUserInfo() {
        BusinessManager.getInstance().getUserInfo(new GetUserInfoRequest(), new MyCallback<UserInfoRespDTO>(this) {
            @Override
            public void onSuccess(UserInfoRespDTO result, String message) {
                if (result != null && result.admin != null) {
                    needRefreshUser = false;

                    // The default image is handed over as the avatar placeholder.
                    ImgLoaderUtil.displayImage(result.admin.avatar, mAvatarIv,
                            getResources().getDrawable(R.mipmap.default_img));
                    mUserNameTv.setText(result.admin.admin_name);
                    // The area is optional; when it is absent, the previous area text stays.
                    if (result.admin.area != null) {
                        mAreaTv.setText(result.admin.area.name);
                    }
                    if (result.admin.message_count > 0) {
                        mMsgCountTv.setVisibility(View.VISIBLE);

                        // The badge caps at 99+: 120 shows 99+ and 7 shows 7. Zero hides the badge
                        // without collapsing its space.
                        String text = result.admin.message_count > 99 ? "99+" : String.valueOf(result.admin.message_count);
                        mMsgCountTv.setText(text);
                    } else {
                        mMsgCountTv.setVisibility(View.INVISIBLE);
                    }


                } else {
                    showResultErrorToast();
                }
            }

            // Errors leave the header as it was, with no toast.
            @Override
            public void onError(String errorCode, String message) {

            }

            @Override
            public void onFinished() {
                goNext();
            }
        });
    }

    /**
     * Exactly one of the two parent tabs is selected and underlined; true means retail (member).
     */
    private void checkRetail(boolean isChecked) {
        mRetailOrderTv.setSelected(isChecked);
        mRetailLineView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        mGoodsOrderTv.setSelected(!isChecked);
        mGoodsLineView.setVisibility(!isChecked ? View.VISIBLE : View.INVISIBLE);
    }

    private void doPromoterChooseClick() {
        showPromoterDialog();
    }

    /**
     * The custom tab (4) opens the date picker, prefilled with any stored range, and loads only
     * after a range comes back. Other tabs load at once for the current parent tab.
     */
    private void doChildTabClick(int index) {
        if (index == 4) {
            Intent intent = new Intent(this, CustomDatePickActivity.class);
            if (!TextUtils.isEmpty(mStartDate)) {
                intent.putExtra("startDate", mStartDate);
            }
            if (!TextUtils.isEmpty(mEndDate)) {
                intent.putExtra("endDate", mEndDate);
            }
            // This request code must match the one checked in onActivityResult.
            startActivityForResult(intent, 0x1001);
        } else {
            if (mParentTabIndex == 0) {
                loadMemberStatistics(index);
            } else {
                loadAgentStatistics(index);
            }
        }
    }

    /**
     * Selects only the tab at index; an index outside 0 to 4 leaves all tabs unselected.
     */
    private void checkChildTab(int index) {
        for (int i = 0; i < mChildTabCbList.size(); i++) {
            TextView view = mChildTabCbList.get(i);
            view.setSelected(index == i);
        }
    }

    /**
     * Greens the dividers at index and index - 1. Index 2 greens dividers 1 and 2, while index 0
     * greens only divider 0 and index 4 only divider 3, since there are four dividers.
     */
    private void setTabDividerBg(int index) {
        for (int i = 0; i < mTabDividerViewList.size(); i++) {
            View view = mTabDividerViewList.get(i);
            if (i == index || i == index - 1) {
                view.setBackgroundColor(getResources().getColor(R.color.common_green));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.common_bg_line));
            }
        }
    }

    /**
     * Created once and reused. The listener reads the tab fields at the time of the choice, so it
     * follows the tabs current then.
     */
    private void showPromoterDialog() {
        if (mPromoterChooseDialog == null) {
            mPromoterChooseDialog = new PromoterChooseDialog(this);
            mPromoterChooseDialog.setListener(new PromoterChooseDialog.OnChooseListener() {
                @Override
                public void onChoose(int index) {
                    // The index becomes the agent type, e.g. 2 sends "2"; the label uses the
                    // first-level text for 1 and the second-level text for any other index.
                    mAgentType = String.valueOf(index);
                    mPromotionChooseTv.setText(index == 1 ? "一级推广商" : "二级推广商");
                    if (mParentTabIndex == 0) {
                        loadMemberStatistics(mChildTabIndex);
                    } else {
                        loadAgentStatistics(mChildTabIndex);
                    }
                }
            });
        }
        mPromoterChooseDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling the picker changes nothing and keeps the old range and tab. On OK the new
        // dates are stored before the load, so the request reads them.
        if (resultCode == RESULT_OK && requestCode == 0x1001) {
            mStartDate = data.getStringExtra("startDate");
            mEndDate = data.getStringExtra("endDate");

            if (mParentTabIndex == 0) {
                loadMemberStatistics(4);
            } else {
                loadAgentStatistics(4);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the promoter dialog before the activity is torn down.
        CommonUtil.dismissDialog(mPromoterChooseDialog);

        super.onDestroy();
    }

    /**
     * The page key is handed to WebActivity as its start URL extra.
     */
    private void startWeb(String url){
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(WebActivity.INTENT_EXTRA_BEGIN_URL, url);
        startActivity(intent);
    }
}
