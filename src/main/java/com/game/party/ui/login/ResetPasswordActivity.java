/*
 * Lets a user set a new password for a phone number: getCode requests an SMS code and starts the
 * button countdown, and resetPassword checks the number, password and code before sending them
 * with UserCommonRequest.resetPwd. Both requests show the loading indicator in onStart and hide it
 * on success or error, and a successful reset closes the screen. The fields are filled by
 * ResetPasswordActivity_ViewBinding and must be set by the time initAllMembersView attaches the
 * click handlers.
 */
package com.game.party.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.base.App;
import com.base.util.view.Toast;
import com.game.party.R;
import com.game.party.net.request.OnActionDo;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.BaseActivity;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.mobile)
    AppCompatEditText mobile;
    @BindView(R.id.pwd_account)
    AppCompatEditText password;
    @BindView(R.id.title_content)
    TextView titleContent;
    @BindView(R.id.mobile_code)
    AppCompatEditText mobileCode;
    @BindView(R.id.action)
    TextView action;
    private UserViewUtil userViewUtil = new UserViewUtil();
    private UserCommonRequest request = new UserCommonRequest();

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The same heading text is placed in both the toolbar title and the page heading.
        title.setText("重置密码");
        titleContent.setText("重置密码");
        code.setOnClickListener(v -> getCode());
        action.setOnClickListener(v -> resetPassword());
        back.setOnClickListener(v -> finish());
    }

    /**
     * Uses the same checks as the register screen but passes 2 as the code type and shows no
     * success toast, so the countdown on the button is the only sign that a code was sent.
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

        if (!UserViewUtil.checkNumber(phone)) {
            Toast.makeText(App.instance(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        request.getCode(phone, 2, new OnActionDo() {
            @Override
            public void onSuccess(String result) {
                loadingComplete();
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
     * All three fields are read and trimmed before any check runs, so an empty phone number is
     * reported first even if the other fields are also empty. A null getText is read as an empty
     * string.
     */
    private void resetPassword() {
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

        request.resetPwd(phone, verifyCode, pwd, new OnActionDo() {
            @Override
            public void onSuccess(String result) {
                loadingComplete();
                Toast.show("重置密码成功");
                // Unlike registration, success does not log the user in; the activity just closes.
                finish();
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

    @Override
    public int getContentViewId() {
        return R.layout.activity_pwd;
    }
}
