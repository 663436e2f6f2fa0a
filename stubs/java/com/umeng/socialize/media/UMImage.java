// Stand-in for UMeng share's UMImage: a share thumbnail, from a bitmap or an image URL. The
// stand-in's text share sheet carries no image, so nothing is kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
