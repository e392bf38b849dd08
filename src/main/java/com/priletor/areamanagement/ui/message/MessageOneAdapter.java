/*
 * Binds one message to a row that shows only its content and its creation time. The
 * getCreated_time string is displayed as given, with no formatting.
 */
package com.priletor.areamanagement.ui.message;

import android.widget.TextView;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.entity.MessagetBeen;

public class MessageOneAdapter extends QuickAdapter<MessagetBeen.MessagesBean.DataBean>
{
    @Override
    public int getLayoutID(int viewType) {
        return R.layout.message_one_adapter;
    }

    @Override
    public void convert(VH holder, MessagetBeen.MessagesBean.DataBean itemData, int position) {
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        TextView tvTime = (TextView)holder.getView(R.id.tv_time);
        tvContent.setText(itemData.getContent());
        tvTime.setText(itemData.getCreated_time());
    }
}
