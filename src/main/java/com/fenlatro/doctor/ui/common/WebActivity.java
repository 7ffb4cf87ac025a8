/*
 * Screen showing one web page. startAty passes the title and URL as intent extras, and initView
 * reads them back to set the action bar and load the page into the WebView.
 */
package com.fenlatro.doctor.ui.common;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * Shows a web page, with its title in the action bar.
 */
public class WebActivity extends BaseActivity {

    public static void startAty(Context context, String url) {
        // With no title given, the empty string is used as the action bar title.
        startAty(context, "", url);
    }

    public static void startAty(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        // Runs the base setup first, then this screen's own views.
        super.initView();
        setActionBar(getIntent().getStringExtra("title"));
        WebView mWebView = (WebView) findViewById(R.id.webView);
        // Pages that need scripts only work once JavaScript is switched on here.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the user follows load inside this WebView instead of
        // being passed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
