package com.vb.nongjia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vb.appmvp.imageloader.GlideCircleTransform;

public class GlideUtils {

    public static void loadNormalImg(ImageView iv, String url) {
        Glide.with(iv.getContext()).load(url).centerCrop().into(iv);
    }

    /**
     * Round image; the placeholder shows while loading and stays when the url is empty or fails.
     */
    public static void loadCircle(String url, ImageView iv, int placeholder) {
        Context context = iv.getContext();
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new GlideCircleTransform(context))
                .into(iv);
    }

    /**
     * Loads the whole bitmap and hands it to the view with setImageBitmap once it is ready, so the
     * view gets the picture at its own size rather than one fitted by Glide (a panorama needs the
     * part outside the view).
     */
    public static void loadImgOnCb(final ImageView iv, String url) {
        Glide.with(iv.getContext())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv.setImageBitmap(resource);
                    }
                });
    }
}
