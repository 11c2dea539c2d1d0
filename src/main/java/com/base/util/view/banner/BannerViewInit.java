package com.base.util.view.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.util.compat.LifeCompat;
import com.bumptech.glide.Glide;
import com.game.party.data.TopicMainPage;
import com.game.party.ui.home.NewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a BannerView with one picture page per banner; a tap on a page reports its position.
 */
public class BannerViewInit {
    private final List<TopicMainPage.Banner> list;
    private final BannerView bannerView;

    public BannerViewInit(List<TopicMainPage.Banner> list, BannerView bannerView) {
        this.list = list;
        this.bannerView = bannerView;
    }

    public void init(OnBannerClickListener listener) {
        Context context = bannerView.getContext();
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // A copy for the lambda, which needs an effectively final value.
            final int position = i;
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            load(context, list.get(i).pic, imageView);
            imageView.setOnClickListener(v -> {
                // The listener is checked at tap time. With a null listener, taps do nothing.
                if (listener != null) {
                    listener.onClick(position);
                }
            });
            pages.add(imageView);
        }
        // Pages are built once, so a changed list needs init to run again. An empty list gives an
        // adapter with no pages.
        bannerView.setAdapter(new NewPageAdapter(pages));
    }

    /**
     * Skipped when the pager's activity is gone: Glide refuses destroyed activities.
     */
    private static void load(Context context, String url, ImageView imageView) {
        // A context that is not an activity is always loaded.
        if (context instanceof Activity && !LifeCompat.isAlive((Activity) context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    public interface OnBannerClickListener {
        void onClick(int position);
    }
}
