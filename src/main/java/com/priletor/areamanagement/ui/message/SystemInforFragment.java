/*
 * Shows one message in full: its title, publish time, picture and content, all taken from the
 * "object" extra of the host activity's intent. In onCreate, a message whose status is 0 causes a
 * MessageReadRequest to be sent. Once that request succeeds, the static flag
 * SystemMessageFragment.needRefresh is set to true. Errors from the request are ignored, and the
 * page is drawn from the intent data without waiting for it.
 */
package com.priletor.areamanagement.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.entity.MessagetBeen;
import com.priletor.areamanagement.network.BusinessManager;
import com.priletor.areamanagement.network.MyCallback;
import com.priletor.areamanagement.network.request.MessageReadRequest;
import com.priletor.areamanagement.widget.CommonTitleBar;

public class SystemInforFragment extends BaseFragment{
    private TextView tvTitleM;
    private TextView tvTime;
    private TextView tvContent;
    private ImageView ivGoodPic;
    private MessagetBeen.MessagesBean.DataBean data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (MessagetBeen.MessagesBean.DataBean) getActivity().getIntent().getSerializableExtra("object");
        // Status 0 is the only value that sends the read request, and a null message skips it.
        if(data!=null&&data.getStatus()==0){
            BusinessManager.getInstance()
                    .readMessage(new MessageReadRequest(data.getMessage_id()), new MyCallback<Void>(getActivity()) {
                        @Override
                        public void onSuccess(Void result, String message) {
                            SystemMessageFragment.needRefresh = true;
                        }

                        @Override
                        public void onError(String errorCode, String message) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        }
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.system_infor_fragment;
    }

    @Override
    protected void setUpView(View view) {
        tvTitleM = view.findViewById(R.id.tv_title_m);
        tvTime = view.findViewById(R.id.tv_time);
        tvContent = view.findViewById(R.id.tv_content);
        ivGoodPic = view.findViewById(R.id.iv_good_pic);
        ((CommonTitleBar) view.findViewById(R.id.common_title_bar)).setTitle("详情");
        // Requires the "object" extra, since data is used here without a null check.
        tvTitleM.setText(data.getTitle());
        tvTime.setText("发布时间  "+data.getCreated_time());
        // The picture is loaded with no fallback image, unlike the list rows.
        Glide.with(getContext()).load(data.getPic()).into(ivGoodPic);
        tvContent.setText(data.getContent());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }
}
