package com.vb.appmvp.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads network images; options may be null.
 */
public interface ILoader {

    void loadNet(ImageView target, String url, Options options);

    void loadNet(Context context, String url, Options options, LoadCallback callback);

    /**
     * Drawable resources shown while loading and on failure; 0 shows none.
     */
    class Options {
        public final int loadingResId;
        public final int loadErrorResId;

        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }
    }
}
