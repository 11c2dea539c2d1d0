/*
 * Drives the sign-up screen, which offers either phone registration (number, password and SMS
 * code) or username registration (account name and password), with isPhone choosing which form
 * register() reads. The views are filled by RegisterFragment_ViewBinding, while the title and
 * pager of the host activity are looked up in initAllMembersView, which must run before goLogin
 * uses them. getCode and register check the input locally, show a toast and stop at the first
 * failed check, and otherwise hand the request to UserCommonRequest, whose callbacks toggle the
 * loading indicator. A successful registration logs the user in through UserEvent and closes the
 * host activity.
 */
package com.game.party.ui.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.App;
import com.base.util.compat.ResCompat;
import com.base.util.view.Toast;
import com.game.party.R;
import com.game.party.data.UserData;
import com.game.party.event.UserEvent;
import com.game.party.net.request.OnActionDo;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.BaseFragment;
import com.game.party.ui.base.common.JumpActivity;

/**
 * 注册
 */
public class RegisterFragment extends BaseFragment {
    @BindView(R.id.mViewAnimator)
    ViewAnimator viewAnimator;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.to_login)
    TextView toLogin;
    @BindView(R.id.change)
    TextView change;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.mobile)
    AppCompatEditText mobile;
    @BindView(R.id.pwd_mobile)
    AppCompatEditText password;
    @BindView(R.id.mobile_code)
    AppCompatEditText mobileCode;
    @BindView(R.id.account)
    AppCompatEditText account;
    @BindView(R.id.pwd_account)
    AppCompatEditText accountPassword;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    /**
     * Owns the countdown that locks the code button after a code is sent; it is kept per fragment
     * so a second send can stop the countdown that is already running.
     */
    private UserViewUtil userViewUtil = new UserViewUtil();

    private TextView title;
    private ViewPager content;
    private UserCommonRequest request = new UserCommonRequest();

    /**
     * True while the phone form is shown; change() flips it in step with the ViewAnimator, so it
     * starts true to match an animator that begins on the phone form.
     */
    private boolean isPhone = true;

    @BindView(R.id.tv_user_privacy)
    TextView tv_user_privacy;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // These views belong to the host activity's layout, not this fragment's, so goLogin can
        // switch the pager page and retitle the screen.
        title = activity.findViewById(R.id.title);
        content = activity.findViewById(R.id.content);

        code.setOnClickListener(v -> getCode());
        // Sets the underline and antialias flags on the text paint, replacing any flags it had
        // before.
        toLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        register.setOnClickListener(v -> register());
        tv_user_privacy.setOnClickListener(v -> JumpActivity.jumpWeb(activity, ResCompat.getString(R.string.url_privacy_agreement_page)));
    }

    /**
     * Checks the phone number and asks the server to send a code; the type argument 1 differs from
     * the 2 that ResetPasswordActivity passes for the same call.
     */
    private void getCode() {
        String phone;
        if (mobile.getText() != null) {
            phone = mobile.getText().toString().trim();
        } else {
            phone = "";
        }

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(App.instance(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only length and leading digit are checked: "12345678901" passes, while a 10-digit number
        // or one starting with 2 is rejected.
        if (!UserViewUtil.checkNumber(phone)) {
            Toast.makeText(App.instance(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        request.getCode(phone, 1, new OnActionDo() {
            @Override
            public void onSuccess(String result) {
                loadingComplete();
                Toast.show("验证码发送成功");
                // The countdown starts only after the server confirms, so a failed request leaves
                // the button usable for another try.
                userViewUtil.code(code);
            }

            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
                Toast.show(msg);
            }
        });
    }

    /**
     * The agreement box is checked before anything else, so no field message appears until it is
     * ticked. The phone path then checks number, password and code in that order, while the
     * username path needs only a non-empty name and password.
     */
    private void register() {
        if (!checkbox.isChecked()) {
            Toast.show("请先阅读协议并勾选同意框");
            return;
        }
        if (isPhone) {//手机号注册
            String phone;
            if (mobile.getText() != null) {
                phone = mobile.getText().toString().trim();
            } else {
                phone = "";
            }

            String pwd;
            if (password.getText() != null) {
                pwd = password.getText().toString().trim();
            } else {
                pwd = "";
            }

            String verifyCode = "";
            if (mobileCode.getText() != null) {
                verifyCode = mobileCode.getText().toString().trim();
            }

            // Empty and malformed numbers get different messages, because checkNumber alone would
            // report an empty field as a wrong-length number.
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(App.instance(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!UserViewUtil.checkNumber(phone)) {
                Toast.makeText(App.instance(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(App.instance(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(verifyCode)) {
                Toast.makeText(App.instance(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }

            request.registerMobile(phone, verifyCode, pwd, new UserCommonRequest.OnUserGet() {
                @Override
                public void onSuccess(UserData data) {
                    loadingComplete();
                    // The returned user is passed to UserEvent as the logged-in user, then the
                    // whole host activity is finished rather than just this page.
                    UserEvent.getInstance().login(data);
                    Toast.show("注册成功");
                    activity.finish();
                }

                @Override
                public void onStart() {
                    loading();
                }

                @Override
                public void onError(String msg) {
                    loadingComplete();
                    Toast.show(msg);
                }
            });
        } else {//用户名注册
            String username;
            if (account.getText() != null) {
                username = account.getText().toString().trim();
            } else {
                username = "";
            }

            String pwd;
            if (accountPassword.getText() != null) {
                pwd = accountPassword.getText().toString().trim();
            } else {
                pwd = "";
            }

            if (TextUtils.isEmpty(username)) {
                Toast.makeText(App.instance(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(App.instance(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }

            request.register(username, pwd, new UserCommonRequest.OnUserGet() {
                @Override
                public void onSuccess(UserData data) {
                    loadingComplete();
                    UserEvent.getInstance().login(data);
                    Toast.show("注册成功");
                    activity.finish();
                }

                @Override
                public void onStart() {
                    loading();
                }

                @Override
                public void onError(String msg) {
                    loadingComplete();
                    Toast.show(msg);
                }
            });
        }
    }

    @OnClick(R.id.to_login)
    void goLogin() {
        // Switches back to the login page by setting the host pager to page 0 and renaming the
        // title; fields typed here are left as they are.
        title.setText("登录");
        content.setCurrentItem(0);
    }

    @OnClick(R.id.change)
    void change() {
        // Each tap moves the animator one child forward or back, so the layout must hold the two
        // forms as adjacent children with the phone form first. The button text always names the
        // form the next tap will show.
        if (isPhone) {
            isPhone = false;
            viewAnimator.showNext();
            change.setText("手机号注册");
        } else {
            isPhone = true;
            viewAnimator.showPrevious();
            change.setText("用户名注册");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_register;
    }
}
