/*
 * Binds MainActivity's content frame and bottom radio group on construction and clears both on
 * unbind. A second unbind throws, because target is null by then.
 */
package com.vb.nongjia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

/**
 * Binds MainActivity's fragment container and bottom bar.
 * Each view must exist with the declared type, or the constructor throws.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Lookup is by id within source, so source must be the inflated root that contains both
        // views.
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
        target.mRgBottombar = Utils.findRequiredViewAsType(source, R.id.rg_bottombar, "field 'mRgBottombar'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFlContent = null;
        target.mRgBottombar = null;

        // Nulling target releases the activity and makes any later unbind call fail fast.
        this.target = null;
    }
}
