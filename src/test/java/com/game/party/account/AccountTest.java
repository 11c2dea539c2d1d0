/*
 * Drives the login, register, reset-password, modify-password and bind-phone screens through their
 * views against the test server, reading sent codes and stored users back from that server.
 * Answers arrive asynchronously on the main looper, so the helpers type into fields, tap buttons,
 * and then wait on toasts, login state or server records. The refused helper checks client-side
 * validation: it counts toasts and the server's recorded requests before and after a tap to prove
 * that exactly one toast appeared and nothing was sent.
 */
package com.game.party.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.viewpager.widget.ViewPager;

import com.game.party.R;
import com.game.party.StandInCase;
import com.game.party.data.UserData;
import com.game.party.event.UserEvent;
import com.game.party.ui.detail.BrowserActivity;
import com.game.party.ui.login.BindPhoneActivity;
import com.game.party.ui.login.LoginActivity;
import com.game.party.ui.login.ModifyPasswordActivity;
import com.game.party.ui.login.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, register, reset password, modify password, bind phone. */
public class AccountTest extends StandInCase {

    @Test
    public void loginWithAccountAndPassword() {
        UserData user = loginNewUser();
        // Logging out leaves a known account whose password is the one loginNewUser used, and the
        // login page starts with no session.
        UserEvent.getInstance().logout();
        LoginActivity login = launch(LoginActivity.class);
        // A wrong password must fail without logging in. The same page is then reused for the
        // correct attempt.
        assertFalse(logIn(login, user.getName(), "wrong"));
        assertEquals("账号或密码错误", toast());
        assertTrue(logIn(login, user.getName(), "secret1"));
        assertEquals(user.uid, UserEvent.getInstance().getUserData().uid);
        assertEquals("登录成功", toast());
        // A successful login closes the login page.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerByPhoneWithCode() {
        String mobile = uniqueMobile();
        LoginActivity host = registerByPhone(mobile);
        // registerByPhone leaves the host on its register tab, so the title shows the register
        // title and the pager sits on page 1.
        assertEquals("注册", ((TextView) host.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((ViewPager) host.findViewById(R.id.content)).getCurrentItem());
        assertEquals(mobile, UserEvent.getInstance().getUserData().mobile);
        // Checks that the server stored the number as well, not only the app's user data.
        assertEquals(mobile, server.user(mobile).get("mobile").getAsString());
        assertEquals("注册成功", toast());
        assertTrue(host.isFinishing());
    }

    @Test
    public void registerByUsernameAndPrivacyPage() {
        LoginActivity host = launch(LoginActivity.class);
        // The privacy link must open BrowserActivity with the agreement page address as its "url"
        // extra.
        click(host.findViewById(R.id.tv_user_privacy));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(host.getString(R.string.url_privacy_agreement_page), web.getStringExtra("url"));
        // Tapping change switches the animator to child 1, the username form used below.
        click(host.findViewById(R.id.change));
        assertEquals(1, ((ViewAnimator) host.findViewById(R.id.mViewAnimator)).getDisplayedChild());
        String name = uniqueName();
        type(host, R.id.account, name);
        type(host, R.id.pwd_account, "pw1234");
        ((CheckBox) host.findViewById(R.id.checkbox)).setChecked(true);
        // The agreement box is ticked before this tap; otherwise register is refused, as the
        // bad-fields test shows.
        click(host.findViewById(R.id.register));
        waitUntil("registration", () -> UserEvent.getInstance().isLogin());
        assertEquals(name, UserEvent.getInstance().getUserData().getName());
        assertNotNull(server.user(name));
        assertTrue(host.isFinishing());
    }

    @Test
    public void resetPasswordThenLoginWithIt() {
        String mobile = uniqueMobile();
        registerByPhone(mobile);
        // Logging out means the new password is proved by a fresh login rather than by the
        // existing session.
        UserEvent.getInstance().logout();
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class);
        type(reset, R.id.mobile, mobile);
        requestCode(reset);
        // The code is read from the server, which records the last code sent to each number.
        type(reset, R.id.mobile_code, server.lastCode(mobile));
        type(reset, R.id.pwd_account, "new456");
        click(reset.findViewById(R.id.action));
        waitUntil("reset", reset::isFinishing);
        assertEquals("重置密码成功", toast());
        // Logs in with the mobile number as the account name and the new password.
        assertTrue(logIn(launch(LoginActivity.class), mobile, "new456"));
    }

    @Test
    public void modifyPasswordOfOwnNumberLogsOut() {
        String mobile = uniqueMobile();
        registerByPhone(mobile);
        ModifyPasswordActivity modify = launch(ModifyPasswordActivity.class);
        EditText field = modify.findViewById(R.id.mobile);
        // The user's own number is shown masked, keeping the first three and last four digits, so
        // 13912345678 becomes 139****5678, and the field cannot be edited.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), field.getText().toString());
        assertFalse(field.isEnabled());
        requestCode(modify);
        type(modify, R.id.mobile_code, server.lastCode(mobile));
        type(modify, R.id.pwd_account, "new456");
        click(modify.findViewById(R.id.action));
        // Changing one's own password logs the user out and starts the login page, which next()
        // then launches.
        waitUntil("logout", () -> !UserEvent.getInstance().isLogin());
        assertEquals("修改密码成功，请重新登录", toast());
        assertTrue(modify.isFinishing());
        assertTrue(logIn(next(LoginActivity.class), mobile, "new456"));
    }

