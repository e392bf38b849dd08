/*
 * Shows the list of message categories and routes a tap to the matching detail screen. setUpView
 * sets the title, enables pull-to-refresh, attaches the adapter and starts the first queryData;
 * each later pull calls queryData again. queryData sends a MessageCategoryRequest through
 * BusinessManager and, on success, gives the adapter the returned categories. onFinished hides the
 * loading bar and ends the list's refresh and load-more states.
 */
package com.priletor.areamanagement.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.entity.Message;
import com.priletor.areamanagement.network.BusinessManager;
import com.priletor.areamanagement.network.MyCallback;
import com.priletor.areamanagement.network.request.MessageCategoryRequest;
import com.priletor.areamanagement.widget.CommonTitleBar;

import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class MessageNoticeListFragment extends BaseFragment
{
    private ProgressBar loading;
    private MessageNoticeAdapter adapter;
    private LFRecyclerView recyclerView;
    private CommonTitleBar mCommonTitleBar;
    @Override
    protected int getInflateLayout() {
        return R.layout.common_fragment_layout;
    }

    @Override
    protected void setUpView(View view) {
        loading = view.findViewById(R.id.loading);
        recyclerView = view.findViewById(R.id.recyclerView);
        mCommonTitleBar = view.findViewById(R.id.common_title_bar);
        mCommonTitleBar.setTitle("消息通知");
        // Only pull-to-refresh is enabled. The request carries no page number, so there is nothing
        // further to load and onLoadMore stays empty.
        recyclerView.setLoadMore(false);
        recyclerView.setRefresh(true);
        adapter = new MessageNoticeAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                queryData(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener<Message.CategoryBean>() {
            @Override
            public void OnItemClick(Message.CategoryBean data, int postion) {
                // Categories of type 4 open SystemMessageActivity; every other type opens
                // MessageOneActivity. Both get the category under the "object" extra, which
                // MessageOneFragment2 reads back as a Serializable in its onCreate.
                if(data.getType()==4){
                    Intent intent = new Intent(getContext(),SystemMessageActivity.class);
                    intent.putExtra("object",data);
                    startActivity(intent);
                }else{
                    Intent it  = new Intent(getContext(),MessageOneActivity.class);
                    it.putExtra("object",data);
                    startActivity(it);
                }
            }
        });
        queryData(true);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    private void queryData(final Boolean isReflush){
        // The loading bar appears only on the first query. Later refreshes show only the list's
        // own pull indicator.
        if (isFirstIn) {
            isFirstIn = false;
            loading.setVisibility(View.VISIBLE);
        }
        BusinessManager.getInstance()
                .getMessageCategory(new MessageCategoryRequest(),
                        new MyCallback<Message>(getActivity()) {
                            @Override
                            public void onSuccess(Message result, String message) {
                                // A null result, a null category list or an empty list leaves the
                                // adapter untouched, so the previous rows stay on screen.
                                if(result==null||result.getCategory()==null)
                                    return;
                                List<Message.CategoryBean> dataBeen =result.getCategory();
                                if(dataBeen != null && !dataBeen.isEmpty()){
                                    adapter.reflashData(dataBeen);
                                }
                            }

                            @Override
                            public void onError(String errorCode, String message) {
                                // Failures only show the server's message in the shared toast; the
                                // current rows are kept.
                                showMsgToast(message);
                            }

                            @Override
                            public void onFinished() {
                                // Null checks guard the views in case this callback runs before
                                // setUpView has assigned them.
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
