/*
 * Serialises a map into a JSON object string through org.json.
 */
package com.jaltano.sdk.union.util;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpParam {
    public static String map2JsonString(HashMap<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
