/*
 * Builds a row of tab labels from an array of names and keeps the selected tab in step with a
 * ViewPager. Taps and page swipes both go through setSelectItem, which restyles the row and
 * reports the index to the OnItemClick callback. init must be called once after construction to
 * create the tabs and select the first one.
 */
package com.game.party.ui.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.base.util.compat.ResCompat;
import com.game.party.R;

public class TableView{
    private View table;

    private String[] itemName;

    private OnItemClick click;

    private LinearLayout content;

    /**
     * Starts at -1, so the first setSelectItem(0) from init is never skipped as a repeat.
     */
    private int current = -1;

    private ViewPager viewPager;

    private Activity activity;

    public TableView(View table, ViewPager viewPager, String[] itemName, OnItemClick click, Activity activity){
        this.table = table;
        this.itemName = itemName;
        this.click = click;
        this.viewPager = viewPager;
        this.activity = activity;
    }

    private View initItemView(String name,int i){
        View view = LayoutInflater.from(activity).inflate(R.layout.table_item,null, false);
        TextView text = view.findViewById(R.id.system_table_item);

        // Each tab captures its own index i, so a tap selects by position, not by name.
        view.setOnClickListener(v -> {
            setSelectItem(i);
        });

        text.setText(name);
        return view;
    }



    public void init() {
        content = table.findViewById(R.id.table_content);
        // Clears earlier tabs, so a repeated init does not add a second row.
        content.removeAllViews();

        // Tabs and the page listener are created only when there are names and a callback.
        if (table != null && itemName != null && itemName.length > 0 && click != null) {
            for (int i = 0; i < itemName.length; i++) {
                content.addView(initItemView(itemName[i], i));
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe selects the matching tab. If the callback then moves the pager to
                    // the same page, setSelectItem ignores the repeat.
                    setSelectItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        setSelectItem(0);
    }

    private void setSelect(View view, boolean isSelect){
        TextView text = view.findViewById(R.id.system_table_item);
        View float1 = view.findViewById(R.id.system_table_item_float);

        // The selected tab gets bold text at size 21 in text_black with its marker shown. The
        // other tabs get normal text at size 15 in text_dark_mid with the marker hidden.
        if(isSelect){
            text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            text.setTextSize(21);
            text.setTextColor(ResCompat.getColor(R.color.text_black));
            float1.setVisibility(View.VISIBLE);
        }else{
            text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text.setTextSize(15);
            text.setTextColor(ResCompat.getColor(R.color.text_dark_mid));
            float1.setVisibility(View.GONE);
        }
    }

    private void setSelectItem(int pos) {
        // An equal pos returns early, which breaks the loop of tap, callback, setCurrentItem and
        // onPageSelected. For example, with three tabs, tapping the third sets current to 2,
        // resets all three, highlights index 2 and calls onClick(2) once.
        if(current!=pos){
            current = pos;

            for(int i=0;i<content.getChildCount();i++){
                setSelect(content.getChildAt(i),false);
            }
            setSelect(content.getChildAt(pos),true);
            click.onClick(pos);
        }
    }

    public interface OnItemClick{
        void onClick(int pos);
    }

}
