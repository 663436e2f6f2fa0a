/*
 * Binds HomeFragment's toolbar with its city label, the tab strip and view pager, the search and
 * location rows, the empty layout with its reload hint, and the app bar. The constructor fills
 * nine fields from source in a fixed order, and unbind clears the same nine before dropping
 * target. A field added to one list must also be added to the other.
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

/**
 * Binds HomeFragment's fields to the views of its inflated layout.
 * Each view must exist with the declared type, or the constructor throws.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public HomeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The field name and view id differ here: tv_city is bound to R.id.tv_toolbar, so renaming
        // either side needs care.
        target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tv_city'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // slidingTabLayout comes from R.id.tl_2 and must be a SlidingTabLayout in the layout.
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_2, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.mllSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mllSearch'", LinearLayout.class);
        // myZoon is bound to R.id.location_ll, another case where the field and id names differ.
        target.myZoon = Utils.findRequiredViewAsType(source, R.id.location_ll, "field 'myZoon'", LinearLayout.class);
        target.tv_reload_hint = Utils.findRequiredViewAsType(source, R.id.reloadHint, "field 'tv_reload_hint'", TextView.class);
        target.el_empty = Utils.findRequiredViewAsType(source, R.id.el_empty, "field 'el_empty'", RelativeLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.tv_city = null;
        target.viewPager = null;
        target.slidingTabLayout = null;
        target.mllSearch = null;
        target.myZoon = null;
        target.tv_reload_hint = null;
        target.el_empty = null;
        target.appBar = null;

        // Clearing target releases the fragment and marks this binding as done.
        this.target = null;
    }
}
