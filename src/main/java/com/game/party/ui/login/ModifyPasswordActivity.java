/*
 * Changes the logged-in user's password using an SMS code sent to the number stored in UserEvent.
 * The number field only displays a masked copy and is locked, so getCode and modifyPassword both
 * read the stored number instead of the field. A successful change logs the user out and opens
 * LoginActivity in place of this screen.
 */
package com.game.party.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.base.App;
import com.base.util.view.Toast;
import com.game.party.R;
import com.game.party.event.UserEvent;
import com.game.party.net.request.OnActionDo;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.BaseActivity;
import com.google.android.material.textfield.TextInputLayout;

public class ModifyPasswordActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_content)
    TextView titleContent;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.mobile_input)
    TextInputLayout mobileInput;
    @BindView(R.id.mobile)
    AppCompatEditText mobile;
    @BindView(R.id.pwd_account)
    AppCompatEditText password;
    @BindView(R.id.mobile_code)
    AppCompatEditText mobileCode;
    @BindView(R.id.action)
    TextView action;

    /**
     * Starts the countdown on the send-code button, which here happens only after a code has been
     * sent.
     */
    private UserViewUtil userViewUtil = new UserViewUtil();
    private UserCommonRequest request = new UserCommonRequest();

    @Override
    public int getContentViewId() {
        return R.layout.activity_pwd;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        title.setText("修改密码");
        titleContent.setText("修改密码");
        code.setOnClickListener(v -> getCode());
        action.setOnClickListener(v -> modifyPassword());
        // Relabels the shared layout's number field as the user's phone.
        mobileInput.setHint("用户手机号");
        // The field shows the masked number; modifyPassword sends the stored one, as getCode does.
        mobile.setText(UserViewUtil.hideTelNum(UserEvent.getInstance().getUserData().mobile));
        // Disabled so the masked text cannot be edited; nothing in this class reads it back.
        mobile.setEnabled(false);
        back.setOnClickListener(v -> finish());
    }

    /**
     * Requests a code for the stored number with 2 as the second argument. Unlike
     * BindPhoneActivity, it runs no local checks, shows a loading indicator, and starts the
     * countdown only in onSuccess, so a failed send starts no countdown.
     */
    private void getCode() {
        String phone = UserEvent.getInstance().getUserData().mobile;
        request.getCode(phone, 2, new OnActionDo() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onSuccess(String msg) {
                loadingComplete();
                Toast.show("验证码发送成功");
                userViewUtil.code(code);
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
                Toast.show(msg);
            }
        });
    }

    /**
     * Checks the stored phone, password and code in that order and shows only the first problem
     * found.
     */
    private void modifyPassword() {
        // The number comes from the stored user data, so the empty and format checks below test
        // that value and not the masked text.
        String phone = UserEvent.getInstance().getUserData().mobile;
        String pwd = "";
        if (null != this.password.getText()) {
            pwd = this.password.getText().toString().trim();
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
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(App.instance(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(App.instance(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The arguments are passed in the order number, code, then password.
        request.modifyPwd(phone, code, pwd, new OnActionDo() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onSuccess(String msg) {
                loadingComplete();
                Toast.show("修改密码成功，请重新登录");
                // Logs out, then opens LoginActivity and finishes this screen so that Back does
                // not return to it.
                UserEvent.getInstance().logout();
                Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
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
