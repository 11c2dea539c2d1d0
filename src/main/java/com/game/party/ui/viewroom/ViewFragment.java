/*
 * Shows a tabbed list screen: it requests a list of groups, makes each group a titled
 * ViewListFragment page in a ViewPager, and links a TableView tab row to that pager. The loading
 * overlay covers the screen until the request succeeds with at least one group.
 */
package com.game.party.ui.viewroom;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.game.party.R;
import com.game.party.data.ViewData;
import com.game.party.net.request.MainRequest;
import com.game.party.ui.base.BaseFragment;
import com.game.party.ui.base.common.BasePagerAdapter;
import com.game.party.ui.util.NetWorkView;
import com.game.party.ui.util.TableView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ViewFragment extends BaseFragment {

    @BindView(R.id.content)
    ViewPager content;
    @BindView(R.id.top_area)
    View table;
    @BindView(R.id.loading)
    View loading;

    private MainRequest mainRequest;
    private TableView tableView;
    private NetWorkView netWorkView;


    @Override
    public int getContentViewId() {
        return R.layout.fragment_view;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        init();
        initData();
    }

    private void init(){
        mainRequest = new MainRequest();
        netWorkView = new NetWorkView(loading);
    }

    private void initData() {
        mainRequest.getViewData(new MainRequest.OnViewDataDataCallBack() {
            @Override
            public void onStart() {
                netWorkView.showLoading();
            }

            @Override
            public void onSuccess(List<ViewData> datas) {
                // A null or empty list is treated as an error, so the pager and tabs are never
                // built without pages.
                if(datas!=null&&datas.size()>0){
                    netWorkView.showSuccess();
                    setData(datas);
                }else{
                    netWorkView.showError("未查询到数据");
                }
            }

            @Override
            public void onError(String msg) {
                netWorkView.showError(msg);
            }
        });
    }

    private void setData(List<ViewData> datas) {
        String[] names = new String[datas.size()];
        List<Fragment> fragments = new ArrayList<>();


        for(int i=0;i<datas.size();i++){
            // Tab names and pages share the same index, so tab i always opens group i.
            names[i] = datas.get(i).title;

            ViewListFragment fragment = new ViewListFragment();
            Bundle bundle = new Bundle();
            // The group's items are passed as JSON under the key "data", which ViewListFragment
            // reads back with Gson.
            bundle.putString("data",new Gson().toJson(datas.get(i).list));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        BasePagerAdapter pagerAdapter = new BasePagerAdapter(getChildFragmentManager(),fragments,names);
        content.setAdapter(pagerAdapter);
        // Keeps every page alive while switching; for example, 4 groups give a limit of 3. With
        // one group this is 0, which ViewPager raises to its minimum of 1.
        content.setOffscreenPageLimit(datas.size()-1);

        tableView = new TableView(table, content, names,
                pos -> {
                    content.setCurrentItem(pos);
                }, activity);


        // init selects tab 0, and that selection already calls back with setCurrentItem(0).
        tableView.init();
        content.setCurrentItem(0);

    }

}
