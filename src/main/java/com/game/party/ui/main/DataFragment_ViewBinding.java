/*
 * Binds DataFragment's loading and content fields to views found by id under the given root, and
 * clears both again in unbind. unbind works once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.game.party.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.util.view.recyle.CustomRecyclerView;
import com.game.party.R;

public class DataFragment_ViewBinding implements Unbinder {
  private DataFragment target;

  public DataFragment_ViewBinding(DataFragment target, View source) {
    this.target = target;

    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", CustomRecyclerView.class);
  }

  @Override
  public void unbind() {
    DataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.content = null;
  }
}
