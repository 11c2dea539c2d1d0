/*
 * Shows the logged-in user's profile page: a header filled from the UserEvent singleton's user
 * data, and a three-tab pager of DataFragment lists controlled by a TableView tab strip. The base
 * activity inflates the layout from getContentViewId and then calls initAllMembersView, which runs
 * init and then setData. The bound view fields must already be set by then, because init writes to
 * them directly.
 */
package com.game.party.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.base.util.image.GlideUtils;
import com.game.party.R;
import com.game.party.event.UserEvent;
import com.game.party.ui.base.BaseActivity;
import com.game.party.ui.base.common.BasePagerAdapter;
import com.game.party.ui.base.common.JumpActivity;
import com.game.party.ui.util.TableView;

import java.util.ArrayList;
import java.util.List;

public class UserHomeActivity extends BaseActivity {

    @BindView(R.id.table)
    View table;           //滑动条布局

    @BindView(R.id.content)
    ViewPager content;        //内容

    @BindView(R.id.title)
    TextView title;         //标题

    @BindView(R.id.back)
    ImageView back;        //返回

    @BindView(R.id.nick_name)
    TextView nick_name;     //昵称

    @BindView(R.id.head_pic)
    ImageView head_pic;     //头像

    @BindView(R.id.edit)
    TextView edit;       //修改资料

    /**
     * Created in setData; it ties the tab strip layout to the pager, and its callback selects the
     * tapped position's page.
     */
    private TableView tableView;        //滑动条对象

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        title.setText("个人中心");
        nick_name.setText(UserEvent.getInstance().getUserData().getName());
        back.setOnClickListener(v -> {
            finish();
        });
        GlideUtils.loadCircleImage(this, UserEvent.getInstance().getUserData().user_icon,
            head_pic, R.mipmap.head_pic);
        edit.setOnClickListener(v -> {
            JumpActivity.jumpSetting(this);
        });
        setData();      //设置各种数据
    }

    private void setData() {
        // The three titles match the three fragments below by index, so the adapter and the tab
        // strip list them in the same order. This local array shadows the title TextView field.
        String title[] = {"我的话题", "我的投票", "喜欢"};       //设置标题

        List<Fragment> list = new ArrayList<>();
        // Each tab gets its own DataFragment, keyed 1, 2 or 3 in the same order as the titles.
        list.add(DataFragment.newInstance(1));
        list.add(DataFragment.newInstance(2));
        list.add(DataFragment.newInstance(3));

        BasePagerAdapter pagerAdapter = new BasePagerAdapter(this.getSupportFragmentManager(), list, title);
        content.setAdapter(pagerAdapter);
        // A limit of 3 pages on each side covers all three pages, so no fragment is destroyed
        // while the user swipes between tabs.
        content.setOffscreenPageLimit(3);
        //刷新滑动条
        tableView = new TableView(table, content, title, position -> content.setCurrentItem(position),
            this);
        tableView.init();
        // Selects the first tab, index 0, once the strip has been set up.
        content.setCurrentItem(0);
    }
}
