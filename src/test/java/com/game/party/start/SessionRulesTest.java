package com.game.party.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.base.util.data.SPUtils;
import com.base.util.rx.RxBusEvent;
import com.game.party.R;
import com.game.party.StandInCase;
import com.game.party.data.UserData;
import com.game.party.data.WeiBoData;
import com.game.party.event.UserEvent;
import com.game.party.net.OKHTTPUtil;
import com.game.party.net.request.BaseRequest;
import com.game.party.net.request.MainRequest;
import com.game.party.net.request.OnActionDo;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.detail.DetailActivity;
import com.game.party.ui.login.LoginActivity;
import com.game.party.ui.main.SettingActivity;
import com.game.party.ui.util.PermissionCompatEvent;
import com.game.party.ui.util.PermissionCompatEvent.PermissionAllowListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The session rules under the start and the main screen: saved login, user fields, no_login, failed requests, permissions. */
public class SessionRulesTest extends StandInCase {

    private static SPUtils saved() {
        return new SPUtils(RuntimeEnvironment.getApplication(), UserEvent.SP_USER);
    }

    @Test
    public void loginIsSavedAndPostedLogoutClearsIt() {
        List<Object> events = new ArrayList<>();
        RxBusEvent.get().register(UserEvent.UPDATE_USER).subscribe(events::add);
        UserData user = loginNewUser();
        assertTrue(UserEvent.getInstance().isLogin());
        assertEquals(user.auth, saved().getString("AUTH", null));
        assertEquals(user.uid, saved().getInt("UID", 0));
        assertEquals(user.token, saved().getString("TOKEN", null));
        assertEquals(1, events.size());

        UserEvent.getInstance().logout();
        assertFalse(UserEvent.getInstance().isLogin());
        assertNull(saved().getString("AUTH", null));
        assertEquals(0, saved().getInt("UID", 0));
        assertNull(saved().getString("TOKEN", null));
        assertEquals(2, events.size());
    }

    /** A request's answer: "ok:" and what it got, or the error message. */
    private static class Answer implements OnActionDo, MainRequest.OnSearchDataCallBack {
        final AtomicReference<String> text = new AtomicReference<>();

        public void onSuccess(String msg) {
            text.set("ok:" + msg);
        }

        public void onSuccess(List<WeiBoData> list) {
            text.set("ok:" + list.size());
        }

        public void onStart() {
        }

        public void onError(String info) {
            text.set(info);
        }

        String await() {
            waitUntil("answer", () -> text.get() != null);
            return text.get();
        }
    }

    private static String myTopics(MainRequest request) {
        Answer answer = new Answer();
        request.getMyData(1, 1, answer);
        return answer.await();
    }

    private static Map<String, String> userFields() {
        Map<String, String> map = new HashMap<>();
        new BaseRequest().setUserMap(map);
        return map;
    }

    @Test
    public void userFieldsAreSentOnlyWhenLoggedIn() {
        MainRequest request = new MainRequest();
        assertTrue(userFields().isEmpty());
        assertEquals("请先登录", myTopics(request));

        UserData user = loginNewUser();
        assertEquals(Map.of("uid", String.valueOf(user.uid), "token", user.token), userFields());
        assertEquals("ok:0", myTopics(request));

        UserEvent.getInstance().getUserData().token = "";
        assertTrue("no token, no fields", userFields().isEmpty());
        UserEvent.getInstance().logout();
        assertEquals("the same request after logout", "请先登录", myTopics(request));
    }

    @Test
    public void noLoginAnswerLogsOutAndOpensLogin() {
        loginNewUser();
        launch(SettingActivity.class);
        UserEvent.getInstance().getUserData().token = "expired";
        Answer answer = new Answer();
        new UserCommonRequest().modifyNickName("nick", answer);
        assertEquals("请先登录", answer.await());
        assertFalse(UserEvent.getInstance().isLogin());
        assertNull(saved().getString("AUTH", null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        // the feeds' requests too
        loginNewUser();
        UserEvent.getInstance().getUserData().token = "expired";
        assertEquals("请先登录", myTopics(new MainRequest()));
        assertFalse(UserEvent.getInstance().isLogin());
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void unreachableServerReachesEachCallersOnError() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        client().connectionPool().evictAll();
        String down = OKHTTPUtil.ErrorInfo.BAD_SERVER.getErrorMessage();

        Answer pk = new Answer();
        new MainRequest().getPkData(1, pk);
        assertEquals(down, pk.await());
        Answer code = new Answer();
        new UserCommonRequest().getCode(uniqueMobile(), 1, code);
        assertEquals(down, code.await());
        View detail = launch(DetailActivity.class).findViewById(R.id.loading);
        waitUntil("detail error", () -> down.equals(((TextView) detail.findViewById(R.id.loading_text)).getText().toString()));
    }

    @Test
    public void permissionAnswers() {
        Activity activity = launch(LoginActivity.class);
        List<String> answers = new ArrayList<>();
        PermissionCompatEvent event = new PermissionCompatEvent(activity, new PermissionAllowListener() {
            @Override
            public void onPermissionDenied(int code) {
                answers.add("denied " + code);
            }

            @Override
            public void onPermissionAllow(int code) {
                answers.add("allow " + code);
            }
        }, 7);
        event.onRequest(new int[]{0, 0});
        event.onRequest(new int[]{0, -1});
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        event.requestPermission(storage);
        assertEquals(List.of("allow 7", "denied 7"), answers);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        event.requestPermission(storage);
        assertEquals(List.of("allow 7", "denied 7", "allow 7"), answers);
    }
}
