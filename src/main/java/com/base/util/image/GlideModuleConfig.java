package com.base.util.image;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

public class GlideModuleConfig {

    /**
     * The folder of Glide's default disk cache (the app cache folder's image_manager_disk_cache).
     */
    public static String getGlideDiskCachePath(Context context) {
        // This path is valid only while Glide uses its default internal disk cache.
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).getAbsolutePath();
    }
}
