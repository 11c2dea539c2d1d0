/*
 * Connects RegisterFragment to its inflated layout: the constructor looks up every annotated view
 * by id, casts it to the field's type and assigns it, and wires the to_login and change views to
 * goLogin() and change(). unbind() reverses this exactly once by nulling the fields and detaching
 * the two listeners.
 */
package com.game.party.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.party.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * Kept only so unbind can remove the click listener from the to_login view; the next field holds
   * the change view for the same reason.
   */
  private View view7f0801d5;

  private View view7f080070;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.mViewAnimator, "field 'viewAnimator'", ViewAnimator.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", TextView.class);
    // findRequiredView fails with the quoted field and method names when the id is missing, and
    // castView fails the same way if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.to_login, "field 'toLogin' and method 'goLogin'");
    target.toLogin = Utils.castView(view, R.id.to_login, "field 'toLogin'", TextView.class);
    view7f0801d5 = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so
    // rapid repeated taps do not call goLogin twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.change, "field 'change' and method 'change'");
    target.change = Utils.castView(view, R.id.change, "field 'change'", TextView.class);
    view7f080070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", AppCompatEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.pwd_mobile, "field 'password'", AppCompatEditText.class);
    target.mobileCode = Utils.findRequiredViewAsType(source, R.id.mobile_code, "field 'mobileCode'", AppCompatEditText.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", AppCompatEditText.class);
    target.accountPassword = Utils.findRequiredViewAsType(source, R.id.pwd_account, "field 'accountPassword'", AppCompatEditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.tv_user_privacy = Utils.findRequiredViewAsType(source, R.id.tv_user_privacy, "field 'tv_user_privacy'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws instead of passing silently, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAnimator = null;
    target.register = null;
    target.toLogin = null;
    target.change = null;
    target.code = null;
    target.mobile = null;
    target.password = null;
    target.mobileCode = null;
    target.account = null;
    target.accountPassword = null;
    target.checkbox = null;
    target.tv_user_privacy = null;

    // Clearing the listeners stops the anonymous classes, which capture the fragment, from keeping
    // it reachable through the views.
    view7f0801d5.setOnClickListener(null);
    view7f0801d5 = null;
    view7f080070.setOnClickListener(null);
    view7f080070 = null;
  }
}