    @Test
    public void bindFreeNumberToLoggedInUser() {
        UserData user = loginNewUser();
        BindPhoneActivity bind = launch(BindPhoneActivity.class);
        assertTrue(bind.findViewById(R.id.mobile).isEnabled());
        String mobile = uniqueMobile();
        type(bind, R.id.mobile, mobile);
        // Taps the code button directly and waits for the server's record of the code, not for the
        // countdown that requestCode waits on.
        click(bind.findViewById(R.id.code));
        waitUntil("code", () -> server.lastCode(mobile) != null);
        type(bind, R.id.mobile_code, server.lastCode(mobile));
        click(bind.findViewById(R.id.action));
        waitUntil("binding", bind::isFinishing);
        assertEquals("绑定手机成功", toast());
        // The number must be stored on the logged-in account, which is looked up by its name.
        assertEquals(mobile, server.user(user.getName()).get("mobile").getAsString());
    }

    @Test
    public void loginAndRegisterRefuseBadFields() {
        LoginActivity host = launch(LoginActivity.class);
        // With an empty form, the account is checked before the password.
        refused(host, R.id.login, "请输入账号");
        type(host, R.id.username, "someone");
        // A password made only of spaces is expected to be refused as a missing password.
        type(host, R.id.pwd, "   ");
        refused(host, R.id.login, "请输入密码");

        click(host.findViewById(R.id.to_register));
        type(host, R.id.mobile, uniqueMobile());
        type(host, R.id.pwd_mobile, "pw1234");
        type(host, R.id.mobile_code, "123456");
        // With every field valid but the box unticked, the agreement message is the one shown.
        refused(host, R.id.register, "请先阅读协议并勾选同意框");
        ((CheckBox) host.findViewById(R.id.checkbox)).setChecked(true);
        type(host, R.id.mobile, "");
        refused(host, R.id.code, "请输入手机号");
        // Ten digits fail the length rule already on the code button.
        type(host, R.id.mobile, "1380013800");
        refused(host, R.id.code, "请输入11位手机号");
        // Eleven digits that don't start with 1 get the same length message, so that rule also
        // covers the leading digit.
        type(host, R.id.mobile, "23800138000");
        refused(host, R.id.register, "请输入11位手机号");
        type(host, R.id.mobile, uniqueMobile());
        type(host, R.id.mobile_code, "");
        refused(host, R.id.register, "请输入验证码");
        // After switching to the username form, an empty username is refused.
        click(host.findViewById(R.id.change));
        refused(host, R.id.register, "请输入用户名");
    }

    @Test
    public void passwordScreensRefuseBadFields() {
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class);
        refused(reset, R.id.code, "请输入手机号");
        type(reset, R.id.mobile, "1380013800");
        refused(reset, R.id.action, "请输入11位手机号");
        type(reset, R.id.mobile, uniqueMobile());
        // On the reset screen the password is checked before the code.
        refused(reset, R.id.action, "请输入密码");
        type(reset, R.id.pwd_account, "new456");
        refused(reset, R.id.action, "请输入验证码");

        registerByPhone(uniqueMobile());
        ModifyPasswordActivity modify = launch(ModifyPasswordActivity.class);
        // The modify screen takes the logged-in account's number, so only the password and then
        // the code are checked.
        refused(modify, R.id.action, "请输入密码");
        type(modify, R.id.pwd_account, "new456");
        refused(modify, R.id.action, "请输入验证码");

        BindPhoneActivity bind = launch(BindPhoneActivity.class);
        refused(bind, R.id.code, "请输入手机号");
        type(bind, R.id.mobile, "1380013800");
        refused(bind, R.id.action, "请输入11位手机号");
        type(bind, R.id.mobile, uniqueMobile());
        refused(bind, R.id.action, "请输入验证码");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the button: exactly one toast, that message, and no request sent. */
    private static void refused(Activity activity, int button, String message) {
        // Both counts are taken before the tap; an unchanged request count afterwards shows that
        // validation stopped the action before any request.
        int toasts = ShadowToast.shownToastCount();
        int sent = server.apis().size();
        click(activity.findViewById(button));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(message, toast());
        assertEquals("requests sent", sent, server.apis().size());
    }

    /** Taps the code button and waits for its countdown, which starts once the code is sent. */
    private static void requestCode(Activity activity) {
        TextView code = activity.findViewById(R.id.code);
        click(code);
        // The code button disables when its countdown starts, and the countdown first reads 60s.
        waitUntil("code sent", () -> !code.isEnabled());
        assertEquals("60s", code.getText().toString());
    }

    /** Registers by phone on the register page: a code (is_check 1), then mobile_register; logged in. */
    private static LoginActivity registerByPhone(String mobile) {
        LoginActivity host = launch(LoginActivity.class);
        click(host.findViewById(R.id.to_register));
        type(host, R.id.mobile, mobile);
        requestCode(host);
        type(host, R.id.mobile_code, server.lastCode(mobile));
        type(host, R.id.pwd_mobile, "old123");
        ((CheckBox) host.findViewById(R.id.checkbox)).setChecked(true);
        click(host.findViewById(R.id.register));
        waitUntil("registration", () -> UserEvent.getInstance().isLogin());
        return host;
    }

    /** Logs in on the login page; whether it worked, once the answer's toast shows. */
    private static boolean logIn(LoginActivity login, String username, String password) {
        // Takes the toast count before the tap. Any new toast marks the server's answer, success
        // or failure, after which the login state tells which one it was.
        int toasts = ShadowToast.shownToastCount();
        type(login, R.id.username, username);
        type(login, R.id.pwd, password);
        click(login.findViewById(R.id.login));
        waitUntil("login answer", () -> ShadowToast.shownToastCount() > toasts);
        return UserEvent.getInstance().isLogin();
    }
}
