/*
 * Binds MyFragment's fifteen view fields to views in its inflated layout, and clears them again.
 * The constructor looks up each id in source with Butterknife's findRequiredViewAsType, which
 * throws if a view is missing or has another type, so layout ids and field types must match.
 * unbind sets every field and the stored target back to null.
 */
package com.vb.nongjia.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;
import com.vb.nongjia.widget.ZoomScrollView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Held only between construction and unbind; a null here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Must run on the main thread. The description string for each field appears only in the error
   * raised for a missing or mistyped view.
   */
  @UiThread
  public MyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.layout_logout = Utils.findRequiredViewAsType(source, R.id.layout_logout, "field 'layout_logout'", ZoomScrollView.class);
    target.layout_login = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layout_login'", ZoomScrollView.class);
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", ImageView.class);
    target.bt_login = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'bt_login'", Button.class);
    target.mRlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'mRlHeader'", RelativeLayout.class);
    target.mCvHelp = Utils.findRequiredViewAsType(source, R.id.cv_help, "field 'mCvHelp'", CardView.class);
    target.mCvAbout = Utils.findRequiredViewAsType(source, R.id.cv_about, "field 'mCvAbout'", CardView.class);
    target.mLoginIbSetting = Utils.findRequiredViewAsType(source, R.id.login_ib_setting, "field 'mLoginIbSetting'", ImageButton.class);
    target.mLoginIvHeader = Utils.findRequiredViewAsType(source, R.id.login_iv_header, "field 'mLoginIvHeader'", ImageView.class);
    target.mLoginTvName = Utils.findRequiredViewAsType(source, R.id.login_tv_name, "field 'mLoginTvName'", TextView.class);
    target.mLoginRlHeader = Utils.findRequiredViewAsType(source, R.id.login_rl_header, "field 'mLoginRlHeader'", RelativeLayout.class);
    target.mLoginCvFocus = Utils.findRequiredViewAsType(source, R.id.login_cv_focus, "field 'mLoginCvFocus'", CardView.class);
    target.mLoginCvMsg = Utils.findRequiredViewAsType(source, R.id.login_cv_msg, "field 'mLoginCvMsg'", CardView.class);
    target.mLoginCvHelp = Utils.findRequiredViewAsType(source, R.id.login_cv_help, "field 'mLoginCvHelp'", CardView.class);
    target.mLoginCvAbout = Utils.findRequiredViewAsType(source, R.id.login_cv_about, "field 'mLoginCvAbout'", CardView.class);
  }

  /**
   * Subclasses overriding this must call super. A second call finds target null and throws
   * IllegalStateException rather than clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment no longer holds the old view tree, and any use of these fields
    // before rebinding throws NullPointerException.
    target.layout_logout = null;
    target.layout_login = null;
    target.mIvHeader = null;
    target.bt_login = null;
    target.mRlHeader = null;
    target.mCvHelp = null;
    target.mCvAbout = null;
    target.mLoginIbSetting = null;
    target.mLoginIvHeader = null;
    target.mLoginTvName = null;
    target.mLoginRlHeader = null;
    target.mLoginCvFocus = null;
    target.mLoginCvMsg = null;
    target.mLoginCvHelp = null;
    target.mLoginCvAbout = null;

    this.target = null;
  }
}
