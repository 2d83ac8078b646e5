/*
 * Stores, reads and deletes string values by key in the private shared-preferences file named
 * ymnsdk, which all three methods share. Writes use commit, so save and remove block until the
 * change is stored, and read returns null for a key that was never saved or has been removed.
 */
package com.renvanex.platform.executor.util;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 本地缓存工具
 */

public class OrdersCache {
    public static void save(Activity activity, String key, String value) {
        SharedPreferences sp = activity.getSharedPreferences("ymnsdk", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String read(Activity activity, String key) {
        SharedPreferences sp = activity.getSharedPreferences("ymnsdk", Activity.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public static void remove(Activity activity, String key) {
        SharedPreferences sp = activity.getSharedPreferences("ymnsdk", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }
}
