/*
 * Small stand-in for the imageselector library, written for this project from the app's callers.
 * Only the members the app uses are provided.
 */
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelectorUtils {

    /** String ArrayList extra of the result Intent: the chosen picture paths. */
    public static final String SELECT_RESULT = "select_result";
    /** Boolean extra of the picker Intent: only one picture can be chosen. */
    public static final String IS_SINGLE = "is_single";
    /** Int extra of the picker Intent: how many pictures can be chosen at most. */
    public static final String MAX_SELECT_COUNT = "max_select_count";

    private ImageSelectorUtils() {
    }

    /**
     * Opens the device picture picker for result; on confirm the result (RESULT_OK) carries the
     * chosen paths as the string list extra {@link #SELECT_RESULT}; a cancel gives RESULT_CANCELED
     * and no data.
     */
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(IS_SINGLE, isSingle);
        intent.putExtra(MAX_SELECT_COUNT, maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
