package com.base.util.view.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager that shows the banner pictures; BannerViewInit fills it.
 */
public class BannerView extends ViewPager {

    public BannerView(Context context) {
        super(context);
    }

    /**
     * This constructor is used when the view is inflated from XML.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
