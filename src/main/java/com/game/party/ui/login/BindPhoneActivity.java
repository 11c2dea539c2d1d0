/*
 * Collects a phone number and an SMS code on the shared password layout and sends them to bind the
 * number to the account. initAllMembersView relabels the screen, hides the password row and wires
 * the send-code and submit buttons. getCode and bindPhone each read and trim the fields, stop with
 * a toast at the first failed check, and only then call UserCommonRequest, whose OnActionDo
 * callbacks report the result.
 */
package com.game.party.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.google.android.material.textfield.TextInputLayout;

/**
 * Screen for binding a phone number, reusing the password layout with the password field hidden;
 * the user types the number to bind.
 */
public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_content)
    TextView titleContent;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.pwd_input)
    TextInputLayout pwd_input;
    @BindView(R.id.mobile)
    AppCompatEditText mobile;
    @BindView(R.id.mobile_code)
    AppCompatEditText mobileCode;
    @BindView(R.id.action)
    TextView action;

    /**
     * Runs the countdown on the send-code button through code(TextView).
     */
    private UserViewUtil userViewUtil = new UserViewUtil();
    /**
     * Sends the code and bind requests; each result comes back through an OnActionDo callback.
     */
    private UserCommonRequest request = new UserCommonRequest();

    @Override
    public int getContentViewId() {
        return R.layout.activity_pwd;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        title.setText("绑定手机");
        titleContent.setText("绑定手机");
        code.setOnClickListener(v -> getCode());
        action.setOnClickListener(v -> bindPhone());
        // The shared layout also has a password row, and hiding it leaves only the number and code
        // fields.
        pwd_input.setVisibility(View.GONE);
        back.setOnClickListener(v -> finish());
    }

    /**
     * Sends an SMS code to the typed number after the same empty and format checks that bindPhone
     * applies to the number; a null Editable counts as empty.
     */
    private void getCode() {
        String phone = "";
        if (this.mobile.getText() != null) {
            phone = this.mobile.getText().toString().trim();
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(App.instance(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // A false result from checkNumber shows the 11-digit prompt and sends nothing.
        boolean isRule = UserViewUtil.checkNumber(phone);
        if (!isRule) {
            Toast.makeText(App.instance(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts before the request and regardless of its outcome; a failure only
        // shows its message.
        userViewUtil.code(this.code);
        // Passes 1 as the second argument, where ModifyPasswordActivity passes 2; onStart and
        // onSuccess are empty, so this call shows no loading indicator.
        request.getCode(phone, 1, new OnActionDo() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onError(String msg) {
                Toast.show(msg);
            }
        });
    }

    /**
     * Validates the number and then the code, each after trimming, and reports only the first
     * problem; the request runs only when every check passes.
     */
    private void bindPhone() {
        String phone = "";
        if (null != mobile.getText()) {
            phone = mobile.getText().toString().trim();
        }
        String code = "";
        if (null != mobileCode.getText()) {
            code = mobileCode.getText().toString().trim();
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(App.instance(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isRule = UserViewUtil.checkNumber(phone);
        if (!isRule) {
            Toast.makeText(App.instance(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(App.instance(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(App.instance(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // onStart shows the loading indicator, and both result callbacks hide it before showing
        // their toast.
        request.bindMobile(phone, code, new OnActionDo() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onSuccess(String msg) {
                loadingComplete();
                Toast.show("绑定手机成功");
                // On success the screen closes and returns to whatever launched it; on error it
                // stays open so the input can be corrected.
                finish();
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
                Toast.show(msg);
            }
        });
    }
}
