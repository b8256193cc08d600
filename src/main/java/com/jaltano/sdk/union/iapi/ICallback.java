/*
 * Single result channel made of an integer code and a JSON payload, which may be null.
 */
package com.jaltano.sdk.union.iapi;

import org.json.JSONObject;

public interface ICallback {
    void onFinished(int code, JSONObject data);
}
