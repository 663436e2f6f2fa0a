/*
 * Writes info and error messages to the Android log under one fixed tag.
 */
package com.vb.appmvp.kit;

import android.util.Log;

public class VbLog {

    public static void log(String content) {
        Log.i("vb_tag", content);
    }

    public static void logError(String content) {
        Log.e("vb_tag", content);
    }
}
