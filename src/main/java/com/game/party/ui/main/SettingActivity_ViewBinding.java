/*
 * Fills SettingActivity's fourteen view fields from a root view by id and clears them all in
 * unbind. Text and image views use a typed lookup that also checks the class; the rows are bound
 * as plain View. The one-argument constructor roots the lookups at the window decor view, so the
 * activity's content view must be set first. Every lookup is required, so a missing id throws at
 * that field and binding stops there.
 */
package com.game.party.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.party.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view holds the whole window content, so every bound id is searched under it.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.settingHead = Utils.findRequiredView(source, R.id.setting_head, "field 'settingHead'");
    target.setting_nickname = Utils.findRequiredView(source, R.id.setting_nickname, "field 'setting_nickname'");
    target.bind_phone = Utils.findRequiredView(source, R.id.bind_phone, "field 'bind_phone'");
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.reset_pwd = Utils.findRequiredView(source, R.id.reset_pwd, "field 'reset_pwd'");
    target.clear_crash = Utils.findRequiredView(source, R.id.clear_crash, "field 'clear_crash'");
    target.crash_data = Utils.findRequiredViewAsType(source, R.id.crash_data, "field 'crash_data'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.user1 = Utils.findRequiredView(source, R.id.user1, "field 'user1'");
    target.user2 = Utils.findRequiredView(source, R.id.user2, "field 'user2'");
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.exit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exit'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.settingHead = null;
    target.setting_nickname = null;
    target.bind_phone = null;
    target.phone = null;
    target.reset_pwd = null;
    target.clear_crash = null;
    target.crash_data = null;
    target.version = null;
    target.user1 = null;
    target.user2 = null;
    target.delete = null;
    target.exit = null;
  }
}
