/*
 * Binds UserHomeActivity's seven annotated view fields to their layout ids and clears them again
 * on unbind. The one-argument constructor searches the activity's whole window decor view, while
 * the two-argument form searches any given root. Each required lookup fails and names the quoted
 * field when the id is missing, and the typed lookups also fail when the view has a different
 * class.
 */
package com.game.party.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.party.R;

public class UserHomeActivity_ViewBinding implements Unbinder {
    private UserHomeActivity target;

    public UserHomeActivity_ViewBinding(UserHomeActivity target) {
        // Delegates to the two-argument constructor, using the decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public UserHomeActivity_ViewBinding(UserHomeActivity target, View source) {
        this.target = target;

        target.table = Utils.findRequiredView(source, R.id.table, "field 'table'");
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewPager.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.nick_name = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nick_name'", TextView.class);
        target.head_pic = Utils.findRequiredViewAsType(source, R.id.head_pic, "field 'head_pic'", ImageView.class);
        target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", TextView.class);
    }

    @Override
    public void unbind() {
        UserHomeActivity target = this.target;
        // Calling unbind a second time throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.table = null;
        target.content = null;
        target.title = null;
        target.back = null;
        target.nick_name = null;
        target.head_pic = null;
        target.edit = null;
    }
}
