/*
 * Sends GET and POST calls through one static AsyncHttpClient, after passing each url through
 * address.
 */
package com.jaltano.sdk.union.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;

/**
 * One shared client. The system property "union.server" (e.g. http://127.0.0.1:8080), when set,
 * sends every request to that address with its own path and query.
 */
public class AsyncHttpClientInstance {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(address(url), params, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(address(url), params, handler);
    }

    public static void postWithTag(String url, RequestParams params, String tag, ResponseHandlerInterface handler) {
        // The tag goes on the returned request handle so that the request can be found by that tag
        // later.
        client.post(address(url), params, handler).setTag(tag);
    }

    static String address(String url) {
        String server = System.getProperty("union.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        // An empty or missing path maps to "/", and URI.create throws IllegalArgumentException on
        // a malformed url.
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        // A url with path /pay and query a=1 becomes the server string plus "/pay?a=1"; the server
        // string is used as is, so a trailing slash yields "//".
        return server + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
