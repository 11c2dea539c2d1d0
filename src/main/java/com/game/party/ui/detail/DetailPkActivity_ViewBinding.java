/*
 * Connects DetailPkActivity's view fields to the views in its layout and disconnects them again.
 * The one-argument constructor searches the window's decor view; the two-argument one searches any
 * given root. unbind nulls every field it set and can succeed only once.
 */
package com.game.party.ui.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.util.view.recyle.CustomRecyclerView;
import com.game.party.R;

public class DetailPkActivity_ViewBinding implements Unbinder {
  private DetailPkActivity target;

  public DetailPkActivity_ViewBinding(DetailPkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup goes by resource id, and the string names the field in the error raised when a
   * view is absent or of the wrong type. The data view fills the content field and the menu view
   * fills action.
   */
  public DetailPkActivity_ViewBinding(DetailPkActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.data, "field 'content'", CustomRecyclerView.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.titleCn = Utils.findRequiredViewAsType(source, R.id.title_cn, "field 'titleCn'", TextView.class);
    target.red = Utils.findRequiredViewAsType(source, R.id.red, "field 'red'", TextView.class);
    target.blue = Utils.findRequiredViewAsType(source, R.id.blue, "field 'blue'", TextView.class);
    target.action_red = Utils.findRequiredViewAsType(source, R.id.action_red, "field 'action_red'", TextView.class);
    target.action_blue = Utils.findRequiredViewAsType(source, R.id.action_blue, "field 'action_blue'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.menu, "field 'action'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailPkActivity target = this.target;
    // A second unbind fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.content = null;
    target.loading = null;
    target.pic = null;
    target.titleCn = null;
    target.red = null;
    target.blue = null;
    target.action_red = null;
    target.action_blue = null;
    target.action = null;
  }
}
