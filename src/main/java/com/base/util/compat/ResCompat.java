package com.base.util.compat;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.base.App;

/**
 * Resource look-ups through the application context.
 */
public class ResCompat {

    /**
     * All three methods need App.onCreate to have run, because App.instance() is null before that.
     */
    public static String getString(int id) {
        return App.instance().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(App.instance(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(App.instance(), id);
    }
}
