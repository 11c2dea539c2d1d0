/*
 * Butter Knife binding for DetailActivity: it fills the title, back, list, loading, picture, topic
 * title, counter and action fields from the window's views, and unbind sets all eight to null
 * again.
 */
package com.game.party.ui.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.util.view.recyle.CustomRecyclerView;
import com.game.party.R;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  public DetailActivity_ViewBinding(DetailActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The content field is filled from the view with id data, as a CustomRecyclerView.
    target.content = Utils.findRequiredViewAsType(source, R.id.data, "field 'content'", CustomRecyclerView.class);
    // The loading view is bound as a plain View with no type check, since the field itself is a
    // View.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.titleCn = Utils.findRequiredViewAsType(source, R.id.title_cn, "field 'titleCn'", TextView.class);
    target.longHint = Utils.findRequiredViewAsType(source, R.id.long_hint, "field 'longHint'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // Clearing target before the fields makes a second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.content = null;
    target.loading = null;
    target.pic = null;
    target.titleCn = null;
    target.longHint = null;
    target.action = null;
  }
}
