/*
 * Links MessageActivity's back icon, title, list and empty-layout fields to the views with those
 * ids under a given root view. Each lookup is required, so a missing view or a view of the wrong
 * type fails in the constructor. unbind clears the four fields and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package com.vb.nongjia.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'mTbBack'", ImageView.class);
    target.mTbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTbTitle'", TextView.class);
    target.mLvMessageList = Utils.findRequiredViewAsType(source, R.id.lv_message_list, "field 'mLvMessageList'", ListView.class);
    target.mLlEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'mLlEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTbBack = null;
    target.mTbTitle = null;
    target.mLvMessageList = null;
    target.mLlEmptyLayout = null;

    this.target = null;
  }
}
