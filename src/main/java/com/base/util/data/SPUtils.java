package com.base.util.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. Writes are applied asynchronously.
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String name) {
        // With MODE_PRIVATE, only this app can read the file.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        // Throws ClassCastException when the key holds a value of another type.
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        // apply() writes to disk in the background. A read right after the call already sees the
        // new value from memory.
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
