/*
 * Home tab fragment that loads the main page through MainRequest and hands the result to
 * ViewCreator, which rebuilds the content column. NetWorkView wraps the loading view and switches
 * it to success or error state. A swipe on the refresh layout repeats the same request. Both
 * callbacks stop the refresh spinner, so a failed reload does not leave it spinning.
 */
package com.game.party.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.base.util.view.VerticalSwipeRefreshLayout;
import com.game.party.R;
import com.game.party.data.TopicMainPage;
import com.game.party.net.request.MainRequest;
import com.game.party.ui.base.BaseFragment;
import com.game.party.ui.util.NetWorkView;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment{
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.refresh)
    VerticalSwipeRefreshLayout refreshLayout;
    @BindView(R.id.scrollview)
    ScrollView scrollView;

    private MainRequest mainRequest;
    private ViewCreator viewCreator;
    private NetWorkView netWorkView;
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // init() must run before initData(), because initData uses mainRequest and netWorkView,
        // which init creates.
        init();
        initData();
    }

    private void init() {
        viewCreator=new ViewCreator(activity);
        mainRequest=new MainRequest();
        netWorkView=new NetWorkView(loading);
        refreshLayout.setScrollUpChild(scrollView);
        // Pull-to-refresh re-runs the whole page request; the content is replaced rather than
        // appended because initHomePage clears the layout first.
        refreshLayout.setOnRefreshListener(this::initData);
    }

    private void initData() {
        mainRequest.getMainData(new MainRequest.OnMainPageDataCallBack() {
            @Override
            public void onSuccess(TopicMainPage topicMainPage) {
                netWorkView.showSuccess();
                refreshLayout.setRefreshing(false);
                setData(topicMainPage);
            }

            @Override
            public void onError(String error) {
                // On error the old content stays in the layout; only the network view shows the
                // message.
                netWorkView.showError(error);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void setData(TopicMainPage topicMainPage) {
        // ViewCreator skips the rebuild when the Activity is no longer alive or the page is null.
        viewCreator.initHomePage(content,topicMainPage);
    }

    @Override
    public int getContentViewId() {
        return R.layout.common_layout_net;
    }
}
