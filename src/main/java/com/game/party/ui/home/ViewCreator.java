/*
 * Builds the home, topic and list screens by inflating item layouts into a caller-supplied
 * LinearLayout from server data objects. Each public init method first checks the layout, the data
 * and LifeCompat.isAlive(activity), then adds one section for each non-empty list and ends with an
 * item_white spacer. Private builders each produce one section or row, load images through
 * GlideUtils, and wire taps to JumpActivity.jumpDetail, a share chooser or a like request. The
 * only state shared across calls is the Activity held from construction.
 */
package com.game.party.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.util.TimeUtil;
import com.base.util.compat.LifeCompat;
import com.base.util.compat.ResCompat;
import com.base.util.image.GlideUtils;
import com.base.util.view.banner.BannerView;
import com.base.util.view.banner.BannerViewInit;
import com.game.party.R;
import com.game.party.data.TopicDataPage;
import com.game.party.data.TopicInfo;
import com.game.party.data.TopicMainPage;
import com.game.party.data.WeiBoData;
import com.game.party.event.UserEvent;
import com.game.party.net.request.OnActionDo;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.common.JumpActivity;
import com.game.party.ui.util.DensityUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class ViewCreator {
    private Activity activity;

    public ViewCreator(Activity activity) {
        this.activity = activity;
    }

    public void initHomePage(LinearLayout layout, TopicMainPage topicMainPage) {
        // If any check fails, nothing is changed, and views from an earlier call stay in place.
        if (layout != null && topicMainPage != null && LifeCompat.isAlive(activity)) {
            // Clearing first means a refresh from HomeFragment rebuilds the page instead of
            // stacking a second copy below the first.
            layout.removeAllViews();
            if (topicMainPage.slider_list != null && topicMainPage.slider_list.size() > 0) {
                layout.addView(initBannerView(topicMainPage.slider_list));
            }
            if (topicMainPage.jingxuanlist != null && topicMainPage.jingxuanlist.size() > 0) {
                layout.addView(initType("精选话题",topicMainPage.jingxuanlist));
            }
            if (topicMainPage.card_list != null && topicMainPage.card_list.size() > 0) {
                View view = LayoutInflater.from(activity).inflate(R.layout.common_v, null, false);
                TextView title = view.findViewById(R.id.title_v);
                LinearLayout content = view.findViewById(R.id.v_content);
                title.setText("最新话题动态");
                title.setVisibility(View.VISIBLE);
                // With more than three cards, only the first three are shown, followed by a "more"
                // row. For example, five cards show rows 0–2 plus "more", and tapping it adds rows
                // 3 and 4. Three or fewer cards show everything with no "more" row.
                if (topicMainPage.card_list.size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        content.addView(initTopic(topicMainPage.card_list.get(i)));
                    }
                    View view1 = LayoutInflater.from(activity).inflate(R.layout.item_more, null, false);
                    view1.setOnClickListener(v -> {
                        // drop the "more" entry, then append the remaining topics
                        content.removeViewAt(content.getChildCount() - 1);
                        for (int i = 3; i < topicMainPage.card_list.size(); i++) {
                            content.addView(initTopic(topicMainPage.card_list.get(i)));
                        }

                    });
                    // The "more" row is added after the three topics so it is the last child,
                    // which its click handler relies on when it removes index childCount-1.
                    content.addView(view1);
                } else {
                    for (int i = 0; i < topicMainPage.card_list.size(); i++) {
                        content.addView(initTopic(topicMainPage.card_list.get(i)));
                    }
                }
                layout.addView(view);
            }
            // The spacer is added even when every list is empty, so a loaded but empty page still
            // has a bottom pad.
            layout.addView(LayoutInflater.from(activity).inflate(R.layout.item_white, null, false));
        }
    }

    /**
     * Builds the topic page from up to three sections in this order: a horizontal "recent
     * participation" strip, an activity grid whose first tile is full width, and a numbered hot
     * list.
     */
    public void initTopicPage(LinearLayout layout, TopicDataPage topicDataPage) {
        if (layout != null && topicDataPage != null && LifeCompat.isAlive(activity)) {
            layout.removeAllViews();
            if (topicDataPage.list != null && topicDataPage.list.size() > 0) {
                View view = LayoutInflater.from(activity).inflate(R.layout.common_hz, null, false);
                TextView tips = view.findViewById(R.id.tips);
                LinearLayout content = view.findViewById(R.id.content);
                tips.setText("近期参与");
                for (int i = 0; i < topicDataPage.list.size(); i++) {
                    View view1 = LayoutInflater.from(activity).inflate(R.layout.item2, null, false);
                    ImageView imageView = view1.findViewById(R.id.pic);
                    TextView textView = view1.findViewById(R.id.title);
                    GlideUtils.loadImage(activity,topicDataPage.list.get(i).pic,imageView,R.mipmap.bg_static);
                    textView.setText("#" + topicDataPage.list.get(i).title + "#");
                    // Copying i into a final local lets the lambda capture it. The entry is read
                    // from the list only when the item is tapped.
                    int position = i;
                    view1.setOnClickListener(v -> {
                        JumpActivity.jumpDetail(activity,topicDataPage.list.get(position).id);
                    });
                    content.addView(view1);
                }
                layout.addView(view);
            }
            if (topicDataPage.jingxuanlist != null && topicDataPage.jingxuanlist.size() > 0) {
                // Passing true makes initType give the first tile the full screen width.
                layout.addView(initType("活动专区",topicDataPage.jingxuanlist,true));
            }
            if (topicDataPage.hot_list != null && topicDataPage.hot_list.size() > 0) {
                View view = LayoutInflater.from(activity).inflate(R.layout.common_v, null, false);
                TextView title = view.findViewById(R.id.title_v);
                LinearLayout content = view.findViewById(R.id.v_content);
                title.setText("话题热榜");
                title.setVisibility(View.VISIBLE);
                for (int i = 0; i < topicDataPage.hot_list.size(); i++) {
                    // The loop index is passed so ranks display as 1, 2, 3 and so on, and the
                    // first three are coloured differently.
                    content.addView(initRank(topicDataPage.hot_list.get(i), i));
                }

                layout.addView(view);
            }
            layout.addView(LayoutInflater.from(activity).inflate(R.layout.item_white, null, false));
        }
    }

    /**
     * Unlike the other public builders, this one does not clear the layout. Each call appends
     * another result block and another spacer.
     */
    public void initSearch(LinearLayout layout, List<WeiBoData> list){
        if (layout != null && list != null && LifeCompat.isAlive(activity)) {
            if(list.size()>0){
                // The empty title hides the section header in the private initSearch.
                layout.addView(initSearch("",list));
            }
            layout.addView(LayoutInflater.from(activity).inflate(R.layout.item_white, null, false));
        }
    }

    /**
     * Clears the layout and adds one item4 row per entry, with like and dislike counts that call
     * back through onLike. onLike must be non-null whenever the list has entries.
     */
    public void initListBlock(LinearLayout layout, List<WeiBoData> list,OnLike onLike){
        if (layout != null && list != null && LifeCompat.isAlive(activity)) {
            layout.removeAllViews();
            if(list.size()>0){
                for(int i=0;i<list.size();i++){
                    View view1 = LayoutInflater.from(activity).inflate(R.layout.item4, null, false);
                    ImageView imageView = view1.findViewById(R.id.pic);
                    TextView textView = view1.findViewById(R.id.title);
                    TextView date= view1.findViewById(R.id.date);
                    TextView dislike= view1.findViewById(R.id.dislike_num);
                    TextView like= view1.findViewById(R.id.like_num);
                    int position = i;
                    like.setText(String.valueOf(list.get(i).zan));
                    // The callback receives both the entry and its index, so the caller can update
                    // that entry and rebuild.
                    like.setOnClickListener(v -> onLike.like(list.get(position),position));
                    dislike.setText(String.valueOf(list.get(i).cai));
                    dislike.setOnClickListener(v -> onLike.dislike(list.get(position),position));
                    // type2 1 highlights like and 2 highlights dislike, as ViewListFragment sends
                    // them; other values leave both in the default style.
                    if(list.get(i).type2==1){
                        like.setTextColor(ResCompat.getColor(R.color.new_blank));
                        like.setCompoundDrawablesWithIntrinsicBounds(ResCompat.getDrawable(R.mipmap.ic_like_red), null, null, null);
                    }else if(list.get(i).type2==2){
                        dislike.setCompoundDrawablesWithIntrinsicBounds(ResCompat.getDrawable(R.mipmap.ic_dislike_red), null, null, null);
                        dislike.setTextColor(ResCompat.getColor(R.color.new_blank));
                    }
                    // logtime is taken as seconds and scaled to milliseconds. The L suffix makes
                    // the product a long, so a large second count does not overflow int; for
                    // example, 1000 seconds becomes 1,000,000 ms.
                    date.setText(TimeUtil.formatTimeStamp(list.get(i).logtime*1000L,"yyyy-MM-d HH:mm"));
                    GlideUtils.loadImage(activity,list.get(i).pic,imageView,R.mipmap.bg_static);
                    textView.setText("#" + list.get(i).title + "#");
                    view1.setOnClickListener(v -> {
                        JumpActivity.jumpDetail(activity,list.get(position).id);
                    });
                    layout.addView(view1);
                }
            }
            layout.addView(LayoutInflater.from(activity).inflate(R.layout.item_white, null, false));
        }
    }

    private View initBannerView(List<TopicMainPage.Banner> list) {
        View view = LayoutInflater.from(activity).inflate(R.layout.common_banner_view_new, null, false);
        BannerView bannerView = view.findViewById(R.id.banner);
        BannerViewInit bannerViewInit = new BannerViewInit(list, bannerView);
        // The banner reports the tapped position, which indexes back into the same list that was
        // passed to BannerViewInit.
        bannerViewInit.init(pos -> jump(list.get(pos)));
        return view;
    }

    /**
     * The two-argument form lays out every tile at half width.
     */
    private View initType(String type,List<WeiBoData> list){
        return initType(type,list,false);
    }

    /**
     * Builds a titled flex grid of item1 tiles; an empty type hides the title. list must be
     * non-null, which the callers check before calling.
     */
    private View initType(String type,List<WeiBoData> list,boolean isActive) {
        View view = LayoutInflater.from(activity).inflate(R.layout.common_flex, null, false);
        TextView title = view.findViewById(R.id.tips);
        FlexboxLayout content = view.findViewById(R.id.content);
        if (TextUtils.isEmpty(type)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(type);
        }

        for (int i = 0; i < list.size(); i++) {
            View view1 = LayoutInflater.from(activity).inflate(R.layout.item1, null, false);
            ImageView imageView = view1.findViewById(R.id.pic);
            TextView textView = view1.findViewById(R.id.title);
            GlideUtils.loadImage(activity,list.get(i).pic,imageView,R.mipmap.bg_static);
            textView.setText("#" + list.get(i).title + "#");
            // Half the screen minus 15dp fits two tiles per row. For example, on a 1080px screen
            // at density 3, 15dp is 45px, giving 495px per tile.
            int width = DensityUtils.getScreenWidth(activity) / 2 - DensityUtils.dp2px(activity, 15);
            if (isActive&&i == 0) {
                // For an active section, only the first tile takes the full width minus 15dp
                // (1035px in the same example), so it sits alone on its row.
                width = DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 15);
            }
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(width
                    , FlexboxLayout.LayoutParams.WRAP_CONTENT);
            view1.setLayoutParams(layoutParams);

            content.addView(view1);
            int position = i;
            view1.setOnClickListener(v -> {
                JumpActivity.jumpDetail(activity,list.get(position).id);
            });
        }
        return view;
    }

    /**
     * Builds a vertical list of item3 rows, each showing a topic's index, reply and like counts,
     * under an optional title.
     */
    private View initSearch(String type,List<WeiBoData> list) {
        View view = LayoutInflater.from(activity).inflate(R.layout.common_v, null, false);
        TextView title = view.findViewById(R.id.title_v);
        LinearLayout content = view.findViewById(R.id.v_content);
        if (TextUtils.isEmpty(type)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(type);
        }
        for (int i = 0; i < list.size(); i++) {
            View view1 = LayoutInflater.from(activity).inflate(R.layout.item3, null, false);
            ImageView imageView = view1.findViewById(R.id.pic);
            TextView textView = view1.findViewById(R.id.title);
            TextView longHint = view1.findViewById(R.id.long_hint);
            longHint.setText("话题指数"+list.get(i).zhishu+" 回复"+list.get(i).huifu
                    +" 点赞"+list.get(i).zan);

            GlideUtils.loadImage(activity,list.get(i).pic,imageView,R.mipmap.bg_static);
            textView.setText("#" + list.get(i).title + "#");
            int position = i;
            view1.setOnClickListener(v -> {
                JumpActivity.jumpDetail(activity,list.get(position).id);
            });

            content.addView(view1);
        }
        return view;
    }


    /**
     * index is 0-based. The shown rank is index+1, and indexes 0–2 use new_blank while later ones
     * use text_black. For example, index 3 shows "4" in text_black.
     */
    private View initRank(WeiBoData weiBoData, int index) {
        View view1 = LayoutInflater.from(activity).inflate(R.layout.item5, null, false);
        ImageView imageView = view1.findViewById(R.id.pic);
        TextView textView = view1.findViewById(R.id.title);
        TextView indexView = view1.findViewById(R.id.index);
        TextView longHint = view1.findViewById(R.id.long_hint);
        longHint.setText("话题指数"+weiBoData.zhishu+" 回复"+weiBoData.huifu
                +" 点赞"+weiBoData.zan);
        indexView.setText(String.valueOf(index+1));
        if (index > 2) {
            indexView.setTextColor(ResCompat.getColor(R.color.text_black));
        } else {
            indexView.setTextColor(ResCompat.getColor(R.color.new_blank));
        }
        GlideUtils.loadImage(activity,weiBoData.pic,imageView,R.mipmap.bg_static);
        textView.setText("#" + weiBoData.title + "#");
            view1.setOnClickListener(v -> {
                JumpActivity.jumpDetail(activity,weiBoData.id);
            });
        return view1;
    }


    /**
     * Builds one topic card with an avatar, text, a share count, a like button and up to three
     * thumbnails; tapping the card opens the topic detail.
     */
    private View initTopic(TopicInfo topicInfo) {
        View view1 = LayoutInflater.from(activity).inflate(R.layout.item_topic_info_1, null, false);
        ImageView userHead = view1.findViewById(R.id.user_head);
        ImageView close = view1.findViewById(R.id.close);
        ImageView pic1 = view1.findViewById(R.id.pic1);
        ImageView pic2 = view1.findViewById(R.id.pic2);
        ImageView pic3 = view1.findViewById(R.id.pic3);
        View picArea = view1.findViewById(R.id.pic_area);
        TextView title = view1.findViewById(R.id.title);
        TextView contentV = view1.findViewById(R.id.content);
        TextView longHint = view1.findViewById(R.id.long_hint);
        TextView shareView = view1.findViewById(R.id.share_num);
        TextView likeView = view1.findViewById(R.id.like_num);

        // The share count view shows view_count, and tapping it opens a plain-text share of the
        // topic name.
        shareView.setText(String.valueOf(topicInfo.view_count));
        shareView.setOnClickListener(v -> {
            share("分享","#" + topicInfo.name + "#");
        });
        likeView.setOnClickListener(v -> {
            // The like request is sent only when checkLogin() returns true. Errors are ignored and
            // the card stays unchanged.
            if(UserEvent.getInstance().checkLogin()){
                new UserCommonRequest().like(topicInfo.cid, new OnActionDo() {
                    @Override
                    public void onSuccess(String string) {
                        likeView.setTextColor(ResCompat.getColor(R.color.new_blank));
                        likeView.setCompoundDrawablesWithIntrinsicBounds(ResCompat.getDrawable(R.mipmap.ic_like_red), null, null, null);
                        // The new count is computed from the original like_count, which is never
                        // updated, so every successful like shows the same value of like_count+1.
                        likeView.setText(String.valueOf(topicInfo.like_count+1));
                    }

                    @Override
                    public void onError(String error) {

                    }
                    @Override
                    public void onStart() {

                    }
                });
            }
        });
        // The starting count is set here; the click listener above only replaces it after a
        // successful like.
        likeView.setText(String.valueOf(topicInfo.like_count));
        GlideUtils.loadImage(activity, topicInfo.pic, userHead,R.mipmap.ic_place_holder);
        title.setText("#" + topicInfo.name + "#");
        longHint.setText("话题指数"+topicInfo.view_count+" 回复"+topicInfo.reply_count);
        contentV.setText(topicInfo.content);

        view1.setOnClickListener(v -> {
            JumpActivity.jumpDetail(activity, topicInfo.id);
        });

        // At most the first three images are shown, and any further entries are ignored. Empty
        // slots become INVISIBLE, so the remaining thumbnails keep their positions.
        if (topicInfo.pics != null && topicInfo.pics.size() > 0) {
            picArea.setVisibility(View.VISIBLE);
            if(topicInfo.pics.size()>0){
                GlideUtils.loadImage(activity, topicInfo.pics.get(0).pic_path, pic1,R.mipmap.bg_static);
            }else {
                pic1.setVisibility(View.INVISIBLE);
            }
            if(topicInfo.pics.size()>1){
                GlideUtils.loadImage(activity, topicInfo.pics.get(1).pic_path, pic2,R.mipmap.bg_static);
            }else {
                pic2.setVisibility(View.INVISIBLE);
            }
            if(topicInfo.pics.size()>2){
                GlideUtils.loadImage(activity, topicInfo.pics.get(2).pic_path, pic3,R.mipmap.bg_static);
            }else {
                pic3.setVisibility(View.INVISIBLE);
            }
        } else {
            picArea.setVisibility(View.GONE);
        }

        return view1;
    }

    /**
     * Only the "url" page type is handled, opening target_url in the web screen when it is present
     * and non-empty; other types do nothing. page_type must be non-null because equals is called
     * on it.
     */
    public void jump(TopicMainPage.Banner banner) {
        if (banner.page_type.equals("url")) {
            if (banner.param != null && !TextUtils.isEmpty(banner.param.get("target_url"))) {
                JumpActivity.jumpWeb(activity, banner.param.get("target_url"));
            }
        }
    }

    public interface OnLike{
        void like(WeiBoData data,int pos);
        void dislike(WeiBoData data,int pos);
    }

    /**
     * Sends the content as text/plain through ACTION_SEND wrapped in a chooser, so the user always
     * picks the target app and title labels the chooser.
     */
    private void share(String title,String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(shareIntent, title));
    }
}
