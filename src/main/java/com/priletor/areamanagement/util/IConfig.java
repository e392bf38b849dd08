/*
 * Declares a key-value settings store. A caller opens it on a named file with a Context before
 * reading or writing; each put, remove, clear and close reports success as a boolean, and each
 * getter takes a default.
 */
package com.priletor.areamanagement.util;

import android.content.Context;

/**
 * @description: SharedPreference接口
 */

public interface IConfig {
    boolean clear();

    boolean close();

    boolean getBoolean(String key, Boolean defValue);

    int getInt(String key, int defValue);

    String getString(String key, String defValue);

    boolean open(Context context, String fileName);

    boolean putBoolean(String key, Boolean value);

    boolean putInt(String key, int value);

    boolean putString(String key, String value);

    boolean remove(String key);
}
