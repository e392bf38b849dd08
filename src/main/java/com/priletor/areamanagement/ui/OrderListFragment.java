/*
 * Shows paged orders for a single order type, read from the "jumpParam" argument: type 1 uses the
 * member endpoints and type 2 the agent endpoints. A header row first shows the totals carried in
 * the argument, and a separate statistics request then overwrites them with server values. The
 * pull-to-refresh list loads page 0 on pull-down, replacing the adapter's rows, and loads the next
 * page on pull-up, appending them. mCurrentPage records the last page that returned data. Shortly
 * after the view is built, a programmatic refresh starts the first load.
 */
package com.priletor.areamanagement.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.entity.OrderListInfo;
import com.priletor.areamanagement.entity.http.AgentStatisticsRespDTO;
import com.priletor.areamanagement.entity.http.MemberStatisticsRespDTO;
import com.priletor.areamanagement.entity.http.OrderListRespDTO;
import com.priletor.areamanagement.network.BusinessManager;
import com.priletor.areamanagement.network.MyCallback;
import com.priletor.areamanagement.network.request.AgentOrderListRequest;
import com.priletor.areamanagement.network.request.AgentStatisticsRequest;
import com.priletor.areamanagement.network.request.MemberOrderListRequest;
import com.priletor.areamanagement.network.request.MemberStatisticsRequest;
import com.priletor.areamanagement.util.ListUtil;
import com.priletor.areamanagement.widget.CustomHeadPtrListView;

