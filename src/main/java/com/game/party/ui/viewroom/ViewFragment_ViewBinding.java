/*
 * Connects ViewFragment's loading overlay, tab area and pager fields to views in its layout, and
 * clears them on unbind.
 */
package com.game.party.ui.viewroom;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.party.R;

public class ViewFragment_ViewBinding implements Unbinder {
  private ViewFragment target;

  /**
   * Each lookup throws when its required id is absent. Only the pager is also checked to be a
   * ViewPager.
   */
  public ViewFragment_ViewBinding(ViewFragment target, View source) {
    this.target = target;

    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.table = Utils.findRequiredView(source, R.id.top_area, "field 'table'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ViewFragment target = this.target;
    // Clearing target here makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.table = null;
    target.content = null;
  }
}
