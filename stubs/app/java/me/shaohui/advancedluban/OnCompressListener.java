/*
 * Small stand-in for the advancedluban library, written for this project from the app's callers.
 * Only the members the app uses are provided.
 */
package me.shaohui.advancedluban;

import java.io.File;

/** Callbacks of a single-file {@link Luban} compression; all are called on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
