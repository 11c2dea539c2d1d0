/*
 * ViewPager adapter over a fixed list of ready-made page views.
 */
package com.game.party.ui.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class NewPageAdapter extends PagerAdapter {
    private List<View> viewList;


    public NewPageAdapter(List<View> list) {
        viewList = list;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = viewList.get(position);
        // Each list view is added directly, so a view must not already have a parent when its page
        // is instantiated.
        container.addView(view);
        return view;
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any failure while removing a page is printed and ignored rather than propagated.
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
