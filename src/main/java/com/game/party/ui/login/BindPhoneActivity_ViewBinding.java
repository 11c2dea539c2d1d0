/*
 * Binds BindPhoneActivity's eight view fields by id from a root view and clears them again on
 * unbind. Each lookup requires the view to exist with the stated type, so a layout without one of
 * these ids fails at bind time rather than later with a null field.
 */
package com.game.party.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.party.R;
import com.google.android.material.textfield.TextInputLayout;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Uses the activity window's decor view as the root, so the ids are searched across the whole
   * window content.
   */
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'titleContent'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.pwd_input = Utils.findRequiredViewAsType(source, R.id.pwd_input, "field 'pwd_input'", TextInputLayout.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", AppCompatEditText.class);
    target.mobileCode = Utils.findRequiredViewAsType(source, R.id.mobile_code, "field 'mobileCode'", AppCompatEditText.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
  }

  /**
   * Nulls target first so that a second call hits the exception instead of clearing twice;
   * afterwards all of the activity's bound view fields are null.
   */
  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.titleContent = null;
    target.code = null;
    target.pwd_input = null;
    target.mobile = null;
    target.mobileCode = null;
    target.action = null;
  }
}
