/*
 * Binds ModifyPasswordActivity's nine view fields by id and clears them on unbind. Both screens
 * use activity_pwd, so it shares ids such as mobile, mobile_code and code with
 * BindPhoneActivity_ViewBinding. A missing or wrongly typed view fails at bind time.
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

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  /**
   * Uses the window's decor view as the root for the search.
   */
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'titleContent'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.mobileInput = Utils.findRequiredViewAsType(source, R.id.mobile_input, "field 'mobileInput'", TextInputLayout.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", AppCompatEditText.class);
    // The password field is bound from pwd_account, an id that BindPhoneActivity does not read.
    target.password = Utils.findRequiredViewAsType(source, R.id.pwd_account, "field 'password'", AppCompatEditText.class);
    target.mobileCode = Utils.findRequiredViewAsType(source, R.id.mobile_code, "field 'mobileCode'", AppCompatEditText.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
  }

  /**
   * Nulls target first so that a repeated call throws; after that, every bound view field is null.
   */
  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.titleContent = null;
    target.code = null;
    target.mobileInput = null;
    target.mobile = null;
    target.password = null;
    target.mobileCode = null;
    target.action = null;
  }
}
