/*
 * Keeps the activity's window and an enable flag; setStatusBarTintColor has no effect until
 * setStatusBarTintEnabled(true) has been called.
 */
package com.game.party.ui.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity's window.
 */
public class SystemBarTintManager {
    private final Window window;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.statusBarTintEnabled = enabled;
    }

    // Applied only when tinting is enabled.
    public void setStatusBarTintColor(int color) {
        if (!statusBarTintEnabled) {
            return;
        }
        // The window must draw the system bar backgrounds for the status bar colour to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
