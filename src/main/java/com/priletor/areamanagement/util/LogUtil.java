/*
 * Writes a message at info level under one fixed tag shared by the whole app.
 */
package com.priletor.areamanagement.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "AreaManagement";

    public static void printJ(String message) {
        Log.i(TAG, message);
    }
}
