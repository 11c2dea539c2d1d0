/*
 * Binds ViewListFragment's single content layout from its view and clears it on unbind.
 */
package com.game.party.ui.viewroom;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.party.R;

public class ViewListFragment_ViewBinding implements Unbinder {
  private ViewListFragment target;

  public ViewListFragment_ViewBinding(ViewListFragment target, View source) {
    this.target = target;

    // Throws if R.id.content is missing or is not a LinearLayout.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ViewListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes any later unbind throw.
    this.target = null;

    target.content = null;
  }
}
