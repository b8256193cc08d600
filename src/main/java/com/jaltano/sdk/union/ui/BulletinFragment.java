/*
 * getBulletinUrl fetches the config for the app key and channel and keeps content.bulletin_url in
 * a static field. Each view this fragment creates is a WebView on that url. The fetch must succeed
 * before the fragment is created. Otherwise the page stays blank, since the view neither waits nor
 * retries.
 */
package com.jaltano.sdk.union.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.ui.webview.COMMON_URL;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The bulletin page, on the url that init fetched from the config.
 */
public class BulletinFragment extends Fragment {
    /**
     * Shared by all instances for the life of the process; null until a fetch succeeds.
     */
    private static String bulletinUrl;

    public static void getBulletinUrl(Context context) {
        RequestParams params = new RequestParams();
        params.put("jh_app_id", SDKManager.getInstance().getAppKey());
        params.put("jh_channel", SDKManager.getInstance().getChannelId());
        AsyncHttpClientInstance.get(COMMON_URL.URL.GET_CONFIG, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Expects {"content":{"bulletin_url":...}}; a missing level throws, so the
                    // earlier url, if any, stays in place.
                    bulletinUrl = new JSONObject(responseString).getJSONObject("content").getString("bulletin_url");
                } catch (Exception e) {
                    Log.e("getBulletinUrl, bad response: " + responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("getBulletinUrl fail: " + statusCode);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        if (bulletinUrl != null) {
            webView.loadUrl(bulletinUrl);
        }
        return webView;
    }
}
