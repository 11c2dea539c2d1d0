/*
 * Shows a paged list of WeiBoData items fetched from MainRequest.getPkData, with reload, load-more
 * and tap-to-open-detail. The page field is shared state: reload resets it to 1, loadMore raises
 * it before the request, and a failed request lowers it again. setData appends results for later
 * pages, and for page 1 it rebuilds the adapter around the returned list. A NetWorkView over the
 * loading layout shows an error message or, on a first-page success, the content.
 */
package com.game.party.ui.pk;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.base.util.view.recyle.CustomRecyclerView;
import com.game.party.R;
import com.game.party.data.WeiBoData;
import com.game.party.net.request.MainRequest;
import com.game.party.ui.base.BaseFragment;
import com.game.party.ui.base.common.JumpActivity;
import com.game.party.ui.base.common.WeiboStyleAdapter;
import com.game.party.ui.util.NetWorkView;

import java.util.ArrayList;
import java.util.List;

public class PkFragment extends BaseFragment {

    @BindView(R.id.data)
    CustomRecyclerView content;         //职业对战界面

    @BindView(R.id.loading)
    View loading;                   //加载布局

    private NetWorkView netWorkView;        //网络

    private MainRequest mainRequest;        //请求对象

    /**
     * Backing list for the adapter; it is replaced wholesale when page 1 arrives and appended to
     * for later pages.
     */
    private List<WeiBoData> gameList = new ArrayList<>();        //全部对战数据

    private WeiboStyleAdapter adapter;

    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_pk;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        mainRequest = new MainRequest();

        netWorkView = new NetWorkView(loading);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        // With no item animator, the range inserts made in setData appear without animation.
        content.getRecyclerView().setItemAnimator(null);
        adapter = new WeiboStyleAdapter(activity, gameList);
        content.setAdapter(adapter, manager);
        content.setListener(new CustomRecyclerView.OnRecyclerListener() {
            @Override
            public void reload() {
                getData(0);
            }

            @Override
            public void loadMore() {
                // Raised before the request; onError lowers it again if this load fails.
                page++;
                getData(page);
            }

            @Override
            public void onItemClick(int position) {
                // The position indexes gameList, which is the same list the adapter currently
                // shows.
                JumpActivity.jumpDetail(activity, gameList.get(position).id);
            }
        });

        getData(0);
    }

    // 0 为刷新，从第一页重新加载
    private void getData(int type) {
        // Any other value, such as the page number loadMore passes, keeps page as it is; both
        // branches then load that page.
        if (type == 0) {
            page = 1;

            loadData();
        } else {
            loadData();
        }
    }

    private void loadData() {
        mainRequest.getPkData(page, new MainRequest.OnSearchDataCallBack() {
            @Override
            public void onSuccess(List<WeiBoData> list) {
                // A null or empty result on page 1 shows the "no data" message. On later pages it
                // is ignored, so the list stops growing and page stays where it is.
                if (list != null && list.size() > 0) {
                    setData(list);
                } else {
                    if (page == 1) {
                        netWorkView.showError("无加载数据");
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Example: loadMore moved page from 2 to 3 and the request failed, so page returns
                // to 2 and the next loadMore asks for 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                netWorkView.showError(error);
            }

            @Override
            public void onStart() {

            }
        });
    }

    private void setData(List<WeiBoData> list) {
        // Later pages extend the existing list in place, so the adapter that holds this list sees
        // the new rows once notified.
        if (page > 1) {
            int oldIndex = gameList.size();
            gameList.addAll(list);
            int newIndex = gameList.size();
            // Example: 10 old items plus 5 new gives a notified start of 10 and a count of 5.
            adapter.notifyItemRangeInserted(oldIndex, newIndex - oldIndex);
        } else {
            netWorkView.showSuccess();
            // Page 1 replaces the list reference, so a new adapter and listener are built around
            // it. The listener's onItemClick reads gameList, which now points at the new list.
            gameList = list;
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            adapter = new WeiboStyleAdapter(activity, gameList);
            content.setAdapter(adapter, manager);
            content.setListener(new CustomRecyclerView.OnRecyclerListener() {
                @Override
                public void reload() {
                    getData(0);
                }

                @Override
                public void loadMore() {
                    page++;
                    getData(page);
                }

                @Override
                public void onItemClick(int position) {
                    JumpActivity.jumpDetail(activity, gameList.get(position).id);
                }
            });
        }
    }
}
