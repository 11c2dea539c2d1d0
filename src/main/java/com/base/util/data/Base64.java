package com.base.util.data;

public class Base64 {

    /**
     * Base64 text of the bytes, on one line.
     */
    public static String encode(byte[] bytes) {
        // NO_WRAP leaves out the line breaks that the default flags insert.
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
