/*
 * Looks up the nine views that StoryRecAdapter.ViewHolder shows inside one item view, stores them
 * in the holder's fields, and clears those fields on unbind. The constructor fills the holder.
 * unbind may then run only once, because clearing the target is what marks the binding as
 * finished.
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

public class StoryRecAdapter$ViewHolder_ViewBinding<T extends StoryRecAdapter.ViewHolder> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here is how a second unbind call is
   * detected.
   */
  protected T target;

  @UiThread
  public StoryRecAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing from the source view
    // or belongs to a different widget type, so a layout change fails here rather than as a later
    // null pointer.
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_story, "field 'iv_background'", ImageView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.story_tag, "field 'tv_tag'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.story_date, "field 'tv_date'", TextView.class);
    target.tv_tell = Utils.findRequiredViewAsType(source, R.id.story_tell, "field 'tv_tell'", TextView.class);
    target.tv_location_word = Utils.findRequiredViewAsType(source, R.id.story_location_word, "field 'tv_location_word'", TextView.class);
    target.iv_merchant_toux = Utils.findRequiredViewAsType(source, R.id.iv_merchant, "field 'iv_merchant_toux'", ImageView.class);
    target.tv_merchant_name = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tv_merchant_name'", TextView.class);
    target.tv_see_num = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'tv_see_num'", TextView.class);
    target.tv_zan_num = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tv_zan_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_background = null;
    target.tv_tag = null;
    target.tv_date = null;
    target.tv_tell = null;
    target.tv_location_word = null;
    target.iv_merchant_toux = null;
    target.tv_merchant_name = null;
    target.tv_see_num = null;
    target.tv_zan_num = null;

    // Cleared last, so the check above rejects any later call.
    this.target = null;
  }
}
