package com.prirenia.util;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the hidden ad WebView once its page has loaded.
 */
class MyWebViewClient extends WebViewClient {
    final MyWebView webView;

    MyWebViewClient(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // onPageFinished runs on the UI thread, so the view may change here. Every later page load
        // sets it visible again.
        webView.setVisibility(View.VISIBLE);
    }
}
