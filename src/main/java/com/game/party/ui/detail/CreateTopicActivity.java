/*
 * Screen for posting a topic with a title, a body text and up to three local pictures. Pictures
 * come back from the image selector in onActivityResult, go into a thumbnail grid whose list also
 * holds one placeholder entry of type 1, and refreshThumbnails keeps that list within maxPicCount
 * plus the placeholder. On publish, the inputs are validated, every real picture is compressed
 * with Luban when there is any, and the texts and files are posted through UserCommonRequest,
 * which finishes the screen on success.
 */
package com.game.party.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.base.util.view.Toast;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.game.party.R;
import com.game.party.data.ThumbnailBean;
import com.game.party.net.request.OnActionDo;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.BaseActivity;
import com.game.party.ui.base.common.ThumbnailAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

public class CreateTopicActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.menu)
    TextView menu;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    AppCompatEditText content;
    @BindView(R.id.title_cn)
    AppCompatEditText title_cn;

    @BindView(R.id.recyclerView_thumbnail)
    RecyclerView mRecyclerViewThumbnail;
    private ThumbnailAdapter mThumbnailAdapter;

    private UserCommonRequest userCommonRequest = new UserCommonRequest();


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        init();
        initList();
    }


    private void init() {
        title.setText("发布话题");
        menu.setText("发布");
        back.setOnClickListener((View v) -> finish());

        menu.setOnClickListener((View v) -> sentCommentAction());
    }

    /**
     * Picture limit shared by the adapter and refreshThumbnails; the list may hold this many
     * pictures plus the type 1 entry.
     */
    private int maxPicCount = 3;

    private void initList() {
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerViewThumbnail.setLayoutManager(mLayoutManager);
        List<ThumbnailBean> mDataList = new ArrayList<>();
        // The grid starts with a single type 1 entry, which sentCommentAction skips when it
        // collects files to upload.
        ThumbnailBean thumbnailBean = new ThumbnailBean();
        thumbnailBean.setType(1);
        mDataList.add(thumbnailBean);
        mThumbnailAdapter = new ThumbnailAdapter(this, mDataList, maxPicCount, this::picDelete);
        mRecyclerViewThumbnail.setAdapter(mThumbnailAdapter);
    }

    private void sentCommentAction() {
        String title = title_cn.getText().toString().trim();

        // Both texts are trimmed first, so a title of only spaces counts as empty and the body
        // needs at least 15 characters besides leading and trailing spaces.
        if (title.length() < 1) {
            Toast.show("亲，请输入话题标题~");
            return;
        }


        String commentString = content.getText().toString().trim();
        if (commentString.length() < 15) {
            Toast.show("亲，点评内容不要少于15字哦~");
            return;
        }

        if (mThumbnailAdapter == null) {
            return;
        }

        List<ThumbnailBean> list = mThumbnailAdapter.getDatas();

        List<File> files = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ThumbnailBean bean = list.get(i);
            // Entries of type 1 and entries with imageType 1 are not sent as files; only the rest,
            // built from local paths, are uploaded.
            if (bean.getType() == 1
                    || bean.getImageType() == 1) {
                continue;
            }
            files.add(new File(bean.getLocalUrl()));
        }

        compressAction(title, commentString, files);
    }

    private void compressAction(String title, String commentString, List<File> files) {
        if (files == null) {
            return;
        }

        // With no pictures, the upload starts at once and compression and its loading text are
        // skipped.
        if (files.isEmpty()) {
            commentUpload(title, commentString, files);
        } else {
            loading("图片压缩中...");

            // Pictures are compressed by Luban with gear 3 and a max size of 200; its list of
            // compressed files replaces the originals for the upload.
            Luban.compress(CreateTopicActivity.this, files)
                    .putGear(3)
                    .setMaxSize(200)
                    .launch(new OnMultiCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            commentUpload(title, commentString, fileList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // A compression failure only clears the loading view and shows a
                            // message; nothing is uploaded.
                            loadingComplete();
                            Toast.show("提交失败");
                        }
                    });
        }
    }

    private void commentUpload(String title, String content, List<File> files) {
        userCommonRequest.postData(title, content, files, new OnActionDo() {
            @Override
            public void onSuccess(String data) {
                loadingComplete();
                Toast.show("已提交，请等待审核！");
                // After a successful post the screen closes; on error it stays open with the
                // inputs kept so the user can retry.
                finish();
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
        return R.layout.activity_create;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ThumbnailAdapter.REQUEST_CODE) {
            if (data != null) {
                // Each selected path becomes a type 0 entry, added through addAllFirst, after
                // which refreshThumbnails trims the list back to the limit.
                List<String> pathList = data.getStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT);
                List<ThumbnailBean> beanList = new ArrayList<>();

                for (String path : pathList) {
                    ThumbnailBean bean = new ThumbnailBean();
                    bean.setType(0);
                    bean.setImageType(0);
                    bean.setLocalUrl(path);
                    beanList.add(bean);
                }
                mThumbnailAdapter.addAllFirst(beanList);
                mThumbnailAdapter.notifyDataSetChanged();
                refreshThumbnails();
            }
        }
    }

    /**
     * 刷新缩略图
     */
    public void refreshThumbnails() {
        // With maxPicCount 3, a list of 4 or more items loses the item at its last index; only one
        // item is removed per call. Below that, a type 1 entry is appended if isContainsAdd
        // reports none.
        if (mThumbnailAdapter.getItemCount() >= maxPicCount + 1) {
            deleteThumbnailItem(mThumbnailAdapter.getItemCount() - 1);
        } else if (!mThumbnailAdapter.isContainsAdd()) {
            ThumbnailBean bean = new ThumbnailBean();
            bean.setType(1);
            mThumbnailAdapter.add(bean);
            mThumbnailAdapter.notifyDataSetChanged();
        }
    }

    private void deleteThumbnailItem(int index) {
        mThumbnailAdapter.deleteItem(index);
        mThumbnailAdapter.notifyDataSetChanged();
    }

    /**
     * Deleting a picture can bring the list under the limit, so refreshThumbnails runs afterwards
     * to bring back the type 1 entry if it was removed.
     */
    public void picDelete(int position) {
        deleteThumbnailItem(position);
        refreshThumbnails();
    }

}
