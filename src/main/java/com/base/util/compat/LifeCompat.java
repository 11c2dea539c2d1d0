package com.base.util.compat;

import android.app.Activity;

public class LifeCompat {

    /**
     * True when the activity exists and is neither finishing nor destroyed.
     */
    public static boolean isAlive(Activity activity) {
        // Activity.isDestroyed needs API 17 or later.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
