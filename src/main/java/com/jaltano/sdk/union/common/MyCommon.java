/*
 * Small shared helpers: a JSON message built through SDKManager, a short toast, and the request
 * signature that pay uses.
 */
package com.jaltano.sdk.union.common;

import android.content.Context;
import android.widget.Toast;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.util.Cryptography;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MyCommon {
    public static JSONObject jsonMsg(String msg) {
        return SDKManager.jsonMsg(msg);
    }

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * md5 of the entries in key order as k=v joined by '&', followed by key.
     */
    public static String getSign(HashMap<String, String> params, String key) {
        StringBuilder message = new StringBuilder();
        // The TreeMap sorts keys in String order, so {b=2, a=1} with key K hashes "a=1&b=2K"; the
        // key follows with no separator, and a null value prints as "null".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (message.length() > 0) {
                message.append('&');
            }
            message.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Cryptography.md5(message.append(key).toString());
    }
}
