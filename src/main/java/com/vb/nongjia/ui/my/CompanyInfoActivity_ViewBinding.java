/*
 * Links CompanyInfoActivity's two button fields to the views with their ids under a given root
 * view. Each lookup is required, so a missing or wrongly typed view fails in the constructor.
 */
package com.vb.nongjia.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

public class CompanyInfoActivity_ViewBinding<T extends CompanyInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CompanyInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btn_email = Utils.findRequiredViewAsType(source, R.id.btn_email, "field 'btn_email'", Button.class);
    target.mBtWatch = Utils.findRequiredViewAsType(source, R.id.bt_watch, "field 'mBtWatch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind clears the fields and drops the target, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_email = null;
    target.mBtWatch = null;

    this.target = null;
  }
}
