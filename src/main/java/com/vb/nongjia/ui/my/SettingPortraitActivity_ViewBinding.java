/*
 * Butter Knife binding for SettingPortraitActivity: the constructor looks up each of the five
 * views by id in source and stores it in the matching field, failing if one is missing or of the
 * wrong type. unbind nulls those fields and the target.
 */
package com.vb.nongjia.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

public class SettingPortraitActivity_ViewBinding<T extends SettingPortraitActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SettingPortraitActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.btn_album = Utils.findRequiredViewAsType(source, R.id.btn_album, "field 'btn_album'", Button.class);
        target.btn_shoot = Utils.findRequiredViewAsType(source, R.id.btn_shoot, "field 'btn_shoot'", Button.class);
        target.ll_loading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
        target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
        target.pic_save_tv = Utils.findRequiredViewAsType(source, R.id.pic_save_tv, "field 'pic_save_tv'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target shows unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn_album = null;
        target.btn_shoot = null;
        target.ll_loading = null;
        target.iv_header = null;
        target.pic_save_tv = null;

        this.target = null;
    }
}
