/*
 * Binds one message to a row showing its title, picture, content and creation time. Unlike
 * MessageOneAdapter it needs a Context, which Glide.with uses for each row's image request.
 */
package com.priletor.areamanagement.ui.message;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.entity.MessagetBeen;

public class SystemMessageAdapter extends QuickAdapter<MessagetBeen.MessagesBean.DataBean>
{
    private Context context;

    public SystemMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.system_message_adapter_item;
    }

    @Override
    public void convert(VH holder, MessagetBeen.MessagesBean.DataBean itemData, int position) {
        TextView tvtitle = (TextView) holder.getView(R.id.tv_title);
        tvtitle.setText(itemData.getTitle());
        ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);

        // If the picture fails to load, a bundled banner image is shown instead. No transform is
        // applied here, unlike the category icons.
        Glide.with(context)
                .load(itemData.getPic())
                .error(R.mipmap.news_banner)
                .into(ivPic);
        TextView tvmessage = (TextView)holder.getView(R.id.tv_message);
        tvmessage.setText(itemData.getContent());
        TextView tvTime = (TextView)holder.getView(R.id.tv_time);
        tvTime.setText(itemData.getCreated_time());

    }
}
