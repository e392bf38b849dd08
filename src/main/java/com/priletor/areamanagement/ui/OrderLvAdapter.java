/*
 * Backs the order ListView with an in-memory list of Order objects and binds each one into a row
 * of six text fields. Row views are reused through a ViewHolder kept in each view's tag. Callers
 * replace the whole list with refreshUi for a first page or append to it with refreshUiByAdd for
 * later pages, and both make the list redraw.
 */
package com.priletor.areamanagement.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.entity.order.Order;
import com.priletor.areamanagement.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderLvAdapter extends BaseAdapter
{
    private List<Order> mData;
    private Context mContext;

    public OrderLvAdapter(Context context)
    {
        mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public Order getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // An item's id is just its position in the current list, so the same order gets a
        // different id after rows are replaced or shifted.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        // A recycled row carries its holder in the tag, so the findViewById lookups run only once
        // per inflated row.
        ViewHolder viewHolder = null;
        if (view == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_list, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.orderDateTv = view.findViewById(R.id.tv_order_list_date);
            viewHolder.orderNumTv = view.findViewById(R.id.tv_order_list_ordernum);
            viewHolder.amountTv = view.findViewById(R.id.tv_order_list_amount);
            viewHolder.goodsNameTv = view.findViewById(R.id.tv_order_list_goods_name);
            viewHolder.goodsNumTv = view.findViewById(R.id.tv_order_list_goods_num);
            viewHolder.promoterNameTv = view.findViewById(R.id.tv_order_list_promoter_name);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        Order tempOrder = mData.get(position);
        viewHolder.orderNumTv.setText("订单号：" + tempOrder.order_sn);
        viewHolder.amountTv.setText("¥" + tempOrder.pay_money);
        // Each optional field is set in both branches, so a recycled row never keeps text from the
        // order it showed before.
        if (tempOrder.merchant != null)
        {
            viewHolder.promoterNameTv.setText(tempOrder.merchant.name);
        }
        else
        {
            viewHolder.promoterNameTv.setText("");
        }
        if (!ListUtil.isEmpty(tempOrder.order_goods))
        {
            // Only the first goods entry's name is shown, however many entries the order has.
            viewHolder.goodsNameTv.setText(tempOrder.order_goods.get(0).goods_name);
        }
        else
        {
            viewHolder.goodsNameTv.setText("");
        }

        int goodsNum = 0;
        if (!ListUtil.isEmpty(tempOrder.order_goods))
        {
            // Counts the entries in order_goods, so an order with three entries shows 3; null or
            // empty goods show 0.
            goodsNum = tempOrder.order_goods.size();
        }
        viewHolder.goodsNumTv.setText("数量" + goodsNum + "件");

        String createTime = tempOrder.created_time;
        // Keeps only the first 10 characters, so a 19-character timestamp is cut to 10; values of
        // 10 characters or fewer, and empty ones, pass through unchanged.
        if (!TextUtils.isEmpty(tempOrder.created_time) && tempOrder.created_time.length() > 10)
        {
            createTime = tempOrder.created_time.substring(0, 10);
        }
        viewHolder.orderDateTv.setText("订单日期" + createTime);


        return view;
    }

    public void refreshUi(List<Order> list)
    {
        // The list is cleared before the empty check, so passing null or an empty list removes
        // every row.
        mData.clear();
        if (!ListUtil.isEmpty(list))
        {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input adds nothing but still triggers a redraw.
     */
    public void refreshUiByAdd(List<Order> list)
    {
        if (!ListUtil.isEmpty(list))
        {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder
    {
        TextView orderDateTv;
        TextView orderNumTv;
        TextView promoterNameTv;
        TextView goodsNameTv;
        TextView amountTv;
        TextView goodsNumTv;
    }
}
