/*
 * Small stand-in for the imageselector library, written for this project from the app's callers.
 * Internal helper of the stand-in.
 */
package com.donkingliang.imageselector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Glide 3 request manager bound to one activity's start/stop/destroy. Built directly (not through
 * {@code Glide.with}) because Glide 3's {@code with} overloads need the old support library.
 */
final class ActivityImageLoader implements Lifecycle {

    private final List<LifecycleListener> listeners = new ArrayList<>();
    private boolean started;
    private boolean destroyed;
    private final RequestManager manager;

    ActivityImageLoader(Context context) {
        Context app = context.getApplicationContext();
        manager = new RequestManager(app != null ? app : context, this, Collections::emptySet);
    }

    @Override
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
        if (destroyed) {
            listener.onDestroy();
        } else if (started) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    /** Local file path (type 0) or http(s) URL (type 1). */
    void load(String pathOrUrl, boolean isUrl, boolean crop, ImageView into) {
        if (destroyed || pathOrUrl == null) {
            return;
        }
        DrawableRequestBuilder<?> b = isUrl || pathOrUrl.startsWith("http")
                ? manager.load(pathOrUrl) : manager.load(new File(pathOrUrl));
        ColorDrawable grey = new ColorDrawable(Color.LTGRAY);
        b = b.placeholder(grey).error(grey).dontAnimate();
        b = crop ? b.centerCrop() : b.fitCenter();
        b.into(into);
    }

    void onStart() {
        started = true;
        for (LifecycleListener l : new ArrayList<>(listeners)) {
            l.onStart();
        }
    }

    void onStop() {
        started = false;
        for (LifecycleListener l : new ArrayList<>(listeners)) {
            l.onStop();
        }
    }

    void onDestroy() {
        destroyed = true;
        for (LifecycleListener l : new ArrayList<>(listeners)) {
            l.onDestroy();
        }
        listeners.clear();
    }
}
