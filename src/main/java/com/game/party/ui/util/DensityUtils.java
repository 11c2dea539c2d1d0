/*
 * Converts between screen units using the display metrics of the given context.
 */
package com.game.party.ui.util;

import android.app.Activity;
import android.content.Context;

public class DensityUtils {

    // Screen width in pixels.
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5, which casts to 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