public class OrderListFragment extends BaseFragment
{
    private CustomHeadPtrListView mListView;
    private OrderLvAdapter mAdapter;
    /**
     * Last page index that returned rows. It starts at 0 and moves only on a non-empty result, so
     * a pull-up after an empty page asks for that same next page again.
     */
    private int mCurrentPage;
    private OrderListJumpParam mJumpParam;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Requires the argument set by the hosting activity; an orderType other than 1 or 2 loads
        // neither statistics nor list pages.
        mJumpParam = (OrderListJumpParam) getArguments().getSerializable("jumpParam");
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_list, container, false);
        initView(rootView);

        // Nothing else here requests the first page, so the initial rows depend on this delayed
        // refresh reaching the refresh listener.
        autoScroll();

        if (mJumpParam.orderType == 1)
        {
            loadMemberStatistics();
        }
        else if (mJumpParam.orderType == 2)
        {
            loadAgentStatistics();
        }
        return rootView;
    }

    private void initView(View rootView)
    {
        mListView = rootView.findViewById(R.id.lv_order_list);

        // Inflated with no parent so it can be attached as a list header; the statistics callbacks
        // later find its two text views through mListView.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_order_list_head, null);
        TextView orderCountTv = headView.findViewById(R.id.tv_order_list_total_count);
        TextView orderAmountTv = headView.findViewById(R.id.tv_order_list_total_amounts);
        orderCountTv.setText(mJumpParam.totalCount + "");
        // Totals handed in by the caller, shown until the statistics request replaces them.
        orderAmountTv.setText("¥" + mJumpParam.totalAmount);

        // Added as not selectable, so taps on the header are not treated as item clicks.
        mListView.addHeaderView(headView, null, false);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new OrderLvAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down always restarts at page 0, which makes the success callback replace
                // the adapter contents rather than append to them.
                loadData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-up asks for the page after the last one that returned rows; with
                // mCurrentPage at 2 it requests page 3.
                loadData(mCurrentPage + 1);
            }
        });
    }

    /**
     * Dispatches by orderType; both branches build their request from the same jumpParam fields.
     */
    private void loadData(int page)
    {
        if (mJumpParam.orderType == 1)
        {
            loadMemberType(page);
        }
        else if (mJumpParam.orderType == 2)
        {
            loadAgentType(page);
        }
    }

    private void loadAgentType(final int page)
    {
        // Page size is fixed at 20 rows per request.
        AgentOrderListRequest request = new AgentOrderListRequest(page, 20,
                mJumpParam.type, mJumpParam.startDate, mJumpParam.endDate, mJumpParam.agentType);

        BusinessManager.getInstance().getAgentOrderList(request, new MyCallback<OrderListRespDTO>(getActivity())
        {
            @Override
            public void onSuccess(OrderListRespDTO result, String message)
            {
                if (result != null && result.orders != null)
                {
                    OrderListInfo orderListInfo = result.orders;

                    // An empty page only shows a toast and leaves mCurrentPage and the adapter as
                    // they were. That includes a pull-down whose page 0 comes back empty, so the
                    // old rows stay visible.
                    if (ListUtil.isEmpty(orderListInfo.data))
                    {
                        showToast("没有更多数据");
                    }
                    else
                    {
                        // Recorded only after rows arrive, so the next pull-up continues from this
                        // page.
                        mCurrentPage = page;
                        if (page == 0)
                        {
                            mAdapter.refreshUi(result.orders.data);
                        }
                        else
                        {
                            mAdapter.refreshUiByAdd(result.orders.data);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String message)
            {
                showToast(message);
            }

            @Override
            public void onFinished()
            {
                // Stops the refresh indicator started either by the user's pull or by autoScroll.
                mListView.onRefreshComplete();
            }
        });
    }


    /**
     * Member counterpart of loadAgentType with the same paging, toast and replace-or-append rules;
     * only the request class and endpoint differ.
     */
    private void loadMemberType(final int page)
    {
        MemberOrderListRequest request = new MemberOrderListRequest(page, 20,
                mJumpParam.type, mJumpParam.startDate, mJumpParam.endDate, mJumpParam.agentType);

        BusinessManager.getInstance().getMemberOrderList(request, new MyCallback<OrderListRespDTO>(getActivity())
        {
            @Override
            public void onSuccess(OrderListRespDTO result, String message)
            {
                if (result != null && result.orders != null)
                {
                    OrderListInfo orderListInfo = result.orders;

                    if (ListUtil.isEmpty(orderListInfo.data))
                    {
                        showToast("没有更多数据");
                    }
                    else
                    {
                        mCurrentPage = page;
                        if (page == 0)
                        {
                            mAdapter.refreshUi(result.orders.data);
                        }
                        else
                        {
                            mAdapter.refreshUiByAdd(result.orders.data);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String message)
            {
                showToast(message);
            }

            @Override
            public void onFinished()
            {
                mListView.onRefreshComplete();
            }
        });
    }


    public void loadMemberStatistics()
    {
        // The numeric type and agentType are sent as strings, so type 1 becomes "1".
        MemberStatisticsRequest request = new MemberStatisticsRequest(mJumpParam.type + "", mJumpParam.startDate, mJumpParam.endDate, mJumpParam.agentType + "");
        BusinessManager.getInstance().getMemberStatistics(request, new MyCallback<MemberStatisticsRespDTO>(getActivity())
        {
            @Override
            public void onSuccess(MemberStatisticsRespDTO result, String message)
            {
                if (result != null && result.member_order_statistics != null)
                {
                    // Finds the header's views through the list, which works only because initView
                    // attached that header.
                    TextView orderCountTv = mListView.findViewById(R.id.tv_order_list_total_count);
                    TextView orderAmountTv = mListView.findViewById(R.id.tv_order_list_total_amounts);
                    orderCountTv.setText(result.member_order_statistics.order_count + "");
                    orderAmountTv.setText("¥" + result.member_order_statistics.total_amount);
                }
                else
                {
                    // A null response or missing statistics shows the generic result error and
                    // leaves the header showing the jumpParam totals.
                    showResultErrorToast();
                }
            }

            @Override
            public void onError(String errorCode, String message)
            {
                showToast(message);
            }

            @Override
            public void onFinished()
            {
            }
        });
    }

    private void loadAgentStatistics()
    {
        // Agent twin of loadMemberStatistics, reading agent_order_statistics instead of the member
        // block.
        AgentStatisticsRequest request = new AgentStatisticsRequest(mJumpParam.type + "", mJumpParam.startDate, mJumpParam.endDate, mJumpParam.agentType + "");
        BusinessManager.getInstance().getAgentStatistics(request, new MyCallback<AgentStatisticsRespDTO>(getActivity())
        {
            @Override
            public void onSuccess(AgentStatisticsRespDTO result, String message)
            {
                if (result != null && result.agent_order_statistics != null)
                {
                    TextView orderCountTv = mListView.findViewById(R.id.tv_order_list_total_count);
                    TextView orderAmountTv = mListView.findViewById(R.id.tv_order_list_total_amounts);
                    orderCountTv.setText(result.agent_order_statistics.order_count + "");
                    orderAmountTv.setText("¥" + result.agent_order_statistics.total_amount);
                }
                else
                {
                    showResultErrorToast();
                }
            }

            @Override
            public void onError(String errorCode, String message)
            {
                showToast(message);
            }

            @Override
            public void onFinished()
            {
            }
        });
    }



    /**
     * Posts through a new Handler, so setRefreshing runs 100 ms later on the creating thread
     * instead of during onCreateView.
     */
    private void autoScroll()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mListView.setRefreshing(true);
            }
        }, 100L);
    }
}
