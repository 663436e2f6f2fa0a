/*
 * Binds RegisterActivity's toolbar back icon and title, send-code button, username, code and
 * password inputs, finish button and agreement link, and clears them on unbind. It holds one
 * target from construction until the single permitted unbind.
 */
package com.vb.nongjia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

/**
 * Binds RegisterActivity's fields by id and clears them again on unbind.
 * Each view must exist with the declared type, or the constructor throws.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RegisterActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Views are looked up in source one after another. The first missing or wrongly typed view
        // throws and leaves the later fields unset.
        target.mTbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'mTbBack'", ImageView.class);
        target.mTbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTbTitle'", TextView.class);
        target.mBtSendcode = Utils.findRequiredViewAsType(source, R.id.bt_sendcode, "field 'mBtSendcode'", Button.class);
        target.mEtUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mEtUsername'", EditText.class);
        // Each input is checked to be an EditText, so replacing one with a plain TextView in the
        // layout fails here at bind time.
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
        target.mBtFinish = Utils.findRequiredViewAsType(source, R.id.bt_finish, "field 'mBtFinish'", Button.class);
        target.mTvXieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'mTvXieyi'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTbBack = null;
        target.mTbTitle = null;
        target.mBtSendcode = null;
        target.mEtUsername = null;
        target.mEtCode = null;
        target.mEtPwd = null;
        target.mBtFinish = null;
        target.mTvXieyi = null;

        // After this, the binding keeps no reference to the activity.
        this.target = null;
    }
}
