package com.base.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.base.util.compat.LifeCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

/**
 * Image loading with Glide. Loads for an activity that is finishing or destroyed are skipped,
 * since Glide refuses destroyed activities.
 */
public class GlideUtils {

    public static void loadImage(Activity activity, String url, ImageView imageView, int placeholder) {
        if (!LifeCompat.isAlive(activity)) return;
        // The placeholder also shows on failure, so a bad URL leaves it in place.
        Glide.with(activity).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadCircleImage(Activity activity, String url, ImageView imageView, int placeholder) {
        if (!LifeCompat.isAlive(activity)) return;
        // asBitmap is needed so that the bitmap transformation can apply.
        Glide.with(activity).load(url).asBitmap().placeholder(placeholder).error(placeholder)
                .transform(new CircleTransform(activity)).into(imageView);
    }

    /**
     * Loads a picture from a local file path.
     */
    public static void loadLocalImage(Activity activity, String path, ImageView imageView) {
        if (!LifeCompat.isAlive(activity)) return;
        Glide.with(activity).load(new File(path)).into(imageView);
    }

    /**
     * Crops the middle square of the bitmap into a circle.
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Side of the largest centred square. Example: 300x200 gives size 200, x 50 and y 0.
            // outWidth and outHeight are not used.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            // Reuses a pooled bitmap of that size when one is available, and otherwise allocates a
            // new one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (x != 0 || y != 0) {
                Matrix matrix = new Matrix();
                // Shifts the source so its centred square starts at 0,0 of the result.
                matrix.setTranslate(-x, -y);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            // Radius of the circle, which fills the square. Example: size 200 gives a circle
            // centred at 100,100 with radius 100.
            float r = size / 2f;
            new Canvas(result).drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key. Change it whenever the output changes, or Glide
            // serves old cached results.
            return "com.base.util.image.GlideUtils.CircleTransform";
        }
    }
}
