/*
 * Binds the four card views of a SearchListAdatper.ViewHolder by looking up each id in the source
 * view and assigning it to the holder's field. unbind nulls those fields and then the target, so
 * it can run only once per binder.
 */
package com.vb.nongjia.ui.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

public class SearchListAdatper$ViewHolder_ViewBinding<T extends SearchListAdatper.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * The holder keeps these view references until unbind is called.
   */
  @UiThread
  public SearchListAdatper$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvCardThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_card_thumbnail, "field 'mIvCardThumbnail'", ImageView.class);
    target.mTvCardTip = Utils.findRequiredViewAsType(source, R.id.tv_card_tip, "field 'mTvCardTip'", TextView.class);
    target.mIvDiscount = Utils.findRequiredViewAsType(source, R.id.iv_discount, "field 'mIvDiscount'", ImageView.class);
    target.mTvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'mTvCardTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCardThumbnail = null;
    target.mTvCardTip = null;
    target.mIvDiscount = null;
    target.mTvCardTitle = null;

    this.target = null;
  }
}
