/*
 * Shows a paged list of messages for one category, which it reads from the hosting activity's
 * intent extra "object", and opens a detail screen when a row is tapped. setUpView builds the
 * adapter around the list `data`, wires pull-to-refresh and load-more to queryData, and loads the
 * first page. onResume reloads the list when the static needRefresh flag has been set. queryData
 * asks the server for 10 items per page in this category, appends any results to data, and gives
 * the adapter a new list holding them. Its onFinished handler hides the spinner and stops both the
 * refresh and load-more indicators.
 */
package com.priletor.areamanagement.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.entity.Message;
import com.priletor.areamanagement.entity.MessagetBeen;
import com.priletor.areamanagement.network.BusinessManager;
import com.priletor.areamanagement.network.MyCallback;
import com.priletor.areamanagement.network.request.MessagesRequest;
import com.priletor.areamanagement.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class SystemMessageFragment extends BaseFragment {
    /**
     * Next page number to request. A refresh resets it to 1, and it advances only after a
     * non-empty page, so an empty or failed load-more asks for the same page again.
     */
    private int page = 1;
    private SystemMessageAdapter adapter;
    private List<MessagetBeen.MessagesBean.DataBean> data;
    private ProgressBar loading;
    private LFRecyclerView recyclerView;
    private Message.CategoryBean categoryBean;
    /**
     * Lets other screens request a reload on the next resume; the reload clears it.
     */
    public static boolean needRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before setUpView runs its first query, because queryData dereferences
        // categoryBean; the activity must supply this extra.
        categoryBean = (Message.CategoryBean) getActivity().getIntent().getSerializableExtra("object");
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.common_fragment_layout;
    }

    @Override
    protected void setUpView(View view) {
        CommonTitleBar commonTitleBar = view.findViewById(R.id.common_title_bar);
        commonTitleBar.setTitle("系统消息");
        loading = view.findViewById(R.id.loading);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new SystemMessageAdapter(getContext());
        // The rows loaded so far. Only queryData changes this list; the adapter is given copies of
        // it.
        data = new ArrayList<>();
        adapter.setData(data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);

        recyclerView.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                queryData(true);
            }

            @Override
            public void onLoadMore() {
                queryData(false);
            }
        });

        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener<MessagetBeen.MessagesBean.DataBean>() {
            @Override
            public void OnItemClick(MessagetBeen.MessagesBean.DataBean data, int postion) {
                Intent intent = new Intent(getContext(), SystemInforActivity.class);
                intent.putExtra("object",data);
                startActivity(intent);
            }
        });
        queryData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one request from another screen causes exactly
        // one reload.
        if(needRefresh){
            needRefresh = false;
            queryData(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void queryData(Boolean isReflush) {
        // isFirstIn is inherited and cleared here, so the full-screen spinner shows only on the
        // first query made while it is set; later loads rely on the list's own indicators.
        if (isFirstIn) {
            isFirstIn = false;
            loading.setVisibility(View.VISIBLE);
        }

        // A refresh restarts at page 1, the first page the server counts, and drops loaded rows
        // before the request returns.
        if (isReflush) {
            page = 1;
            data.clear();
        }

        // For example, after two full pages page is 3, so the request is (3, 10, category id) and
        // asks for items 21 to 30.
        BusinessManager.getInstance().getMessages(new MessagesRequest(page, 10, categoryBean.getMessage_category_id()), new MyCallback<MessagetBeen>(getActivity()) {
            @Override
            public void onSuccess(MessagetBeen result, String message) {
                if (result != null) {
                    List<MessagetBeen.MessagesBean.DataBean> DataBeans = result.getMessages().getData();
                    if (DataBeans != null && !DataBeans.isEmpty()) {
                        data.addAll(DataBeans);
                        // The counter advances only when rows arrive, so an empty last page leaves
                        // page where it is.
                        ++page;
                    }

                    // The adapter gets a new list, so a later data.clear() on refresh changes data
                    // only and not the list the adapter was given.
                    List<MessagetBeen.MessagesBean.DataBean> list = new ArrayList<>();
                    list.addAll(data);
                    adapter.reflashData(list);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                showMsgToast(message);
            }

            @Override
            public void onFinished() {
                // Both views are null-checked because this handler can run after the request
                // returns, when they may not be set.
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                if (recyclerView != null) {
                    recyclerView.stopLoadMore();
                    recyclerView.stopRefresh(true);
                }
            }
        });
    }


}
