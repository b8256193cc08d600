/*
 * Shows the web page named by the Intent's "url" extra with JavaScript on, and a plain
 * WebViewClient keeps links inside the view. On destroy, if SDKManager's pay flag is set, it
 * clears the flag and asks PayManager to check the order.
 */
package com.jaltano.sdk.union.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.pay.PayManager;

/**
 * A page on the Intent's "url". When the pay page closes, the order is checked.
 */
public class WebViewActivity extends Activity {
    private static int urlType = 1;

    public static int getUrlType() {
        return urlType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared before checkOrder, so each pay page triggers at most one check.
        if (SDKManager.getIsPayActivity()) {
            SDKManager.setIsPayActivity(false);
            PayManager.getInstance().checkOrder();
        }
    }
}
