/*
 * Shows one topic: a header with picture, title and counters, and below it a paged list of
 * TopicInfo entries loaded by DataRequest.getDetail for the id passed in the intent. Page 1 fills
 * the header and replaces the list and adapter, while later pages are appended to the list. The
 * page field tracks the last requested page; reload resets it to 1, loadMore raises it, and a
 * failed later page lowers it again. The action button opens EditDialog and posts the entered text
 * as a comment for the topic's gameid.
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

public class DetailActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.data)
    CustomRecyclerView content;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.title_cn)
    TextView titleCn;
    @BindView(R.id.long_hint)
    TextView longHint;
    @BindView(R.id.action)
    TextView action;

    private NetWorkView netWorkView;

    /**
     * Topic id from the intent extra "id"; 0 when the extra is absent.
     */
    private int id;
    private List<TopicInfo> gameList = new ArrayList<>();
    private TopicAdapter adapter;

    /**
     * Last page asked for; it starts at 1 and is always set before loadData runs.
     */
    private int page = 1;
    private DataRequest dataRequest = new DataRequest();

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        id = getIntent().getIntExtra("id", 0);

        title.setText("话题详情");
        back.setOnClickListener((View v) -> finish());

        netWorkView = new NetWorkView(loading);
        LinearLayoutManager manager = new LinearLayoutManager(this);

        // Item animations are turned off, so appended pages show up at once.
        content.getRecyclerView().setItemAnimator(null);

        adapter = new TopicAdapter(this, gameList);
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
            }
        });


        getData(0);
    }


    private void getData(int page) {
        // A page of 0 means reload: the counter goes back to 1 and the first page is fetched
        // again.
        if (page == 0) {
            this.page = 1;
            loadData(1);
        } else {
            loadData(page);
        }
    }

    private void loadData(int page) {
        dataRequest.getDetail(id, page, new DataRequest.OnDetailCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DetailData data) {
                // The empty message shows only when nothing is listed yet and the server sent an
                // empty list; any other success, including an empty later page, shows the normal
                // content.
                if (gameList.size() == 0 && data != null && data.list != null && data.list.size() == 0) {
                    netWorkView.showError("还未有人评论");
                } else {
                    netWorkView.showSuccess();
                }

                if (data != null) {
                    setData(data.info, data.list);
                }
            }

            @Override
            public void onError(String error) {
                // Here page is the requested page passed to loadData, so a failed later page rolls
                // the counter back; with page 3 failing, the field returns to 2 and the next
                // loadMore asks for 3 again.
                if (page > 1) {
                    DetailActivity.this.page--;
                }
                netWorkView.showError(error);
            }
        });
    }

    private void setData(WeiBoData data, List<TopicInfo> list) {
        // Later pages are appended and only the new range is announced: 10 items plus 10 more
        // gives notifyItemRangeInserted(10, 10).
        if (this.page > 1) {
            if (list != null && list.size() > 0) {
                int beforeSize = gameList.size();
                gameList.addAll(list);
                int afterSize = gameList.size();
                adapter.notifyItemRangeInserted(beforeSize, afterSize - beforeSize);
            }
        } else {
            // On the first page the header is filled from data, and the comment button is bound to
            // this topic's gameid.
            GlideUtils.loadImage(this, data.pic, pic, R.mipmap.ic_place_holder);
            titleCn.setText("#" + data.title + "#");
            longHint.setText("话题指数" + data.zhishu + " 回复" + data.huifu);

            action.setOnClickListener(v -> {
                EditDialog.showEdit(this, content -> submit(data.gameid, content));
            });

            if (list != null) {
                // The first page replaces the list object, so the adapter is rebuilt around it and
                // the reload and load-more listener is registered again on the new adapter.
                gameList = list;
                LinearLayoutManager manager = new LinearLayoutManager(DetailActivity.this);
                adapter = new TopicAdapter(DetailActivity.this, gameList);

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
                    }
                });
            }
        }
    }

    /**
     * Posts a comment for the given game id; the page shows loading while the request runs, and
     * the list is not reloaded afterwards.
     */
    private void submit(String gameId, String content) {
        UserCommonRequest request = new UserCommonRequest();
        request.comment(gameId, content, new OnActionDo() {
            @Override
            public void onSuccess(String data) {
                loadingComplete();
                Toast.show("提交成功");
            }

            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(String error) {
                loadingComplete();
                Toast.show(error);
            }
        });
    }


    @Override
    public int getContentViewId() {
        return R.layout.fragment_detail;
    }
}
