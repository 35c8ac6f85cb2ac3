/*
 * Hosts a single WebView that initView takes from the layout, turns JavaScript on for and points
 * at the intent's "url" extra. Back steps through the view's history first.
 */
package com.selvirel.video.qkdbase.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvirel.video.qkdbase.R;

/**
 * The in-app web page: loads the "url" extra and keeps its links inside.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without the extra the view stays blank rather than failing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
