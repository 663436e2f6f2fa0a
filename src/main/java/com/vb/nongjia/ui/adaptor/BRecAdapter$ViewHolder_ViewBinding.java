/*
 * Binds the four views of a BRecAdapter.ViewHolder by looking each one up in the item view by id
 * and assigning it to the holder's field, and releases them again on unbind. The binder keeps the
 * holder as its target until unbind clears the fields and the target.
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

public class BRecAdapter$ViewHolder_ViewBinding<T extends BRecAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BRecAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_farm, "field 'iv_background'", ImageView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.farm_tag, "field 'tv_tag'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.farm_title, "field 'tv_title'", TextView.class);
    target.iv_youhui = Utils.findRequiredViewAsType(source, R.id.iv_youhui, "field 'iv_youhui'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_background = null;
    target.tv_tag = null;
    target.tv_title = null;
    target.iv_youhui = null;

    this.target = null;
  }
}
