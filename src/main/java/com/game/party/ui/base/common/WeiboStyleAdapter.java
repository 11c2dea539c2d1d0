/*
 * Renders topic data in one of three row styles chosen by the constructor's type. Type 1 shows a
 * topic index with reply and like counts, type 3 shows a post date, and every other value shows
 * red and blue percentages. Types 1 and 3 open the detail screen on tap, and the default style
 * opens the PK screen. Only the default style's last row shows its bottom view.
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
import com.game.party.data.WeiBoData;

import java.util.List;

/**
 * 微博样式列表适配器
 */
public class WeiboStyleAdapter extends CustomRecyclerView.BaseCustomAdapter{
    private Activity activity;
    private List<WeiBoData> list;
    /**
     * Defaults to 0, which selects the default style; read both when creating and when binding
     * rows.
     */
    private int type=0;
    public WeiboStyleAdapter(Activity activity, List<WeiBoData> list) {
        this.activity=activity;
        this.list=list;
    }
    public WeiboStyleAdapter(Activity activity, List<WeiBoData> list,int type) {
        this.activity=activity;
        this.list=list;
        this.type=type;
    }
    /**
     * Passes isLast as true only for the final item, e.g. position 4 in a list of 5.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder)holder).initCommon(list.get(position),position==list.size()-1);
    }
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v;
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(type==1){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item3, parent, false);
            v.setLayoutParams(layoutParams);
        }else if(type==3){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item4, parent, false);
            v.setLayoutParams(layoutParams);
        }else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sp, parent, false);
            v.setLayoutParams(layoutParams);
        }
        return new ItemHolder(v);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not reused across positions.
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
                listener.onItemClick(getAdapterPosition());
            }
        }
        public void initCommon(WeiBoData data, boolean isLast) {
            if(type==1){
                ImageView pic= view.findViewById(R.id.pic);

                TextView title= view.findViewById(R.id.title);
                TextView long_hint= view.findViewById(R.id.long_hint);
                // With zhishu 12, huifu 3 and zan 7 this reads "话题指数12 回复3 点赞7".
                long_hint.setText("话题指数"+data.zhishu+" 回复"+data.huifu+" 点赞"+data.zan);
                GlideUtils.loadImage(activity,data.pic,pic,R.mipmap.bg_static);
                // Titles are wrapped in #, so abc shows as #abc#.
                title.setText("#"+data.title+"#");
                view.setOnClickListener(v -> JumpActivity.jumpDetail(activity,data.id));
            }else if(type==3){
                ImageView pic= view.findViewById(R.id.pic);
                TextView title= view.findViewById(R.id.title);
                TextView date= view.findViewById(R.id.date);
                // logtime is in seconds; multiplying by 1000L converts it to milliseconds in long
                // arithmetic.
                date.setText(TimeUtil.formatTimeStamp(data.logtime*1000L,"yyyy-MM-d HH:mm"));
                GlideUtils.loadImage(activity,data.pic,pic,R.mipmap.bg_static);
                title.setText("#"+data.title+"#");
                view.setOnClickListener(v -> JumpActivity.jumpDetail(activity,data.id));
            }else {
                ImageView pic= view.findViewById(R.id.pic);
                TextView title= view.findViewById(R.id.title);
                TextView red= view.findViewById(R.id.red);
                TextView blue= view.findViewById(R.id.blue);
                View bottom=view.findViewById(R.id.bottom);
                // Values are printed as stored, so hong 60 shows "红方：60%"; there is no rounding
                // and no check that both sides add up.
                red.setText("红方："+data.hong+"%");
                blue.setText("蓝方："+data.lan+"%");
                // Visibility is set on both paths so the bottom view depends only on isLast.
                if(isLast){
                    bottom.setVisibility(View.VISIBLE);
                }else {
                    bottom.setVisibility(View.GONE);
                }
                GlideUtils.loadImage(activity,data.pic,pic,R.mipmap.bg_static);
                title.setText("#"+data.title+"#");
                // Default rows pass the id to the PK screen rather than the plain detail screen.
                view.setOnClickListener(v -> JumpActivity.jumpDetailPk(activity,data.id));
            }
        }
    }
}
