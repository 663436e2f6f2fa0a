package com.vb.nongjia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class Utils {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the dialer with the number filled in; the user places the call. An empty number only
     * shows a toast.
     */
    public static void callup(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            toast(context, "没有联系电话");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Appends a size tail such as "/imgmedium" to an image url: "http://h/a.jpg" gives
     * "http://h/a.jpg/imgmedium". An empty url, or one that already ends with the tail, is
     * returned as it is.
     */
    public static String UrladdTail(String url, String tail) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(tail) || url.endsWith(tail)) {
            return url;
        }
        return url + tail;
    }
}
