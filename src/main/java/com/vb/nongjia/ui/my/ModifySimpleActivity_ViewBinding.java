/*
 * Ties ModifySimpleActivity's confirm button and content field to views found in the given root
 * view. unbind later sets both fields and the held target back to null, so the activity keeps no
 * references to those views.
 */
package com.vb.nongjia.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

/**
 * Binds ModifySimpleActivity's two fields by id.
 * Each view must exist with the declared type, or the constructor throws.
 */
public class ModifySimpleActivity_ViewBinding<T extends ModifySimpleActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ModifySimpleActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn_confirm = null;
        target.et_content = null;

        this.target = null;
    }
}
