package com.game.party;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.base.util.Setting;
import com.game.party.ui.main.MainActivity;
import com.game.party.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the server stand-in, launches the app from its splash
 * screen, agrees to the privacy dialog, prints the main screen and writes it to
 * target/start-screen.png. Not a test: the plain test run skips it by its name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StandInCase {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in on 127.0.0.1:" + server.port());
        launch(SplashActivity.class);
        // SHOW_DOWNLOAD is cleared before each test and set again once the market_init answer is
        // handled.
        waitUntil("market_init", () -> Setting.SHOW_DOWNLOAD != null);
        // Advances the looper clock 3 s for the splash screen's delayed steps, after which the
        // privacy dialog is the latest dialog.
        idleFor(3);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        MainActivity main = next(MainActivity.class);
        View screen = main.getWindow().getDecorView();
        waitUntil("the home tab", () -> texts(screen).contains("精选话题"));
        long end = System.currentTimeMillis() + 2000;
        // A 2 s real-time wait, idling the looper meanwhile, so picture downloads can arrive.
        waitUntil("pictures", () -> System.currentTimeMillis() > end);
        System.out.println("Main screen: " + texts(screen));
        // The latest dialog may still be the dismissed privacy dialog, hence the isShowing check.
        Dialog update = ShadowDialog.getLatestDialog();
        if (update != null && update.isShowing()) {
            System.out.println("Update dialog: " + texts(update.getWindow().getDecorView()));
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide fades each picture in from its placeholder: draw once to start the fades.
        screen.draw(new Canvas(bitmap));
        // One second on the looper clock lets the started fades finish before the second draw.
        idleFor(1);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "start-screen.png");
        // Creates target/ when it does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
