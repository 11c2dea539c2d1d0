package com.game.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.base.util.Setting;
import com.game.party.ui.main.MainActivity;
import com.game.party.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SplashJobTest extends StandInCase {

    @Test
    public void firstStartAsksPrivacyThenOpensMain() {
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil("market_init", () -> Setting.SHOW_DOWNLOAD != null);
        idleFor(3);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView agree = dialog.findViewById(R.id.btn_confirm);
        click(agree);
        MainActivity main = next(MainActivity.class);
        assertTrue(splash.isFinishing());
        waitUntil("home", () -> texts(main.getWindow().getDecorView()).contains("精选话题"));
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
