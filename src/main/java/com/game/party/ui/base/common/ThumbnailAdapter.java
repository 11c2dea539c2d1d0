/*
 * Shows picked images plus an add tile in a RecyclerView, over a list shared with the caller. An
 * item of type 1 is the add tile: tapping it opens the image selector for the remaining slots
 * under REQUEST_CODE, while tapping an image opens a preview of all images. Delete taps go by
 * position to the caller's callback. The list mutators do not notify, so the caller removes items
 * and refreshes the adapter itself.
 */
package com.game.party.ui.base.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.util.image.GlideUtils;
import com.base.util.view.Toast;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.game.party.R;
import com.game.party.data.ThumbnailBean;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {


    private Activity mActivity;
    private List<ThumbnailBean> thumbnailBeanList;
    public static final int REQUEST_CODE = 0x11;
    /**
     * Limit on real images; the add tile does not count toward it.
     */
    private int maxCount;

    private OnActionCallBack actionCallBack;

    public ThumbnailAdapter(Activity activity, List<ThumbnailBean> list, int maxCount, OnActionCallBack actionCallBack) {
        this.thumbnailBeanList = list;
        this.mActivity = activity;
        this.maxCount = maxCount;
        this.actionCallBack = actionCallBack;
    }


    /**
     * Inserts at the front, so an add tile at the end stays last.
     */
    public void addAllFirst(List<ThumbnailBean> list) {
        thumbnailBeanList.addAll(0, list);
    }

    public void add(ThumbnailBean thumbnailBean) {
        thumbnailBeanList.add(thumbnailBean);
    }

    public boolean isContainsAdd() {
        for (ThumbnailBean thumbnailBean : thumbnailBeanList) {
            if (thumbnailBean.getType() == 1) {
                return true;
            }
        }
        return false;
    }

    public void deleteItem(int i) {
        thumbnailBeanList.remove(i);
    }

    public List<ThumbnailBean> getDatas() {
        return thumbnailBeanList;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params from the item's root XML are not applied.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_pic, null);
        return new ThumbnailHolder(v);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, final int position) {
        setData(holder, thumbnailBeanList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return thumbnailBeanList == null ? 0 : thumbnailBeanList.size();
    }


    public void setData(ThumbnailHolder holder, final ThumbnailBean thumbnailBean, final int position) {

        if (thumbnailBean.getType() == 1) {
            holder.mIvDelete.setVisibility(View.GONE);
            holder.mIvThumbnail.setImageResource(R.mipmap.ic_comment_add_pic);
        } else {
            // Image type 0 loads a local path; any other value loads the HTTP url with a
            // placeholder.
            if (thumbnailBean.getImageType() == 0) {
                GlideUtils.loadLocalImage(mActivity, thumbnailBean.getLocalUrl(), holder.mIvThumbnail);
            } else {
                GlideUtils.loadImage(mActivity, thumbnailBean.getHttpUrl(), holder.mIvThumbnail,R.mipmap.ic_place_holder);
            }
            holder.mIvDelete.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind and capture this bind's bean and position.
        holder.mIvThumbnail.setOnClickListener(v -> {
            if (thumbnailBean.getType() == 1) {
                // Counts one add tile in the list. With maxCount 9 and four images plus the tile,
                // getItemCount is 5, 4 < 9, and the selector may pick 9 - 4 = 5 more.
                if (getItemCount() - 1 < maxCount) {
                    int maxNum = maxCount - (getItemCount() - 1);
                    ImageSelectorUtils.openPhoto(mActivity, REQUEST_CODE, false, maxNum);
                } else {
                    Toast.show("亲，最多只能选取" + maxCount + "张图片哦~");
                }
            } else {
                // The preview list skips the add tile, so position matches the preview index only
                // when the tile comes after every image.
                ArrayList<Image> images = new ArrayList<>();
                for (ThumbnailBean bean : getDatas()) {
                    if (bean.getType() == 1) {
                        continue;
                    }
                    Image image = new Image();
                    if (bean.getImageType() == 0) {
                        image.setType(0);
                        image.setPath(bean.getLocalUrl());
                    } else if (bean.getImageType() == 1) {
                        image.setType(1);
                        image.setPath(bean.getHttpUrl());
                    }
                    images.add(image);
                }
                //预览图片
                PreviewActivity.openActivity(
                        mActivity, images, true, position, true);
            }
        });

        // Only reports the position; removing the item and refreshing are left to the callback.
        holder.mIvDelete.setOnClickListener(v -> actionCallBack.onAction(position));
    }

    private void deleteThumbnailItem(int position) {
        deleteItem(position);
        notifyDataSetChanged();
    }

    class ThumbnailHolder extends RecyclerView.ViewHolder {
        public ImageView mIvThumbnail;
        public ImageView mIvDelete;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            mIvThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnActionCallBack {
        void onAction(int i);
    }

}
