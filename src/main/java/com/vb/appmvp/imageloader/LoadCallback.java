/*
 * Image-load callback: subclasses must handle the ready bitmap, while failure and cancel hooks do
 * nothing by default.
 */
package com.vb.appmvp.imageloader;

import android.graphics.Bitmap;

public abstract class LoadCallback {

    void onLoadFailed(Throwable e) {
    }

    void onLoadCanceled() {
    }

    public abstract void onLoadReady(Bitmap resource);

}
