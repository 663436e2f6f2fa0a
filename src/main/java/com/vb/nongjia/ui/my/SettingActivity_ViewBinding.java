/*
 * Butter Knife view binding for SettingActivity. The constructor finds each of the seven clickable
 * views in the source view by id and writes it into the matching field of the target activity. If
 * a view is missing or has the wrong type, the lookup fails at once. unbind reverses this by
 * clearing the same seven fields and then dropping the target.
 */
package com.vb.nongjia.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cv_header = Utils.findRequiredViewAsType(source, R.id.cv_header, "field 'cv_header'", CardView.class);
    target.cv_nickname = Utils.findRequiredViewAsType(source, R.id.cv_nickname, "field 'cv_nickname'", CardView.class);
    target.cv_reset_pwd = Utils.findRequiredViewAsType(source, R.id.cv_reset_pwd, "field 'cv_reset_pwd'", CardView.class);
    target.cv_clear = Utils.findRequiredViewAsType(source, R.id.cv_clear, "field 'cv_clear'", CardView.class);
    target.cv_service_terms = Utils.findRequiredViewAsType(source, R.id.cv_service_terms, "field 'cv_service_terms'", CardView.class);
    target.cv_version = Utils.findRequiredViewAsType(source, R.id.cv_version, "field 'cv_version'", CardView.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference doubles as the bound flag. Null means unbind has already run, so
    // calling it a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cv_header = null;
    target.cv_nickname = null;
    target.cv_reset_pwd = null;
    target.cv_clear = null;
    target.cv_service_terms = null;
    target.cv_version = null;
    target.btn_logout = null;

    this.target = null;
  }
}
