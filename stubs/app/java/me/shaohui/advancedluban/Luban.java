/*
 * Small stand-in for the advancedluban image compression library, written for this project from
 * the app's callers (SettingActivity, CreateTopicActivity). Only the members the app uses are
 * provided.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Compresses pictures into new JPEG files under {@code context.getCacheDir()/luban}; the sources
 * are never modified. Usage: {@code Luban.compress(ctx, file).putGear(3).setMaxSize(300)
 * .launch(listener)}. The work runs on a background thread; {@code onStart}, {@code onSuccess} and
 * {@code onError} are delivered on the main thread.
 *
 * <p>With a max size set (the size-capped mode, gear 3), the JPEG quality is lowered and then the
 * picture is scaled down until the output is at most that many kilobytes. Without one, the
 * picture is only bounded to {@link #MAX_SIDE} pixels and encoded at a fixed quality.
 */
public class Luban {

    /** Longest side, in pixels, of any output picture. */
    static final int MAX_SIDE = 1920;
    private static final int START_QUALITY = 90;
    private static final int MIN_QUALITY = 30;
    private static final int QUALITY_STEP = 10;
    private static final int DEFAULT_QUALITY = 80;
    private static final String CACHE_SUB_DIR = "luban";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban-compress");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final List<File> files;
    private int maxSizeKb;
    private final Handler main = new Handler(Looper.getMainLooper());

    private Luban(Context context, List<File> files) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.files = files;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, files == null ? new ArrayList<>() : new ArrayList<>(files));
    }

    /** Kept for the caller's sake; the size cap of {@link #setMaxSize} applies whenever it is set. */
    public Luban putGear(int gear) {
        return this;
    }

    /** Upper bound, in kilobytes, of each output file; 0 or less means no cap. */
    public Luban setMaxSize(int kilobytes) {
        this.maxSizeKb = kilobytes;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        onMain(listener::onStart);
        final File cacheDir = outputDir();
        EXECUTOR.execute(() -> {
            try {
                final File out = compressOne(files.get(0), cacheDir, maxSizeKb);
                main.post(() -> listener.onSuccess(out));
            } catch (final Throwable e) {
                main.post(() -> listener.onError(e));
            }
        });
    }

    public void launch(final OnMultiCompressListener listener) {
        onMain(listener::onStart);
        final File cacheDir = outputDir();
        EXECUTOR.execute(() -> {
            try {
                final List<File> outs = new ArrayList<>();
                for (File f : files) {
                    outs.add(compressOne(f, cacheDir, maxSizeKb));
                }
                main.post(() -> listener.onSuccess(outs));
            } catch (final Throwable e) {
                main.post(() -> listener.onError(e));
            }
        });
    }

    private File outputDir() {
        return new File(context.getCacheDir(), CACHE_SUB_DIR);
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    /** Decodes {@code src}, shrinks it to at most {@code maxKb} KB (if > 0) and writes a new JPEG. */
    static File compressOne(File src, File outDir, int maxKb) throws IOException {
        if (src == null || !src.isFile() || !src.canRead()) {
            throw new FileNotFoundException("cannot read image file: " + src);
        }
        String path = src.getAbsolutePath();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a decodable image: " + path);
        }

        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longSide / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bmp = decode(src, opts);
        if (bmp == null) {
            throw new IOException("cannot decode image: " + path);
        }

        int decodedLong = Math.max(bmp.getWidth(), bmp.getHeight());
        if (decodedLong > MAX_SIDE) {
            float f = (float) MAX_SIDE / decodedLong;
            bmp = replace(bmp, Bitmap.createScaledBitmap(bmp,
                    Math.max(1, Math.round(bmp.getWidth() * f)),
                    Math.max(1, Math.round(bmp.getHeight() * f)), true));
        }
        bmp = rotateByExif(src, bmp);
        if (bmp.hasAlpha()) {
            bmp = replace(bmp, onWhite(bmp));
        }

        byte[] data;
        if (maxKb <= 0) {
            data = encode(bmp, DEFAULT_QUALITY);
        } else {
            long limit = maxKb * 1024L;
            int quality = START_QUALITY;
            data = encode(bmp, quality);
            while (data.length > limit) {
                if (quality - QUALITY_STEP >= MIN_QUALITY) {
                    quality -= QUALITY_STEP;
                } else {
                    if (bmp.getWidth() <= 1 && bmp.getHeight() <= 1) {
                        break; // cannot get any smaller; keep the best effort
                    }
                    double f = Math.sqrt((double) limit / data.length) * 0.95;
                    f = Math.max(0.3, Math.min(0.9, f));
                    bmp = replace(bmp, Bitmap.createScaledBitmap(bmp,
                            Math.max(1, (int) (bmp.getWidth() * f)),
                            Math.max(1, (int) (bmp.getHeight() * f)), true));
                }
                data = encode(bmp, quality);
            }
        }
        bmp.recycle();

        if (!outDir.isDirectory() && !outDir.mkdirs() && !outDir.isDirectory()) {
            throw new IOException("cannot create " + outDir);
        }
        File out = File.createTempFile("luban_", ".jpg", outDir);
        try (OutputStream os = new FileOutputStream(out)) {
            os.write(data);
        }
        return out;
    }

    /** Decodes through a plain stream the stand-in closes itself. */
    private static Bitmap decode(File file, BitmapFactory.Options opts) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file), 64 * 1024)) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }

    private static byte[] encode(Bitmap bmp, int quality) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (!bmp.compress(Bitmap.CompressFormat.JPEG, quality, bos)) {
            throw new IOException("JPEG encoding failed");
        }
        return bos.toByteArray();
    }

    private static Bitmap replace(Bitmap old, Bitmap now) {
        if (now != old) {
            old.recycle();
        }
        return now;
    }

    private static Bitmap onWhite(Bitmap bmp) {
        Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawColor(Color.WHITE);
        c.drawBitmap(bmp, 0, 0, null);
        return out;
    }

    private static Bitmap rotateByExif(File file, Bitmap bmp) {
        int degrees;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            ExifInterface exif = Build.VERSION.SDK_INT >= 24
                    ? new ExifInterface(in) : new ExifInterface(file.getAbsolutePath());
            int o = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException | RuntimeException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bmp;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return replace(bmp, Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true));
    }
}
