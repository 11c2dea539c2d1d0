/*
 * Serves a fixed list of fragments and matching titles to a ViewPager, keeping only the current
 * page resumed.
 */
package com.game.party.ui.base.common;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class BasePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;

    /**
     * Leaves both the list and the titles null, so getCount returns 0.
     */
    public BasePagerAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public BasePagerAdapter(@NonNull FragmentManager fm, List<Fragment> mFragments, String[] mTitles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragments = mFragments;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed like fragments, so the array needs at least getCount entries.
        return this.mTitles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is reported as unchanged, so notifyDataSetChanged keeps existing pages
        // instead of recreating them.
        return POSITION_UNCHANGED;
    }

}
