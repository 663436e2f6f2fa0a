/*
 * Callbacks around navigating from an activity to a target class: before, next and on error.
 */
package com.vb.appmvp.router;

import android.app.Activity;

public interface RouterCallback {
    void onBefore(Activity activity, Class<?> aClass);

    void onNext(Activity activity, Class<?> aClass);

    void onError(Activity activity, Class<?> aClass, Throwable throwable);
}
