/*
 * Opens an image picker for the given activity, and the chosen result comes back under
 * REQ_FROM_GALLERY.
 */
package com.game.party.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

public class CameraEvent {

    /**
     * The caller's onActivityResult must compare requestCode with this value to recognise the
     * picker's result.
     */
    public static final int REQ_FROM_GALLERY = 10086;

    public static void album(Activity activity) {

        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        try {
            Intent intent;
            if (isKitKat) {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    Toast.makeText(activity, "很抱歉，当前您的手机不支持相册选择功能，请安装相册软件", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            activity.startActivityForResult(intent, REQ_FROM_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "很抱歉，当前您的手机不支持相册选择功能，请安装相册软件", Toast.LENGTH_SHORT).show();
        }
    }
}
