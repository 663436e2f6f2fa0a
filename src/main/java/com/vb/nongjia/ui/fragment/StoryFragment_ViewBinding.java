/*
 * Binds StoryFragment's eight view fields to views in its layout and clears them in unbind. Each
 * lookup throws when the id is missing or its view has another type. unbind nulls the fields and
 * the target, and a second unbind throws IllegalStateException.
 */
package com.vb.nongjia.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.vb.nongjia.R;

public class StoryFragment_ViewBinding<T extends StoryFragment> implements Unbinder {
  protected T target;

  /**
   * Must run on the main thread; binding stops at the first missing or mistyped view, leaving the
   * fields after it unset.
   */
  @UiThread
  public StoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.appBar = Utils.findRequiredViewAsType(source, R.id.story_app_bar, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.story_toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.story_tv_toolbar, "field 'tv_city'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.story_view_pager, "field 'viewPager'", ViewPager.class);
    target.myZone = Utils.findRequiredViewAsType(source, R.id.story_location_ll, "field 'myZone'", LinearLayout.class);
    target.tv_reload_hint = Utils.findRequiredViewAsType(source, R.id.reloadHint, "field 'tv_reload_hint'", TextView.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_2, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.el_empty = Utils.findRequiredViewAsType(source, R.id.el_empty, "field 'el_empty'", RelativeLayout.class);
  }

  /**
   * Subclasses overriding this must call super. Afterwards the fragment's view fields are null
   * until bound again, so any use of them throws NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appBar = null;
    target.toolbar = null;
    target.tv_city = null;
    target.viewPager = null;
    target.myZone = null;
    target.tv_reload_hint = null;
    target.slidingTabLayout = null;
    target.el_empty = null;

    this.target = null;
  }
}
