/*
 * Image loading through Glide 3. One overload puts the image straight into an ImageView, while the
 * other decodes it as a Bitmap and reports the outcome to a callback. Both apply the optional
 * placeholder and error drawables the same way.
 */
package com.vb.appmvp.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * ILoader on Glide 3; both loads must start on the main thread.
 */
public class GlideLoader implements ILoader {

    @Override
    public void loadNet(ImageView target, String url, Options options) {
        // The request is tied to the view's context, so Glide follows that context's lifecycle.
        DrawableRequestBuilder<String> request = Glide.with(target.getContext()).load(url);
        if (options != null) {
            // A resource id of 0 means none, so no placeholder or error drawable is set for it.
            if (options.loadingResId != 0) {
                request = request.placeholder(options.loadingResId);
            }
            if (options.loadErrorResId != 0) {
                request = request.error(options.loadErrorResId);
            }
        }
        request.into(target);
    }

    @Override
    public void loadNet(Context context, String url, Options options, final LoadCallback callback) {
        // asBitmap makes the target below receive a Bitmap rather than a Drawable.
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(url).asBitmap();
        if (options != null) {
            if (options.loadingResId != 0) {
                request = request.placeholder(options.loadingResId);
            }
            if (options.loadErrorResId != 0) {
                request = request.error(options.loadErrorResId);
            }
        }
        // The no-argument SimpleTarget asks Glide for the image at its original size.
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A null callback is allowed, and results are then dropped.
                if (callback != null) {
                    callback.onLoadReady(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // A cleared request, for example when its owner's lifecycle ends, is reported as
                // canceled.
                if (callback != null) {
                    callback.onLoadCanceled();
                }
            }
        });
    }
}
