/*
 * Binds the five view fields of ChangeZoonActivity to views found by id in a source view, and
 * clears them on unbind. Each lookup is required, so a missing id or a view of the wrong type
 * throws during construction instead of failing later in the activity.
 */
package com.vb.nongjia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vb.nongjia.R;

public class ChangeZoonActivity_ViewBinding<T extends ChangeZoonActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeZoonActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_city = Utils.findRequiredViewAsType(source, R.id.cityList, "field 'lv_city'", LRecyclerView.class);
    target.lv_county = Utils.findRequiredViewAsType(source, R.id.rv_county_list, "field 'lv_county'", LRecyclerView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tv_city'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    // Bound as a plain View, so only the id's presence is checked.
    target.view_no_name = Utils.findRequiredView(source, R.id.noname, "field 'view_no_name'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once. A second call throws because target was cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_city = null;
    target.lv_county = null;
    target.tv_city = null;
    target.tv_all = null;
    target.view_no_name = null;

    // Dropping the target reference also lets later unbind calls detect the cleared state.
    this.target = null;
  }
}
