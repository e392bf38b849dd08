/*
 * Binds one list to a RecyclerView. A subclass supplies the row layout for each view type and
 * fills each row in convert. VH caches row views by id, so convert can look up a view on every
 * bind cheaply. setData replaces the list and redraws everything, and each bound row reports its
 * item and position to the listener set by setOnItemClickListener.
 */
package com.priletor.areamanagement.ui.message;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one list: a subclass gives the row layout and binds each row in
 * convert. Tapping a row reports its item.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH>
{
    /**
     * Starts empty, so the list shows no rows before setData.
     */
    private List<T> mDatas = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public interface OnItemClickListener<T> {
        void OnItemClick(T data, int postion);
    }

    public abstract int getLayoutID(int viewType);

    public abstract void convert(VH holder, T data, int position);

    /**
     * The list is kept by reference, not copied. Later changes to it show only after another
     * notify call.
     */
    public void setData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Shows the given list in place of the one shown.
     */
    public void reflashData(List<T> datas) {
        setData(datas);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutID(viewType), parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The item and position are captured at bind time, and the click reports those values.
        final T data = mDatas.get(position);
        convert(holder, data, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on click rather than at bind, so a listener set after rows are bound
                // still works.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(data, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        /**
         * Maps a view id to its found view, filled on first request. An id missing from the row is
         * looked up again on each call.
         */
        private SparseArray<View> mViews = new SparseArray<>();

        public VH(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }
}
