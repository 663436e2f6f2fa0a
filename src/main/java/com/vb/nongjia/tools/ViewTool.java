package com.vb.nongjia.tools;

import android.app.Activity;
import android.os.Build;
import android.text.Layout;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class ViewTool {

    /**
     * Sets the web view up for the app's pages (JavaScript and DOM storage on, pages fitted to the
     * width, links opened inside the view) and returns it.
     */
    public static WebView getWebView(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        return webView;
    }

    /**
     * The height of every laid-out line plus the compound padding, as ManagerActivity measures it;
     * call it only after layout.
     */
    public static int getTextViewHeight(TextView textView) {
        Layout layout = textView.getLayout();
        return layout.getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }
}
