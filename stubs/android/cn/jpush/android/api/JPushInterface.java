package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Plain stand-in for the push service's client, which is not rebuilt here: it gives this device a
 * registration id, made once and kept in the app's preferences, and talks to no server.
 */
public class JPushInterface {

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
