// Stand-in for UMeng share's UMImage: a share thumbnail, from an image URL or from a bitmap, which
// is written to the cache folder as a PNG so that the share sheet can take it as a file.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {
    private Uri uri;

    public UMImage(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "share_thumb.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                uri = Uri.fromFile(file);
            }
        } catch (IOException e) {
            // no thumbnail then
        }
    }

    public UMImage(Context context, String url) {
        uri = Uri.parse(url);
    }

    /** Where the picture is, or null when the bitmap could not be written. */
    public Uri getUri() {
        return uri;
    }
}
