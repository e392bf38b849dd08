/*
 * Gives every screen one shared progress dialog and short toasts. Subclasses call showDialog
 * before a request and dismissDialog from its onFinished, and onDestroy dismisses any dialog still
 * showing.
 */
package com.priletor.areamanagement.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.priletor.areamanagement.util.CommonUtil;

/**
 * Base of every screen: a progress dialog and toasts.
 */
public class BaseActivity extends FragmentActivity {

    static final String RESULT_ERROR = "数据异常，请稍后重试";

    private ProgressDialog mProgressDialog;

    /**
     * Only one dialog is created per screen, and later calls only change its text. Because it
     * cannot be cancelled, the user waits until dismissDialog runs.
     */
    public void showDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissDialog() {
        CommonUtil.dismissDialog(mProgressDialog);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * For a reply that lacks the data it should carry.
     */
    public void showResultErrorToast() {
        showToast(RESULT_ERROR);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so no dialog stays attached to the window of a screen
        // that is going away.
        dismissDialog();
        super.onDestroy();
    }
}
