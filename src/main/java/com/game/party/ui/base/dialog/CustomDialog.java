package com.game.party.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Untitled dialog around a given view, with the window size and gravity set up front.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View content, int width, int height, int gravity) {
        super(context);
        // Must come before setContentView: window features can no longer be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set here so findViewById works right after construction.
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            // Transparent window background, so only the content view's own drawing shows around
            // it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Width and height are pixels, or MATCH_PARENT / WRAP_CONTENT.
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }
}
