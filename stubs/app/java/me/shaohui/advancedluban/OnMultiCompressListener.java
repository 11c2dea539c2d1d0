/*
 * Small stand-in for the advancedluban library, written for this project from the app's callers.
 * Only the members the app uses are provided.
 */
package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

/**
 * Callbacks of a multi-file {@link Luban} compression; all are called on the main thread. The list
 * given to {@link #onSuccess} holds one compressed file per source file, in the same order.
 */
public interface OnMultiCompressListener {
    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
