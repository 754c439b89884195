/*
 * Opens the page named in the intent in its WebView, taking the title and the JavaScript setting
 * from the same intent.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;

/**
 * Shows one web page. Callers pass the page as the "url" extra, the toolbar text as "title", and
 * "enable_js" true for pages that need JavaScript; without it JavaScript stays off.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));

        // A missing "enable_js" extra reads as false.
        webView.getSettings().setJavaScriptEnabled(intent.getBooleanExtra("enable_js", false));
        // Links open inside this screen instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page is loaded only after the client and the JavaScript setting are in place, so the
        // first page gets them too.
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    protected void initEvents() {

    }
}
