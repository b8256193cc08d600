package com.jaltano.sdk.union.network;

import com.jaltano.sdk.union.ui.webview.COMMON_URL;
import com.jaltano.sdk.union.ui.webview.WebViewActivity;

public class RetryRequest {
    private static final RetryRequest instance = new RetryRequest();

    public static RetryRequest getInstance() {
        return instance;
    }

    private RetryRequest() {
    }

    /**
     * The second host set's address when the url type is above 1, as COMMON_URL.getPayUrl picks.
     */
    public String getSign_Up_Info_Url() {
        if (WebViewActivity.getUrlType() > 1) {
            return COMMON_URL.URL_2.GET_QUICK_SIGN_UP_INFO;
        }
        return COMMON_URL.URL.GET_QUICK_SIGN_UP_INFO;
    }
}
