/*
 * Shows the topic page: it builds its helpers, requests topic data through MainRequest and hands
 * the result to ViewCreator to fill the content layout. The loading overlay follows the request's
 * start, success and error callbacks, and pulling the refresh layout repeats the same request.
 */
package com.game.party.ui.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.base.util.view.VerticalSwipeRefreshLayout;
import com.game.party.R;
import com.game.party.data.TopicDataPage;
import com.game.party.net.request.MainRequest;
import com.game.party.ui.base.BaseFragment;
import com.game.party.ui.home.ViewCreator;
import com.game.party.ui.util.NetWorkView;

public class TopicFragment extends BaseFragment {
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.refresh)
    VerticalSwipeRefreshLayout refreshLayout;
    @BindView(R.id.scrollview)
    ScrollView scrollView;

    private ViewCreator viewCreator;
    private NetWorkView netWorkView;
    private MainRequest mainRequest;

    @Override
    public int getContentViewId() {
        return R.layout.common_layout_net;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // init must run before initData, because the request callbacks use the mainRequest and
        // netWorkView objects created there.
        init();
        initData();
    }

    private void init(){
        viewCreator = new ViewCreator(activity);
        mainRequest = new MainRequest();
        netWorkView = new NetWorkView(loading);

        refreshLayout.setScrollUpChild(scrollView);
        // Each pull reruns the full request. The pull spinner is stopped in both onSuccess and
        // onError, so it never stays spinning after a reply.
        refreshLayout.setOnRefreshListener(() -> initData());
    }

    private void initData() {
        mainRequest.getTopicData(new MainRequest.OnTopicPageDataCallBack() {
            @Override
            public void onStart() {
                netWorkView.showLoading();
            }

            @Override
            public void onSuccess(TopicDataPage data) {
                netWorkView.showSuccess();
                refreshLayout.setRefreshing(false);
                setData(data);
            }

            @Override
            public void onError(String msg) {
                netWorkView.showError(msg);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void setData(TopicDataPage data){
        // The content layout is filled from the page data. Any clearing or adding of views is left
        // to ViewCreator.
        viewCreator.initTopicPage(content,data);
    }
}
