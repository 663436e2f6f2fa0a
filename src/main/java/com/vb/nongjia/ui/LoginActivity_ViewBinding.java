/*
 * Wires LoginActivity's username and password inputs, two text links and the register and login
 * buttons to their layout views when constructed, and nulls them all in unbind. The constructor
 * and unbind form a pair: unbind may run only once, and after it the binding holds no target.
 */
package com.vb.nongjia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

/**
 * Binds LoginActivity's fields by id and clears them again on unbind.
 * Each view must exist with the declared type, or the constructor throws.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        // target is stored first so unbind can reach the same activity later.
        this.target = target;

        // Each lookup searches source by id and checks the view's class. The quoted string names
        // the field in the error thrown when the view is missing.
        target.mEtUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mEtUsername'", EditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
        target.mTvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'mTvLook'", TextView.class);
        target.mTvForgetpwd = Utils.findRequiredViewAsType(source, R.id.tv_forgetpwd, "field 'mTvForgetpwd'", TextView.class);
        target.mBtRegister = Utils.findRequiredViewAsType(source, R.id.bt_register, "field 'mBtRegister'", Button.class);
        target.mBtLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'mBtLogin'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtUsername = null;
        target.mEtPwd = null;
        target.mTvLook = null;
        target.mTvForgetpwd = null;
        target.mBtRegister = null;
        target.mBtLogin = null;

        // Dropping the reference lets the activity be collected and marks this binding as cleared.
        this.target = null;
    }
}
