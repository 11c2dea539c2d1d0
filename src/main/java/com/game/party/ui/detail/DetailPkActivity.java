/*
 * Shows one topic's detail screen: a header with picture, title, red and blue percentages and vote
 * buttons, above a paged list of comments. On opening, it reads the topic id from the intent and
 * loads page 1. Reload and load-more go through getData to loadData, whose callback hands the
 * header and comments to setData. The page field is shared by all these paths: loadMore raises it
 * first, a failed load lowers it, and setData reads it to choose between appending and rebuilding.
 * Voting reloads page 1 so the header shows the new state, while posting a comment only shows a
 * toast.
 */
package com.game.party.ui.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.base.util.image.GlideUtils;
import com.base.util.view.Toast;
import com.base.util.view.recyle.CustomRecyclerView;
import com.game.party.R;
import com.game.party.data.DetailData;
import com.game.party.data.TopicInfo;
import com.game.party.data.WeiBoData;
import com.game.party.net.request.DataRequest;
import com.game.party.net.request.OnActionDo;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.BaseActivity;
import com.game.party.ui.base.common.TopicAdapter;
import com.game.party.ui.dialog.EditDialog;
import com.game.party.ui.util.NetWorkView;

import java.util.ArrayList;
import java.util.List;

/**
 * pk详情
 */

public class DetailPkActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.data)
    CustomRecyclerView content;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.title_cn)
    TextView titleCn;
    @BindView(R.id.red)
    TextView red;
    @BindView(R.id.blue)
    TextView blue;
    @BindView(R.id.action_red)
    TextView action_red;
    @BindView(R.id.action_blue)
    TextView action_blue;
    @BindView(R.id.menu)
    TextView action;

    private NetWorkView netWorkView;

    /**
     * Topic id from the intent extra "id", 0 when the extra is absent; sent with every detail
     * request.
     */
    private int id;
    private TopicAdapter adapter;
    private DataRequest dataRequest;
    /**
     * Items shown by the adapter: appended to for later pages, and replaced by the returned list
     * itself when a first page arrives.
     */
    private List<TopicInfo> gameList = new ArrayList<>();
    private int page = 1;//当前页码
    UserCommonRequest userCommonRequest = new UserCommonRequest();

    public DetailPkActivity() {
        dataRequest = new DataRequest();
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        this.init();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_detail_pk;
    }

    private void init() {
        this.id = getIntent().getIntExtra("id", 0);
        title.setText("话题详情");
        action.setText("评论");
        back.setOnClickListener(v -> finish());
        netWorkView = new NetWorkView(loading);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        content.getRecyclerView().setItemAnimator(null);//取消item动画
        adapter = new TopicAdapter(this, gameList);
        content.setAdapter(adapter, linearLayoutManager);
        // loadMore increments page before fetching. If that request fails, page steps back, so
        // the next loadMore asks for the same page again.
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

            }
        });
        // Goes through getData(0), so page starts at 1.
        this.getData(0);
    }

    /**
     * 加载数据
     *
     * @param i 0 初始化 其他:page
     */
    private void getData(int i) {
        // Zero means start over: page returns to 1 so setData treats the response as a fresh first
        // page. Any other value is loaded as given without touching the field, because loadMore
        // has already raised it.
        if (i == 0) {
            page = 1;
            this.loadData(1);
        } else {
            this.loadData(i);
        }
    }

    /**
     * 查询数据
     *
     * @param page 页面
     */
    private void loadData(int page) {
        dataRequest.getDetail(id, page, new DataRequest.OnDetailCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DetailData detailData) {
                // The empty message needs both an empty list so far and an empty returned list; a
                // null list or null body falls through to showSuccess.
                if (gameList.size() == 0 && detailData != null && detailData.list != null && detailData.list.size() == 0) {
                    netWorkView.showError("还未有人评论");
                } else {
                    netWorkView.showSuccess();
                }
                //设置数据
                if (detailData != null) {
                    setData(detailData.info, detailData.list);
                }
            }

            @Override
            public void onError(String msg) {
                // Here page is the loadData parameter, which hides the field; the field is what
                // gets stepped back. A failed first page leaves it at 1.
                if (page > 1) {
                    DetailPkActivity.this.page--;
                }
                netWorkView.showError(msg);
            }


        });
    }

    /**
     * Chooses by the page field, not by the page the response was for. With page above 1,
     * non-empty results are appended and only the new range is announced, e.g. 20 items plus 10
     * new gives notifyItemRangeInserted(20, 10). Otherwise the header is redrawn and, if the list
     * is non-null, the comment list is rebuilt.
     */
    private void setData(WeiBoData weiBoData, List<TopicInfo> list) {

        if (page > 1) {
            if (list != null && list.size() > 0) {
                int start = gameList.size();
                gameList.addAll(list);
                int end = gameList.size();
                adapter.notifyItemRangeInserted(start, end - start);
            }
        } else {
            GlideUtils.loadImage(this, weiBoData.pic, pic, R.mipmap.ic_place_holder);
            this.titleCn.setText("#" + weiBoData.title + "#");
            this.red.setText("红方：" + weiBoData.hong + "%");
            this.blue.setText("蓝方：" + weiBoData.lan+"%");
            //判断是否投票
            if (weiBoData.type1 == 0) {
                this.action_red.setVisibility(View.VISIBLE);
                this.action_blue.setVisibility(View.VISIBLE);
                this.action_red.setOnClickListener(v -> vote(weiBoData.id, 1));
                this.action_blue.setOnClickListener(v -> vote(weiBoData.id, 2));
            } else if (weiBoData.type1 == 1) {
                this.action_red.setEnabled(false);
                this.action_blue.setEnabled(false);
                this.action_blue.setVisibility(View.GONE);
                this.action_red.setVisibility(View.VISIBLE);
                this.action_red.setText("已投");
            } else {
                this.action_red.setEnabled(false);
                this.action_blue.setEnabled(false);
                this.action_blue.setVisibility(View.VISIBLE);
                this.action_red.setVisibility(View.GONE);
                this.action_blue.setText("已投");
            }
            // A new adapter and listener replace the old ones, so later appends go into this list.
            // A null list keeps the previous adapter and items.
            if (list != null) {
                this.gameList = list;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                adapter = new TopicAdapter(this, gameList);
                content.setAdapter(adapter, linearLayoutManager);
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

                    }
                });

            }
            // The comment button is wired only after a first page loads, and posts against the
            // topic's gameid rather than its id.
            this.action.setOnClickListener(v -> {
                EditDialog.showEdit(this, s -> {
                    this.submit(weiBoData.gameid, s);
                });
            });
        }
    }

    /**
     * type 1 votes red and type 2 blue, matching the buttons wired in setData. On success page 1
     * is reloaded so percentages and vote state come back from the server.
     */
    private void vote(int topicId, int type) {
        userCommonRequest.action(topicId, 1, type, new OnActionDo() {
            @Override
            public void onSuccess(String msg) {
                loadingComplete();
                getData(0);
                Toast.show("提交成功");
            }

            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
                Toast.show(msg);
            }


        });
    }

    /**
     * Posts the dialog text; success shows a toast but does not reload the list.
     */
    private void submit(String gameId, String content) {

        userCommonRequest.comment(gameId, content, new OnActionDo() {
            @Override
            public void onSuccess(String msg) {
                loadingComplete();
                Toast.show("提交成功");
            }

            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
                Toast.show(msg);
            }

        });
    }

}
