/*
 * Tests MainActivity: its four bottom tabs, the buttons gated on login, refreshing the user after
 * login, double-back to exit, and the update offer. The update tests first run SplashActivity so
 * market_init fills Setting.SHOW_DOWNLOAD. They then confirm the download and check the APK file,
 * the progress bar and the installer intent, or cancel it midway. Cancelling holds OkHttp's
 * dispatcher executor through reflection, so the download cannot finish before cancel is pressed.
 */
package com.game.party.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;

import com.base.util.Setting;
import com.base.util.file.FileManager;
import com.game.party.R;
import com.game.party.StandInCase;
import com.game.party.ui.detail.CreateTopicActivity;
import com.game.party.ui.detail.SearchActivity;
import com.game.party.ui.login.LoginActivity;
import com.game.party.ui.main.MainActivity;
import com.game.party.ui.main.UserHomeActivity;
import com.game.party.ui.splash.SplashActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

/** The main screen and the update download. */
public class MainScreenTest extends StandInCase {

    private static String started() {
        // Pops the next started activity, so each call consumes one start and gives null once none
        // are left.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // Reads a private field declared on the given class through reflection.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static boolean back(MainActivity main) {
        // Sends the back key straight to onKeyDown and returns whether the activity handled it.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsLoginGatedButtonsUserRefreshAndDoubleBack() {
        MainActivity main = launch(MainActivity.class);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        NavController controller = Navigation.findNavController(main, R.id.nav_host_fragment);
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        for (int tab : new int[]{R.id.navigation_topic, R.id.navigation_pk, R.id.navigation_view, R.id.navigation_home}) {
            nav.setSelectedItemId(tab);
            waitUntil("tab shown", () -> controller.getCurrentDestination().getId() == tab);
            Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            // The fragment on screen must be of the class the current navigation destination
            // names.
            assertEquals(((FragmentNavigator.Destination) controller.getCurrentDestination()).getClassName(),
                    shown.getClass().getName());
        }

        click(main.findViewById(R.id.head));
        // While logged out, head and menu both lead to login, and search opens either way.
        assertEquals(LoginActivity.class.getName(), started());
        click(main.findViewById(R.id.menu));
        assertEquals(LoginActivity.class.getName(), started());
        click(main.findViewById(R.id.search));
        assertEquals(SearchActivity.class.getName(), started());

        // Remembers how many API calls were logged, so only calls made after this login count.
        int mark = server.apis().size();
        loginNewUser();
        waitUntil("get_userinfo on UPDATE_USER",
                () -> server.apis().subList(mark, server.apis().size()).contains("get_userinfo"));
        click(main.findViewById(R.id.head));
        assertEquals(UserHomeActivity.class.getName(), started());
        click(main.findViewById(R.id.menu));
        assertEquals(CreateTopicActivity.class.getName(), started());

        assertTrue(back(main));
        // The first back is consumed and shows a toast without finishing; the second back finishes
        // the activity.
        assertEquals("再按一次退出应用", toast());
        assertFalse(main.isFinishing());
        assertTrue(back(main));
        assertTrue(main.isFinishing());
    }

    /** Main screen opened after the splash screen has loaded market_init. */
    private static MainActivity mainWithUpdate() {
        launch(SplashActivity.class);
        // The main screen shows the download entry only once SHOW_DOWNLOAD is set.
        waitUntil("market_init", () -> Setting.SHOW_DOWNLOAD != null);
        MainActivity main = launch(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.down_load).getVisibility());
        return main;
    }

    @Test
    public void confirmDownloadsTheApkWithProgressAndInstallsIt() throws Exception {
        mainWithUpdate();
        Dialog offer = ShadowDialog.getLatestDialog();
        ImageView pic = offer.findViewById(R.id.count);
        Bitmap expected;
        // Fetches DOWN_PIC directly, so the dialog's picture can be compared by its dimensions.
        try (InputStream in = new URL(Setting.DOWN_PIC).openStream()) {
            expected = BitmapFactory.decodeStream(in);
        }
        waitUntil("picture of DOWN_PIC", () -> pic.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == expected.getWidth());
        assertEquals(expected.getHeight(), ((BitmapDrawable) pic.getDrawable()).getBitmap().getHeight());

        click(offer.findViewById(R.id.btn_confirm));
        assertFalse(offer.isShowing());
        // Confirming closes the offer and opens the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(FileManager.getSdkRootPath() + "temp.apk");
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // An APK is a zip file, and zip files start with the bytes "PK".
        assertEquals("PK", new String(bytes, 0, 2));
        assertTrue(install.getData().toString().endsWith("temp.apk"));
        View bar = progress.findViewById(R.id.progress);
        // Both max and progress are the size in thousands of bytes, using integer division; for
        // example, 2,500,000 bytes gives 2500. A finished download therefore ends with a full bar.
        assertEquals(bytes.length / 1000, field(bar, bar.getClass(), "max"));
        assertEquals(bytes.length / 1000, field(bar, bar.getClass(), "progress"));
        assertFalse(progress.isShowing());
    }

    @Test
    public void closeAndCancelStopTheUpdate() throws Exception {
        MainActivity main = mainWithUpdate();
        Dialog offer = ShadowDialog.getLatestDialog();
        click(offer.findViewById(R.id.close));
        assertFalse(offer.isShowing());

        click(main.findViewById(R.id.down_load));
        // Tapping the download entry shows the same offer dialog again.
        assertTrue(offer.isShowing());
        // Hold OkHttp's calls until cancel is pressed, so the download cannot end before it.
        Dispatcher calls = client().dispatcher();
        Field pool = Dispatcher.class.getDeclaredField("executorService");
        pool.setAccessible(true);
        ExecutorService real = calls.executorService();
        // Its single thread is first blocked on the gate for up to 15 seconds, so the download
        // call waits in line behind it.
        ExecutorService held = Executors.newSingleThreadExecutor();
        CountDownLatch gate = new CountDownLatch(1);
        held.submit(() -> gate.await(15, TimeUnit.SECONDS));
        pool.set(calls, held);
        try {
            click(offer.findViewById(R.id.btn_confirm));
            Dialog progress = ShadowDialog.getLatestDialog();
            click(progress.findViewById(R.id.cancel));
            assertFalse(progress.isShowing());
        } finally {
            // Restores the real executor and opens the gate even if the clicks fail, so later
            // tests get a working client.
            pool.set(calls, real);
            gate.countDown();
        }
        // Waits until the released call has run and ended, so no late write can reach temp.apk
        // after the checks.
        waitUntil("download call ends", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        held.shutdown();
        idleFor(1);
        assertNull("no installer", started());
        // File.length gives 0 for a missing file too, so this holds whether the file was never
        // written or left empty.
        assertEquals(0, new File(FileManager.getSdkRootPath() + "temp.apk").length());
    }
}
