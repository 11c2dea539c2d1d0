/*
 * Hosts the login and register pages in a pager that the user cannot swipe, under one title bar.
 * LoginFragment looks up this activity's title and pager by id to switch pages, so those ids and
 * the page order form a contract with it.
 */
package com.game.party.ui.login;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.base.util.view.CustomViewPager;
import com.game.party.R;
import com.game.party.ui.base.BaseActivity;
import com.game.party.ui.base.common.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    CustomViewPager content;
    @BindView(R.id.back)
    ImageView back;
    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initPage();
    }

    private void initPage() {
        title.setText("登录");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LoginFragment());
        fragments.add(new RegisterFragment());
        // Page order matters: index 0 is LoginFragment and index 1 is RegisterFragment, and
        // goRegister selects the second page by that number.
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(), fragments, new String[]{"登录", "注册"});
        content.setAdapter(adapter);
        // With only two pages, a limit of 3 keeps both fragments alive, so typed input survives
        // switching between them.
        content.setOffscreenPageLimit(3);
        // Swiping is off; pages change only from code such as LoginFragment.goRegister.
        content.setIsCanScroll(false);
        back.setOnClickListener(v -> finish());
    }


}
