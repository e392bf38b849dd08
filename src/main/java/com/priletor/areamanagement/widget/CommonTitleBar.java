/*
 * Builds the shared title bar from view_common_title_bar and keeps its back icon, title and
 * right-hand text. The back icon finishes the hosting screen when the view's context is an
 * Activity. setTitle and setRightTv are the only ways screens change it after inflation, and
 * setRightTv makes the right text visible.
 */
package com.priletor.areamanagement.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priletor.areamanagement.R;

/**
 * Title bar of most screens: back (finishes the screen), a title and an optional text action on
 * the right.
 */
public class CommonTitleBar extends RelativeLayout {

    public ImageView mBackIv;
    private TextView mTitleTv;
    private TextView mRightTv;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as the parent, so the layout's views become children of this
        // RelativeLayout and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_common_title_bar, this);
        mBackIv = findViewById(R.id.iv_common_title_back);
        mTitleTv = findViewById(R.id.tv_common_title);
        mRightTv = findViewById(R.id.tv_common_title_right);
        mBackIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any context that is not an Activity, a tap on back does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Each call replaces the earlier text and listener.
     */
    public void setRightTv(String text, OnClickListener listener) {
        mRightTv.setText(text);
        mRightTv.setVisibility(VISIBLE);
        mRightTv.setOnClickListener(listener);
    }
}
