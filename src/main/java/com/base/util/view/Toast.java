package com.base.util.view;

import android.content.Context;

import com.base.App;

/**
 * Toasts through android.widget.Toast, keeping the current one so a new toast replaces it and
 * cancelToast can hide it.
 */
public class Toast {
    public static final int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = android.widget.Toast.LENGTH_LONG;

    private static android.widget.Toast current;

    public static void show(String text) {
        // Uses the application context, so a toast works without an activity.
        makeText(App.instance(), text, LENGTH_SHORT).show();
    }

    /**
     * Cancels the current toast and makes a new one; the caller shows it.
     */
    public static android.widget.Toast makeText(Context context, String text, int duration) {
        // Cancelling first keeps quick successive calls from queueing up behind each other.
        cancelToast();
        current = android.widget.Toast.makeText(context, text, duration);
        return current;
    }

    public static void cancelToast() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
