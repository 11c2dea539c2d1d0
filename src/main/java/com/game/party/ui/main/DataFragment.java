/*
 * Shows one paged list of WeiBoData items, chosen by the type given to newInstance, and loads more
 * pages as the list is scrolled. initAllMembersView reads the type, builds the adapter over
 * gameList and starts the first load. CustomRecyclerView's reload and loadMore both go through
 * getData, which sets page and calls loadData. loadData asks MainRequest for the current page, and
 * on success setData either appends to gameList or replaces the list, adapter and listener. The
 * page field is shared by these methods and by the request callbacks, so its value when a callback
 * runs decides whether items are appended or replaced.
 */
package com.game.party.ui.main;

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

public class DataFragment extends BaseFragment {

    /**
     * 内容
     */
    @BindView(R.id.content)
    CustomRecyclerView content;
    @BindView(R.id.loading)
    View loading;

    private WeiboStyleAdapter adapter;
    private NetWorkView netWorkView;
    /**
     * Page to request next. While it is 1, setData replaces the list instead of appending to it.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter. setData swaps this reference on a first-page load and
     * builds a new adapter around the new list.
     */
    private List<WeiBoData> gameList = new ArrayList<>();
    private int type;
    private MainRequest mainRequest;

    /**
     * Stores type under the "type" key that initAllMembersView reads. A fragment created without
     * these arguments keeps type at 0, which the item click treats like any type other than 2.
     */
    public static DataFragment newInstance(int type) {
        DataFragment fragment = new DataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.common_layout_net_list;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.type = getArguments().getInt("type");
        }
        mainRequest = new MainRequest();
        netWorkView = new NetWorkView(loading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        content.getRecyclerView().setItemAnimator(null);
        adapter = new WeiboStyleAdapter(activity, gameList, type);
        content.setAdapter(adapter, layoutManager);
        content.setListener(new CustomRecyclerView.OnRecyclerListener() {
            @Override
            public void reload() {
                // State 0 resets page to 1, so a reload replaces the whole list rather than
                // appending.
                getData(0);
            }

            @Override
            public void loadMore() {
                // The page is advanced before the request and rolled back only when it fails, so
                // an empty page is skipped on the next loadMore.
                page++;
                getData(page);
            }

            @Override
            public void onItemClick(int position) {
                // Type 2 items open the PK detail screen and every other type opens the normal
                // detail screen; both pass the clicked item's id.
                if (type == 2) {
                    JumpActivity.jumpDetailPk(activity, gameList.get(position).id);
                } else {
                    JumpActivity.jumpDetail(activity, gameList.get(position).id);
                }
            }
        });
        getData(0);
    }

    /**
     * Only state 0 resets page to 1. Any other value keeps the page the caller already set, and
     * the argument itself is never used as the page number.
     */
    private void getData(int state) {
        if (state == 0) {
            page = 1;
            loadData();
        } else {
            loadData();
        }
    }

    private void loadData() {
        mainRequest.getMyData(type, page, new MainRequest.OnSearchDataCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String error) {
                // Page 1 is never decremented, so a failed first load retries page 1 on the next
                // attempt.
                if (page > 1) {
                    page--;
                }
                netWorkView.showError(error);
            }

            @Override
            public void onSuccess(List<WeiBoData> data) {
                // Null and empty results are handled alike. On page 1 they show the no-data error;
                // on a later page nothing changes on screen.
                if (data != null && data.size() > 0) {
                    netWorkView.showSuccess();
                    setData(data);
                } else {
                    if (page == 1) {
                        netWorkView.showError("无数据");
                    }
                }
            }
        });
    }

    /**
     * Example: page 3 with 10 items held appends the new rows. Page 1 discards the old rows and
     * rebuilds the adapter.
     */
    private void setData(List<WeiBoData> list) {
        if (page > 1) {
            int start = gameList.size();
            gameList.addAll(list);
            int end = gameList.size();
            // Example: with 10 items and 5 appended, start is 10 and end is 15, so this call
            // passes position 10 and count 5.
            adapter.notifyItemRangeInserted(start, end - start);
        } else {
            // The received list becomes gameList itself and a new adapter and layout manager are
            // set, which drops earlier items. The listener is installed again with the same
            // reload, loadMore and click behaviour as in initAllMembersView.
            gameList = list;
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            adapter = new WeiboStyleAdapter(activity, gameList, type);
            content.setAdapter(adapter, layoutManager);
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
                    if (type == 2) {
                        JumpActivity.jumpDetailPk(activity, gameList.get(position).id);
                    } else {
                        JumpActivity.jumpDetail(activity, gameList.get(position).id);
                    }
                }
            });
        }
    }
}
