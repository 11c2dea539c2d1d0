/*
 * Drives CreateTopicActivity end to end under Robolectric. A media provider lists generated JPEGs,
 * and the picker activity is built from the intent the screen starts. The picker's result is fed
 * back with receiveResult. After posting, the test reads the stored post from server and downloads
 * each uploaded picture to check its size and aspect ratio. A second test covers the blank-title
 * and 15-character content rules.
 */
package com.game.party.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.PreviewActivity;
import com.game.party.R;
import com.game.party.StandInCase;
import com.game.party.ui.detail.CreateTopicActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Create a topic with pictures; the title and 15-character rules. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTopicTest extends StandInCase {

    /** The device's pictures as the media store lists them. */
    public static class Media extends ContentProvider {
        /**
         * Static and shared by every provider instance, so the test clears it and fills it before
         * registering the provider.
         */
        static final List<String> paths = new ArrayList<>();

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Exposes only the _data column and ignores the projection, selection and order. Every
            // query therefore lists all stored paths.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            paths.forEach(path -> cursor.addRow(new Object[]{path}));
            return cursor;
        }

        public boolean onCreate() { return true; }
        /**
         * Every method except query is a no-op, so nothing can be written to this provider.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A noisy JPEG of that size, far above 200 KB. */
    private static String picture(String name, int width, int height) throws Exception {
        // The generator is seeded with the width, so each size gives the same noise on every run.
        // OR-ing in 0xff000000 makes every pixel fully opaque.
        int[] pixels = new Random(width).ints(width * height).map(c -> c | 0xff000000).toArray();
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Random noise compresses badly, so even a JPEG at quality 95 stays large.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Guarantees every source exceeds 200 KB, so the later at-most-200 KB check proves the app
        // shrank the upload.
        assertTrue(file.length() > 200 * 1024);
        return file.getPath();
    }

    private static View thumbnail(RecyclerView grid, int position, int id) {
        // findViewHolderForAdapterPosition returns null until the grid has bound that row, so the
        // helper waits for it first.
        waitUntil("thumbnail " + position, () -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps the add tile, picks those pictures in the picker and hands its result back. */
    private static void pick(CreateTopicActivity create, RecyclerView grid, String... paths) {
        // The last adapter position is the add tile, and tapping it must start the picker for
        // result with request code 17.
        click(thumbnail(grid, grid.getAdapter().getItemCount() - 1, R.id.iv_thumbnail));
        ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(17, started.requestCode);
        // The picker is built from the exact intent the screen started, so it sees whatever extras
        // that screen passed.
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, started.intent).setup().get();
        View root = picker.getWindow().getDecorView();
        for (String path : paths) {
            // Rows are found by a tag equal to the file path, and they appear only once the picker
            // has read the provider's list.
            waitUntil("picker row", () -> root.findViewWithTag(path) != null);
            click(root.findViewWithTag(path));
        }
        click(root.findViewWithTag("confirm"));
        // Delivers the picker's result code and data back to the creating activity as its activity
        // result.
        shadowOf(create).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    @Test
    public void createTopicWithPicturesPreviewedDeletedCompressedAndUploaded() throws Exception {
        loginNewUser();
        // Grants the image-read permission so the picker may query the media provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        String wide = picture("wide.jpg", 800, 600);
        String tall = picture("tall.jpg", 600, 800);
        String square = picture("square.jpg", 700, 700);
        String banner = picture("banner.jpg", 1000, 500);
        Media.paths.clear();
        Media.paths.addAll(List.of(wide, tall, square, banner));
        // Registers the provider under the authority "media" after Media.paths is set, so its
        // first query already sees all four files.
        Robolectric.buildContentProvider(Media.class).create("media");

        CreateTopicActivity create = launch(CreateTopicActivity.class);
        RecyclerView grid = create.findViewById(R.id.recyclerView_thumbnail);
        pick(create, grid, wide, tall);
        // Two picked pictures plus the add tile make three items.
        waitUntil("two pictures and the add tile", () -> grid.getAdapter().getItemCount() == 3);
        ImageView first = (ImageView) thumbnail(grid, 0, R.id.iv_thumbnail);
        waitUntil("picked picture shown", () -> first.getDrawable() instanceof GlideDrawable);

        // Tapping the second thumbnail opens the preview on picture 2 of 2.
        click(thumbnail(grid, 1, R.id.iv_thumbnail));
        PreviewActivity preview = next(PreviewActivity.class);
        assertTrue(texts(preview.getWindow().getDecorView()).contains("2/2"));

        // Deleting the wide picture leaves tall plus the add tile, two items.
        click(thumbnail(grid, 0, R.id.iv_delete));
        waitUntil("wide deleted", () -> grid.getAdapter().getItemCount() == 2);
        pick(create, grid, square, banner);
        // Three items here means three pictures and no tile: tall, square and banner.
        waitUntil("three pictures, no add tile", () -> grid.getAdapter().getItemCount() == 3);

        // uniqueName keeps the title distinct, so topicByName finds this run's topic.
        String title = "图" + uniqueName();
        ((TextView) create.findViewById(R.id.title_cn)).setText(title);
        ((TextView) create.findViewById(R.id.content)).setText("这是一个带三张图片的新话题内容");
        click(create.findViewById(R.id.menu));
        waitUntil("posted", () -> "已提交，请等待审核！".equals(toast()));
        assertTrue(create.isFinishing());

        JsonArray pics = server.posts(server.topicByName(title).get("id").getAsInt()).get(0).getAsJsonArray("pics");
        assertEquals(3, pics.size());
        float[] ratios = {1f, 2f, 0.75f}; // square, banner, tall: in the order shown
        for (int i = 0; i < 3; i++) {
            byte[] bytes;
            try (InputStream in = new URL(pics.get(i).getAsJsonObject().get("pic_path").getAsString()).openStream()) {
                bytes = in.readAllBytes();
            }
            // Each upload must be at most 200 KB, and its width/height must stay within 0.02 of
            // the source. For example, banner at 1000x500 must still measure about 2.0, so any
            // shrinking scaled both sides alike.
            assertTrue("picture " + i + " is " + bytes.length + " bytes", bytes.length <= 200 * 1024);
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
            assertEquals(ratios[i], bitmap.getWidth() / (float) bitmap.getHeight(), 0.02f);
        }
    }

    @Test
    public void createTopicNeedsTitleAndFifteenCharacters() {
        loginNewUser();
        CreateTopicActivity create = launch(CreateTopicActivity.class);
        TextView title = create.findViewById(R.id.title_cn);
        TextView content = create.findViewById(R.id.content);
        View send = create.findViewById(R.id.menu);

        // A title of only spaces counts as missing, so the title is checked after trimming.
        title.setText("  ");
        content.setText("一二三四五六七八九十一二三四五");
        click(send);
        assertEquals("亲，请输入话题标题~", toast());

        String name = "短" + uniqueName();
        title.setText(name);
        // Fourteen characters padded with spaces fail, so the 15-character minimum counts the
        // trimmed text.
        content.setText("  一二三四五六七八九十一二三四  ");
        click(send);
        assertEquals("亲，点评内容不要少于15字哦~", toast());

        // Exactly 15 characters pass. The stored content matches them, and the post has no
        // pictures.
        content.setText("一二三四五六七八九十一二三四五");
        click(send);
        waitUntil("posted", () -> "已提交，请等待审核！".equals(toast()));
        JsonObject post = server.posts(server.topicByName(name).get("id").getAsInt()).get(0);
        assertEquals("一二三四五六七八九十一二三四五", post.get("content").getAsString());
        assertEquals(0, post.getAsJsonArray("pics").size());
    }
}
