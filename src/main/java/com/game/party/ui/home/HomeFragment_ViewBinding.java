/*
 * Binds HomeFragment's four annotated view fields from the inflated root and clears them again on
 * unbind.
 */
package com.game.party.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.util.view.VerticalSwipeRefreshLayout;
import com.game.party.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the layout, so a layout without these ids
    // fails at bind time rather than later with a null.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", VerticalSwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so this binding holds no reference to
    // the fragment afterwards.
    this.target = null;

    target.loading = null;
    target.content = null;
    target.refreshLayout = null;
    target.scrollView = null;
  }
}
