package com.game.party.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.util.Setting;
import com.base.util.compat.ResCompat;
import com.base.util.data.SPUtils;
import com.game.party.R;
import com.game.party.StandInCase;
import com.game.party.data.UserData;
import com.game.party.event.UserEvent;
import com.game.party.ui.detail.BrowserActivity;
import com.game.party.ui.main.MainActivity;
import com.game.party.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The start (auto-login, market_init, privacy dialog) and the browser. */
public class StartTest extends StandInCase {

    /** Keeps the saved AUTH/UID but drops the logged-in user from memory, as a new process would. */
    private static void restartProcess() throws Exception {
        Field event = UserEvent.class.getDeclaredField("event");
        event.setAccessible(true);
        event.set(null, null);
        Setting.SHOW_DOWNLOAD = null;
    }

    /** Starts the splash screen and lets its 3 s timer run out once market_init has answered. */
    private static SplashActivity startUntilTimerEnds() {
        int dialogs = ShadowDialog.getShownDialogs().size();
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil("market_init", () -> Setting.SHOW_DOWNLOAD != null);
        idleFor(2);
        assertEquals("no dialog before 3 s", dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        idleFor(1);
        return splash;
    }

    @Test
    public void savedLoginIsRestoredAndAgreementIsAskedOnce() throws Exception {
        UserData user = loginNewUser();
        restartProcess();
        assertFalse(UserEvent.getInstance().isLogin());

        SplashActivity splash = startUntilTimerEnds();
        assertEquals(user.uid, UserEvent.getInstance().getUserData().uid);
        assertEquals("http://api.example/download/app.apk", Setting.SHOW_DOWNLOAD);
        assertTrue(Setting.DOWN_PIC, Setting.DOWN_PIC.startsWith("http://api.example/"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(new SPUtils(splash, "SP_COMMON_NAME").getBoolean("agreement_yes", false));
        next(MainActivity.class);
        assertTrue(splash.isFinishing());

        // A later start goes straight to the main screen.
        restartProcess();
        int dialogs = ShadowDialog.getShownDialogs().size();
        SplashActivity again = startUntilTimerEnds();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertTrue("auto login again", UserEvent.getInstance().isLogin());
    }

    @Test
    public void wrongSavedAuthStillStartsAndRefusingExits() throws Exception {
        loginNewUser();
        new SPUtils(RuntimeEnvironment.getApplication(), UserEvent.SP_USER).putString("AUTH", "wrong");
        restartProcess();

        SplashActivity splash = startUntilTimerEnds();
        assertFalse(UserEvent.getInstance().isLogin());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(new SPUtils(splash, "SP_COMMON_NAME").getBoolean("agreement_yes", false));
    }

    @Test
    public void leavingTheSplashScreenEarlyStopsItsTimer() {
        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        idleFor(3);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void privacyLinkOpensTheBrowserOnThatPage() throws Exception {
        startUntilTimerEnds();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《用户隐私协议》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(content);

        BrowserActivity browser = next(BrowserActivity.class);
        String url = ResCompat.getString(R.string.url_privacy_agreement_page);
        WebView web = (WebView) ((LinearLayout) browser.findViewById(R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());

        // Robolectric's WebView loads nothing: fetch the page as it would and report its title.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            shadow.getWebChromeClient().onReceivedTitle(web, page.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        }
        assertEquals("隐私政策", ((TextView) browser.findViewById(R.id.title)).getText().toString());
    }
}
