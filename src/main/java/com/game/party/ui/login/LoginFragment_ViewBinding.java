/*
 * Binds LoginFragment's four view fields and wires the register and reset links to goRegister and
 * resetPwd, then undoes both on unbind. Views that have click handlers are kept in fields so that
 * unbind can detach their listeners.
 */
package com.game.party.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.party.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Holds the to_register view so that unbind can remove its click listener.
   */
  private View view7f0801d6;

  /**
   * Holds the reset_pwd view, which has no field on LoginFragment and only a click handler.
   */
  private View view7f080160;

  /**
   * Takes the fragment's own root view as the source; unlike the activity bindings, there is no
   * constructor that uses the window.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", AppCompatEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'password'", AppCompatEditText.class);
    // One lookup serves both the toRegister field and the goRegister click handler.
    view = Utils.findRequiredView(source, R.id.to_register, "field 'toRegister' and method 'goRegister'");
    target.toRegister = Utils.castView(view, R.id.to_register, "field 'toRegister'", TextView.class);
    view7f0801d6 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows too closely on one
    // already handled, so a double tap does not call goRegister twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_pwd, "method 'resetPwd'");
    view7f080160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPwd();
      }
    });
  }

  /**
   * Detaches both listeners after clearing the fields; a second call throws because target is
   * nulled first.
   */
  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login = null;
    target.username = null;
    target.password = null;
    target.toRegister = null;

    view7f0801d6.setOnClickListener(null);
    view7f0801d6 = null;
    view7f080160.setOnClickListener(null);
    view7f080160 = null;
  }
}
