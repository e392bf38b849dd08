/*
 * Shows two tappable texts and reports the chosen promoter level, 1 or 2, to a listener before
 * closing. onCreate routes both texts to the dialog's own onClick, which sends 1 for the first
 * text and 2 for any other view.
 */
package com.priletor.areamanagement.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.priletor.areamanagement.R;

/**
 * Lets the user pick the promoter level: 一级推广商 (1) or 二级推广商 (2).
 */
public class PromoterChooseDialog extends Dialog implements View.OnClickListener {

    public interface OnChooseListener {
        void onChoose(int index);
    }

    private OnChooseListener mListener;

    public PromoterChooseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_promoter_choose);
        findViewById(R.id.tv_promoter_first).setOnClickListener(this);
        findViewById(R.id.tv_promoter_second).setOnClickListener(this);
    }

    public void setListener(OnChooseListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onChoose(v.getId() == R.id.tv_promoter_first ? 1 : 2);
        }
        // Runs with or without a listener, so a tap always closes the dialog.
        dismiss();
    }
}
