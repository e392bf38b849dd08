/*
 * Lists the messages of one category with paging, using the category from the host activity's
 * "object" extra. Paging is one-based: page starts at 1, and queryData(true) resets it and clears
 * messageOnes. queryData(false) asks for the next page. Each non-empty response is appended to
 * messageOnes and moves page forward by one, and the adapter then gets a copy of everything loaded
 * so far. This is the fragment MessageOneActivity hosts.
 */
package com.priletor.areamanagement.ui.message;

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

public class MessageOneFragment2 extends BaseFragment
{
    private ProgressBar loading;
    private MessageOneAdapter adapter;
    private LFRecyclerView recyclerView;
    private List<MessagetBeen.MessagesBean.DataBean> messageOnes;
    /**
     * One-based index of the next page to request.
     */
    private int page = 1;
    private Message.CategoryBean data;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because queryData reads its category id with no null check.
        data = (Message.CategoryBean)getActivity().getIntent().getSerializableExtra("object");
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.common_fragment_layout;
    }

    @Override
    protected void setUpView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        loading = view.findViewById(R.id.loading);
        CommonTitleBar mCommonTitleBar = view.findViewById(R.id.common_title_bar);
        mCommonTitleBar.setTitle("订单消息");
        adapter = new MessageOneAdapter();
        messageOnes = new ArrayList<>();
        adapter.setData(messageOnes);
        recyclerView.setAdapter(adapter);
        // Load-more is on, so reaching the end of the list calls queryData(false) for the next
        // page.
        recyclerView.setLoadMore(true);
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
        queryData(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }
    private void queryData(final Boolean isReflush){
        if (isFirstIn) {
            isFirstIn = false;
            loading.setVisibility(View.VISIBLE);
        }
        // A refresh restarts from page 1 and empties the accumulated list.
        if(isReflush){
            page = 1;
            messageOnes.clear();
        }
        BusinessManager.getInstance()
                .getMessages(new MessagesRequest(page,10, data.getMessage_category_id()),
                        new MyCallback<MessagetBeen>(getActivity()) {
                            @Override
                            public void onSuccess(MessagetBeen result, String message) {
                                if(result==null)
                                    return;
                                List<MessagetBeen.MessagesBean.DataBean> DataBeans =result.getMessages().getData();
                                // Example: the first refresh asks for page 1, 10 items come back,
                                // they are appended and page becomes 2, so a load-more then asks
                                // for page 2. An empty batch leaves page unchanged, and the same
                                // page is asked for next time.
                                if(DataBeans != null && !DataBeans.isEmpty()){
                                    messageOnes.addAll(DataBeans);
                                    page++;
                                }
                                // The adapter receives a copy of the full accumulated list, so
                                // earlier pages stay visible after each load-more. Later clears of
                                // messageOnes do not touch the list already handed over.
                                List<MessagetBeen.MessagesBean.DataBean> list = new ArrayList<>();
                                list.addAll(messageOnes);
                                adapter.reflashData(list);
                            }
                            @Override
                            public void onError(String errorCode, String message) {
                                showMsgToast(message);
                            }

                            @Override
                            public void onFinished() {
                                // Hides the loading bar and stops both list animations, whether
                                // the query was a refresh or a load-more.
                                if(loading!=null)
                                loading.setVisibility(View.GONE);
                                if(recyclerView!=null){
                                    recyclerView.stopLoadMore();
                                    recyclerView.stopRefresh(true);
                                }
                            }
                        });
    }
}
