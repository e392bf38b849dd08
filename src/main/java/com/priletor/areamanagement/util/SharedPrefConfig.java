/*
 * Stores settings in one private SharedPreferences file, chosen by open. Each write calls commit
 * and returns its success. open must run before any other method, and close clears the file
 * handle, so a later call without a new open hits a null handle.
 */
package com.priletor.areamanagement.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IConfig over one SharedPreferences file; every write is committed at once.
 */
public class SharedPrefConfig implements IConfig {
    private SharedPreferences mSp;

    @Override
    public boolean open(Context context, String fileName) {
        mSp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Always returns true, since getSharedPreferences does not report failure.
        return true;
    }

    @Override
    public boolean close() {
        mSp = null;
        return true;
    }

    @Override
    public boolean clear() {
        // Removes every key in the opened file, not only this app's config keys.
        return mSp.edit().clear().commit();
    }

    @Override
    public boolean getBoolean(String key, Boolean defValue) {
        // defValue is unboxed, so it must not be null.
        return mSp.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    @Override
    public boolean putBoolean(String key, Boolean value) {
        return mSp.edit().putBoolean(key, value).commit();
    }

    @Override
    public boolean putInt(String key, int value) {
        return mSp.edit().putInt(key, value).commit();
    }

    @Override
    public boolean putString(String key, String value) {
        return mSp.edit().putString(key, value).commit();
    }

    @Override
    public boolean remove(String key) {
        // Removing an absent key still commits and returns the commit result.
        return mSp.edit().remove(key).commit();
    }
}
