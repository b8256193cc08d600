/*
 * Three reports, startGame, loginInfo and roleInfo, share upload, which posts to the statistics
 * host with the report name as the path. startGame sends device fields only; the others add user
 * fields. The caller's handler receives the response.
 */
package com.jaltano.sdk.union.statistics;

import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to the statistics host: each report posts appid and every map entry as form fields.
 */
public class UploadData {
    private static final String STATISTICS_HOST = "https://stat.platform.example/";

    public static void uploadStartGame(String appid, HashMap<String, Object> device, TextHttpResponseHandler handler) {
        upload("startGame", appid, device, null, handler);
    }

    public static void uploadLoginInfo(String appid, HashMap<String, Object> device, HashMap<String, Object> user,
                                       TextHttpResponseHandler handler) {
        upload("loginInfo", appid, device, user, handler);
    }

    public static void uploadRoleInfo(String appid, HashMap<String, Object> device, HashMap<String, Object> user,
                                      TextHttpResponseHandler handler) {
        upload("roleInfo", appid, device, user, handler);
    }

    private static void upload(String path, String appid, HashMap<String, Object> device, HashMap<String, Object> user,
                               TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // appid goes in first, so a device or user entry with the same key replaces it, and a user
        // entry replaces a device entry of the same key.
        params.put("appid", appid);
        putAll(params, device);
        putAll(params, user);
        AsyncHttpClientInstance.post(STATISTICS_HOST + path, params, handler);
    }

    private static void putAll(RequestParams params, HashMap<String, Object> map) {
        // A null map adds nothing.
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // String.valueOf sends a null value as "null" and a number as its text.
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}
