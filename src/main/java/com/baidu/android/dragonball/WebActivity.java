/*
 * Displays the page named by the "url" extra in a WebView, with the "title" extra shown in the
 * title bar when present. Link clicks load inside the same WebView. Any download hands its URL to
 * an ACTION_VIEW intent and closes this screen. The back button in the title bar also finishes the
 * activity.
 */
package com.baidu.android.dragonball;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 把url加载到webview显示
 */
public class WebActivity extends BaseActivity {

    private WebView webView;
    private String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL in this WebView keeps navigation in-app
                // instead of opening an external browser.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // The activity closes once the download URL has been handed off.
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        String url = getIntent().getStringExtra("url");
        // A missing title extra leaves pageTitle null, so initTitleBar keeps the default title.
        pageTitle = getIntent().getStringExtra("title");
        webView.loadUrl(url);
    }

    @Override
    public final void initTitleBar() {
        if (pageTitle != null) {
            setTitle(pageTitle);
        }
        setLeftButtonIcon(R.drawable.titlebar_back);
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        // Calls the base handler first, then closes this screen.
        finish();
    }
}
