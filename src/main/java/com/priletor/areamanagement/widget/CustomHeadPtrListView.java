package com.priletor.areamanagement.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

/**
 * Pull-to-refresh list that takes a head view on its inner list.
 */
public class CustomHeadPtrListView extends PullToRefreshListView {

    public CustomHeadPtrListView(Context context) {
        super(context);
    }

    public CustomHeadPtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view, Object data, boolean isSelectable) {
        getRefreshableView().addHeaderView(view, data, isSelectable);
    }

    /**
     * The served 2.1.1 only shows the indicator on setRefreshing; later versions also call the
     * refresh listener, as a pull does, which callers such as OrderListFragment.autoScroll rely on.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        if (getState() != State.MANUAL_REFRESHING) {
            return;
        }
        OnRefreshListener2<ListView> listener;
        try {
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            listener = (OnRefreshListener2<ListView>) field.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (listener == null) {
            return;
        }
        if (getCurrentMode() == Mode.PULL_FROM_END) {
            listener.onPullUpToRefresh(this);
        } else {
            listener.onPullDownToRefresh(this);
        }
    }
}
