package com.priletor.areamanagement.util;

import android.app.Dialog;

public class CommonUtil {

    /**
     * Dismisses a dialog that is showing; null is fine.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
