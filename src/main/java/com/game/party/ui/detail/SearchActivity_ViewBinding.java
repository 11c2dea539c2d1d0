/*
 * Finds SearchActivity's six bound views by resource id, either in the window's decor view or in a
 * given root, and assigns them to its fields. unbind nulls them all and rejects a second call.
 */
package com.game.party.ui.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.party.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * search_text fills the search field and start_area the start field. A missing view or wrong
   * type raises an error naming the field.
   */
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'search'", AppCompatEditText.class);
    target.start = Utils.findRequiredView(source, R.id.start_area, "field 'start'");
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.dataArea = Utils.findRequiredViewAsType(source, R.id.data, "field 'dataArea'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Clearing target first makes any later unbind hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.search = null;
    target.start = null;
    target.loading = null;
    target.dataArea = null;
  }
}
