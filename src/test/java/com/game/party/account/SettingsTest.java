/*
 * Exercises the settings screen of a freshly registered user against the test server: nickname
 * change, cache size and clearing, the privacy link, the account deletion request, logout, and
 * avatar upload from the album. The avatar test writes a generated JPEG and serves its path
 * through a content provider registered under the media authority. It then grants the permission
 * request by hand, feeds a pick result back, and downloads what the server stored to check that it
 * was shrunk and still decodes.
 */
package com.game.party.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.base.util.image.GlideModuleConfig;
import com.game.party.R;
import com.game.party.StandInCase;
import com.game.party.data.UserData;
import com.game.party.event.UserEvent;
import com.game.party.ui.detail.BrowserActivity;
import com.game.party.ui.main.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

/** The settings screen of a logged-in user. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends StandInCase {

    /** The media store as the album's answer reaches it: one picture, its file in _data. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is queried; every query returns this path as its
         * only row.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        /**
         * Projection, selection and order are ignored, so any lookup sees just the _data column.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        /**
         * Type lookups and writes answer with null or 0.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void settingsOfLoggedInUser() throws Exception {
        UserData user = loginNewUser();
        // A 2048-byte file in Glide's disk cache folder makes the shown size exactly 2K (2048 /
        // 1024 = 2, trailing zeros dropped), and lets the clearing be checked by an empty folder.
        File cache = new File(GlideModuleConfig.getGlideDiskCachePath(RuntimeEnvironment.getApplication()));
        cache.mkdirs();
        Files.write(new File(cache, "entry.0").toPath(), new byte[2048]);
        SettingActivity setting = launch(SettingActivity.class);
        assertEquals("3.0.0", ((TextView) setting.findViewById(R.id.version)).getText().toString());

        click(setting.findViewById(R.id.setting_nickname));
        // Confirming with an empty field is refused with a toast whose text equals the field's
        // hint.
        confirm("确定");
        assertEquals(((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_nick_name)).getHint().toString(), toast());
        click(setting.findViewById(R.id.setting_nickname));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_nick_name)).setText("新昵称");
        confirm("确定");
        // Polls the server's record, because the update is sent asynchronously.
        waitUntil("nickname", () -> "新昵称".equals(server.user(user.getName()).get("user_nickname").getAsString()));

        TextView size = setting.findViewById(R.id.crash_data);
        assertEquals("2K", size.getText().toString());
        click(setting.findViewById(R.id.clear_crash));
        confirm("是");
        assertEquals("清理缓存成功", toast());
        assertEquals("0K", size.getText().toString());
        // The folder itself must survive with no entries left, since list() on a missing folder
        // would return null.
        assertEquals(0, cache.list().length);

        click(setting.findViewById(R.id.user2));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(setting.getString(R.string.url_privacy_agreement_page), web.getStringExtra("url"));

        click(setting.findViewById(R.id.delete));
        confirm("是");
        assertEquals("注销用户已经申请", toast());
        // Asking for account deletion leaves the user logged in.
        assertTrue(UserEvent.getInstance().isLogin());

        click(setting.findViewById(R.id.exit));
        confirm("是");
        // Exit logs the user out and closes the screen.
        assertFalse(UserEvent.getInstance().isLogin());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void avatarFromAlbumIsCompressedAndUploaded() throws Exception {
        UserData user = loginNewUser();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.jpg");
        // Pixels from a seeded random source compress poorly, so the 1000x1000 JPEG at quality 100
        // exceeds 300 KB, as checked below. The upload must then come in under that bound.
        int[] pixels = new Random(7).ints(1000 * 1000).toArray();
        Bitmap noise = Bitmap.createBitmap(pixels, 1000, 1000, Bitmap.Config.RGB_565);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            noise.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(picture.length() > 300 * 1024);
        Media.path = picture.getAbsolutePath();
        // Registers Media under the "media" authority that MediaStore content uris use, so the
        // album answer resolves through it.
        Robolectric.setupContentProvider(Media.class, "media");

        SettingActivity setting = launch(SettingActivity.class);
        click(setting.findViewById(R.id.setting_head));
        // A notice dialog comes before the permission request.
        confirm("知道了");
        ShadowActivity.PermissionsRequest request = shadowOf(setting).getLastRequestedPermission();
        assertNotNull("no permission asked", request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric doesn't deliver the permission result by itself, so the test grants the
        // permissions and calls the callback with results of 0, which is PERMISSION_GRANTED.
        setting.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(10086, pick.requestCode);

        Uri chosen = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // Answers the pick with a content uri under the external images table; the Media row
        // supplies the file path.
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        waitUntil("upload", () -> "修改成功".equals(toast()));

        // The stored icon is a server URL. Reading it back checks that the upload is at most 300
        // KB and still decodes as a bitmap.
        byte[] uploaded = read(server.user(user.getName()).get("user_icon").getAsString());
        assertTrue("uploaded " + uploaded.length + " bytes", uploaded.length <= 300 * 1024);
        assertNotNull(BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length));

        // An album answering with a file uri has no row to read: the uri's path is the picture.
        String icon = server.user(user.getName()).get("user_icon").getAsString();
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits for the icon URL to change, because the success toast text alone would be the same
        // as after the first upload.
        waitUntil("second upload", () -> !icon.equals(server.user(user.getName()).get("user_icon").getAsString()));
    }

    private static void confirm(String button) {
        // Takes the latest dialog and checks its positive button's label, so a wrong dialog fails
        // here instead of being tapped.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(button, positive.getText().toString());
        click(positive);
    }

    private static byte[] read(String url) throws Exception {
        // Fetches the stored file straight from the URL the server recorded.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
