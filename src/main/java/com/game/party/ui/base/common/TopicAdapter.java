/*
 * Binds topic posts into floor-numbered rows for a CustomRecyclerView. Each row shows the poster's
 * avatar and nickname, the post text, view and like counts, a floor label with the release time,
 * and up to three pictures. A tap on a row is forwarded by adapter position to the listener
 * inherited from the base adapter.
 */
package com.game.party.ui.base.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.util.TimeUtil;
import com.base.util.image.GlideUtils;
import com.base.util.view.recyle.CustomRecyclerView;
import com.game.party.R;
import com.game.party.data.TopicInfo;

import java.util.List;

public class TopicAdapter extends CustomRecyclerView.BaseCustomAdapter{
    private Activity activity;
    private List<TopicInfo> list;

    public TopicAdapter(Activity activity, List<TopicInfo> list) {
        this.activity=activity;
        this.list=list;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder)holder).initCommon(position,list.get(position));
    }
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_info_2, parent, false);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        return new ItemHolder(v);
    }
    @Override
    public int getItemCount() {
        // The list must be non-null; it is read live, so the caller's changes show once the
        // adapter is notified.
        return list.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is never reused
        // for another position.
        return position;
    }
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public View view;
        ImageView img;
        ItemHolder(View itemView) {
            super(itemView);
            view=itemView;
            itemView.setOnClickListener(this);
            img=itemView.findViewById(R.id.img);
        }
        @Override
        public void onClick(View v) {
            if(listener!=null){
                // During removal getAdapterPosition can return NO_POSITION (-1), which is passed
                // on unchanged.
                listener.onItemClick(getAdapterPosition());
            }
        }
        public void initCommon(int position,TopicInfo topicInfo) {
            // Views are looked up on each bind rather than kept in the holder.
            ImageView user_head = view.findViewById(R.id.user_head);
            ImageView close = view.findViewById(R.id.close);
            ImageView pic1 = view.findViewById(R.id.pic1);
            ImageView pic2 = view.findViewById(R.id.pic2);
            ImageView pic3 = view.findViewById(R.id.pic3);
            View pic_area=view.findViewById(R.id.pic_area);
            TextView title = view.findViewById(R.id.title);
            TextView content = view.findViewById(R.id.content);
            TextView long_hint = view.findViewById(R.id.long_hint);
            // community_info is read with no null check, so every topic must carry it.
            GlideUtils.loadImage(activity,topicInfo.community_info.user_icon,user_head,R.mipmap.ic_place_holder);
            title.setText(topicInfo.community_info.user_nickname);
            TextView share_num= view.findViewById(R.id.share_num);
            TextView like_num= view.findViewById(R.id.like_num);
            share_num.setText(String.valueOf(topicInfo.view_count));
            like_num.setText(String.valueOf(topicInfo.like_count));
            // The floor is 1-based, so position 0 gives "1楼 ". release_time is in seconds and is
            // multiplied by 1000L, so 5 becomes 5000 ms in long arithmetic before formatting as
            // yyyy-MM-d HH:mm.
            long_hint.setText((position+1)+"楼 "+TimeUtil.formatTimeStamp(topicInfo.release_time*1000L,"yyyy-MM-d HH:mm"));
            close.setVisibility(View.GONE);
            content.setText(topicInfo.content);
            // Slots without a picture are made INVISIBLE, not GONE, so they keep their space; two
            // pictures fill pic1 and pic2 and leave pic3 blank.
            if(topicInfo.pics!=null&&topicInfo.pics.size()>0){
                pic_area.setVisibility(View.VISIBLE);
                if(topicInfo.pics.size()>0){
                    GlideUtils.loadImage(activity,topicInfo.pics.get(0).high_pic_path,pic1,R.mipmap.bg_static);
                }else {
                    pic1.setVisibility(View.INVISIBLE);
                }
                if(topicInfo.pics.size()>1){
                    pic2.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(activity,topicInfo.pics.get(1).high_pic_path,pic2,R.mipmap.bg_static);
                }else {
                    pic2.setVisibility(View.INVISIBLE);
                }
                if(topicInfo.pics.size()>2){
                    pic3.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(activity,topicInfo.pics.get(2).high_pic_path,pic3,R.mipmap.bg_static);
                }else {
                    pic3.setVisibility(View.INVISIBLE);
                }
            }else {
                // With no pictures, or a null list, the whole picture area collapses.
                pic_area.setVisibility(View.GONE);
            }
        }
    }
}
