/*
 * Loads a single page into a web view, sending the page's load progress to a progress bar and its
 * title to a text view. initData sets up the views and the chrome client, then reads the url and
 * either loads it or shows a toast and finishes. Back presses walk the web history first, and
 * onDestroy detaches and destroys the web view.
 */
package com.vb.nongjia.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vb.appmvp.kit.Kits;
import com.vb.nongjia.R;
import com.vb.nongjia.tools.ViewTool;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.widget.VbToast;

/**
 * Shows the page of the "url" extra, with the page's title in the bar and a thin progress line.
 * Back steps back through the page's history before leaving.
 */
public class WebActivity extends AppBaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public Object newP() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTvTitle = findViewById(R.id.tv_web_title);
        mProgressBar = findViewById(R.id.pb_web);
        // The back icon goes through onBackPressed, so it also steps through page history before
        // closing.
        findViewById(R.id.iv_web_back).setOnClickListener(v -> onBackPressed());

        mWebView = ViewTool.getWebView(this, findViewById(R.id.wv_web));
        // This replaces the chrome client set in ViewTool.getWebView, so the progress and title
        // callbacks reach this screen.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar shows below 100 and hides at 100. For example, 40 shows it at 40 and 100
                // hides it.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTvTitle.setText(title);
            }
        });

        String url = getIntent().getStringExtra("url");
        // A missing or empty url ends the screen right after the toast. The return keeps loadUrl
        // from running.
        if (Kits.Empty.check(url)) {
            VbToast.makeText(this, "页面错误", true).show();
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The null check covers back presses after onDestroy has cleared the field.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy. The field is then cleared so
        // onBackPressed sees null afterwards.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
