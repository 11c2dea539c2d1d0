/*
 * Connects TopicFragment's four view fields to views in its inflated layout, and disconnects them
 * again.
 */
package com.game.party.ui.topic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.util.view.VerticalSwipeRefreshLayout;
import com.game.party.R;

public class TopicFragment_ViewBinding implements Unbinder {
  private TopicFragment target;

  /**
   * Looks up each view by id in source. A required lookup throws if the id is missing or the view
   * has the wrong type, and the quoted field name goes into that error message.
   */
  public TopicFragment_ViewBinding(TopicFragment target, View source) {
    this.target = target;

    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", VerticalSwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    TopicFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views after its layout is gone.
    target.loading = null;
    target.content = null;
    target.refreshLayout = null;
    target.scrollView = null;
  }
}
