package com.priletor.areamanagement.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
}
