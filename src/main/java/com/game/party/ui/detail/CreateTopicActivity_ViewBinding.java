/*
 * Butter Knife binding for CreateTopicActivity: it fills the title and body input fields, the
 * thumbnail RecyclerView and the top bar's title, back and menu views, and unbind sets all six
 * fields to null again.
 */
package com.game.party.ui.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.party.R;

public class CreateTopicActivity_ViewBinding implements Unbinder {
  private CreateTopicActivity target;

  public CreateTopicActivity_ViewBinding(CreateTopicActivity target) {
    // Without an explicit source view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CreateTopicActivity_ViewBinding(CreateTopicActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // the layout or the view has another type.
    target.title_cn = Utils.findRequiredViewAsType(source, R.id.title_cn, "field 'title_cn'", AppCompatEditText.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AppCompatEditText.class);
    target.mRecyclerViewThumbnail = Utils.findRequiredViewAsType(source, R.id.recyclerView_thumbnail, "field 'mRecyclerViewThumbnail'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateTopicActivity target = this.target;
    // Clearing target first makes any later unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_cn = null;
    target.content = null;
    target.mRecyclerViewThumbnail = null;
    target.title = null;
    target.back = null;
    target.menu = null;
  }
}
