package com.base.util.crash;

import android.util.Log;

public class CustomError {
    private static final String TAG = "CustomError";

    /**
     * Logs an error with its stack trace; used as the error consumer of requests.
     */
    public static void log(Throwable throwable) {
        // String.valueOf gives "null" for a null throwable instead of throwing.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
