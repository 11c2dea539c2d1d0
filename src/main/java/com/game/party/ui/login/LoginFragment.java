/*
 * Login page inside LoginActivity's pager. It reads the account and password, validates them,
 * calls UserCommonRequest.login, and on success stores the user through UserEvent and closes the
 * host activity. Its register link switches the host's pager and title directly, and its reset
 * link opens the password reset screen.
 */
package com.game.party.ui.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.App;
import com.base.util.view.Toast;
import com.game.party.R;
import com.game.party.data.UserData;
import com.game.party.event.UserEvent;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.BaseFragment;
import com.game.party.ui.base.common.JumpActivity;

public class LoginFragment extends BaseFragment {
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.username)
    AppCompatEditText username;
    @BindView(R.id.pwd)
    AppCompatEditText password;
    @BindView(R.id.to_register)
    TextView toRegister;
    private UserCommonRequest userCommonRequest = new UserCommonRequest();

    /**
     * Looked up in the host activity rather than in this fragment's layout, so both depend on the
     * activity having R.id.content and R.id.title.
     */
    private ViewPager content;
    private TextView title;


    @Override
    public int getContentViewId() {
        return R.layout.view_login;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        title = activity.findViewById(R.id.title);
        content = activity.findViewById(R.id.content);
        login.setOnClickListener(v -> login());
        // setFlags replaces all of the paint's flags with underline plus anti-alias, so the
        // register link is drawn underlined.
        toRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Checks the account and then the password after trimming; a null Editable counts as empty,
     * and only the first missing field is reported.
     */
    private void login() {
        String user = "";
        if (null != this.username.getText()) {
            user = this.username.getText().toString().trim();
        }
        String pwd = "";
        if (null != this.password.getText()) {
            pwd = this.password.getText().toString().trim();
        }
        if (TextUtils.isEmpty(user)) {
            Toast.makeText(App.instance(), "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(App.instance(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        userCommonRequest.login(user, pwd, new UserCommonRequest.OnUserGet() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onSuccess(UserData user) {
                loadingComplete();
                // Stores the returned user through UserEvent, then finishes the host activity,
                // which closes both pages at once.
                UserEvent.getInstance().login(user);
                Toast.show("登录成功");
                activity.finish();
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
                Toast.show(msg);
            }
        });
    }

    @OnClick(R.id.to_register)
    void goRegister() {
        title.setText("注册");
        // Index 1 is RegisterFragment in LoginActivity's page list.
        content.setCurrentItem(1);
    }

    /**
     * Opens the password reset screen through JumpActivity, using the host activity as context.
     */
    @OnClick(R.id.reset_pwd)
    void resetPwd() {
        JumpActivity.jumpReset(activity);
    }
}
