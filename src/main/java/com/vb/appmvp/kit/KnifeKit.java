/*
 * Sends view-binding calls to the ButterKnife overload that matches the runtime type of the target
 * or source (Activity, Dialog or View), and returns Unbinder.EMPTY for any other type.
 */
package com.vb.appmvp.kit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class KnifeKit {

    public static Unbinder bind(Object target) {
        return target instanceof Activity ? ButterKnife.bind((Activity) target) : target instanceof Dialog ? ButterKnife.bind((Dialog) target) : target instanceof View ? ButterKnife.bind((View) target) : Unbinder.EMPTY;
    }

    public static Unbinder bind(Object target, Object source) {
        return source instanceof Activity ? ButterKnife.bind(target, (Activity) source) : source instanceof Dialog ? ButterKnife.bind(target, (Dialog) source) : source instanceof View ? ButterKnife.bind(target, (View) source) : Unbinder.EMPTY;
    }

    public static void unbind(Unbinder unbinder) {
        // Only real binders are unbound; the EMPTY placeholder returned for unsupported types is
        // skipped.
        if (unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
    }

}
