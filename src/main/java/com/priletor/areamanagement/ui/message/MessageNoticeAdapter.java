/*
 * Binds each message category to a list row: an icon loaded with Glide, the category name, its
 * content text and a count badge. The count is written into the badge even when the badge is
 * hidden.
 */
package com.priletor.areamanagement.ui.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.entity.Message;

public class MessageNoticeAdapter extends QuickAdapter<Message.CategoryBean>
{
    private Context context;

    public MessageNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.message_notice_adapter_item;
    }

    @Override
    public void convert(VH holder, Message.CategoryBean itemData, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
        // If the icon fails to load, the bundled fallback image is shown. The result goes through
        // GlideCircleTransform before it reaches the view.
        Glide.with(context)
                .load(itemData.getIcon())
                .error(R.mipmap.news_agricultural)
                .transform(new GlideCircleTransform(context)).into(imageView);
        TextView tvtitle = (TextView) holder.getView(R.id.tv_title);
        tvtitle.setText(itemData.getName());
        TextView tvmessage = (TextView)holder.getView(R.id.tv_message);
        tvmessage.setText(itemData.getContent());
        TextView tvcount = (TextView)holder.getView(R.id.tv_count);
        // A count of zero or below hides the badge with INVISIBLE rather than GONE, so the row
        // keeps its space. For example, 0 hides the badge and 3 shows "3".
        if(itemData.getCount()<=0){
            tvcount.setVisibility(View.INVISIBLE);
        }else{
            tvcount.setVisibility(View.VISIBLE);
        }
        tvcount.setText(String.valueOf(itemData.getCount()));
    }
}
