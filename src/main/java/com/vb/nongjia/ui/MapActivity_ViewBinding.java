/*
 * Binds MapActivity's name and address labels, navigation button, bottom bar, map view, and the
 * toolbar with its back icon and title. The constructor fills all eight fields in order, and
 * unbind nulls the same eight and then target. When a view is added or removed, both lists must
 * change together.
 */
package com.vb.nongjia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.vb.nongjia.R;

/**
 * Binds MapActivity's fields by id; the activity forwards the map view's lifecycle.
 * Each view must exist with the declared type, or the constructor throws.
 */
public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MapActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
        target.mIbNav = Utils.findRequiredViewAsType(source, R.id.ib_nav, "field 'mIbNav'", ImageButton.class);
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
        // Binding only sets the field. It does not create the map or forward any lifecycle calls
        // to it.
        target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
        target.mTbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'mTbBack'", ImageView.class);
        target.mTbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTbTitle'", TextView.class);
        // The toolbar is checked as a FrameLayout, so if the layout declares a different type the
        // binding throws here.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind: after the first call target is null and this throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvName = null;
        target.mTvAddress = null;
        target.mIbNav = null;
        target.mLlBottom = null;
        // Clearing mMap drops the activity's reference to the map view, so any use of it after
        // unbind sees null.
        target.mMap = null;
        target.mTbBack = null;
        target.mTbTitle = null;
        target.mToolbar = null;

        this.target = null;
    }
}
