/*
 * Binds FeatureActivity's view fields to the views with matching ids in a given root, and clears
 * them again on unbind. The constructor must run once before the fields are used, and unbind may
 * be called only once.
 */
package com.vb.nongjia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

public class FeatureActivity_ViewBinding<T extends FeatureActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  @UiThread
  public FeatureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the given type; the quoted field name is
    // used in the error when it is missing or of the wrong type.
    target.mTbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'mTbBack'", ImageView.class);
    target.mIbHead = Utils.findRequiredViewAsType(source, R.id.ib_head, "field 'mIbHead'", ImageView.class);
    target.mTvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'mTvMerchantName'", TextView.class);
    target.mTvLaobanName = Utils.findRequiredViewAsType(source, R.id.tv_laoban_name, "field 'mTvLaobanName'", TextView.class);
    target.mIbCall = Utils.findRequiredViewAsType(source, R.id.ib_call, "field 'mIbCall'", ImageButton.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mTvFeatureNum = Utils.findRequiredViewAsType(source, R.id.tv_feature_num, "field 'mTvFeatureNum'", TextView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.mTbBack = null;
    target.mIbHead = null;
    target.mTvMerchantName = null;
    target.mTvLaobanName = null;
    target.mIbCall = null;
    target.mTvIntro = null;
    target.mTvFeatureNum = null;
    target.mLlContainer = null;

    this.target = null;
  }
}
