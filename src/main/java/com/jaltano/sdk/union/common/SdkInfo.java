/*
 * Holds the channel config in one instance. initSdk reads three manifest meta-data values into
 * fields, and the getters return them afterwards. Until initSdk runs, each config getter returns
 * "". Orientation is whatever was last set, 0 by default.
 */
package com.jaltano.sdk.union.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The channel config of the app, read from the manifest's meta-data, and the screen orientation.
 */
public class SdkInfo {
    private static final SdkInfo instance = new SdkInfo();

    private String appKey = "";
    private String paySign = "";
    private String channelId = "";
    /**
     * Set through setOrientation and applied by ActivityContainer in onCreate; 0 is ActivityInfo's
     * landscape value.
     */
    private int orientation;

    public static SdkInfo getInstance() {
        return instance;
    }

    private SdkInfo() {
    }

    /**
     * Must run before the getters are used; a key missing from the manifest leaves its field "".
     */
    public void initSdk(Context context) {
        appKey = getChannelXml(context, "BN_APPKEY");
        paySign = getChannelXml(context, "BN_PAYSIGN");
        channelId = getChannelXml(context, "JUNHAI Channel");
    }

    public String getChannelXml(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // String.valueOf returns numeric meta-data as text, e.g. an integer 123 gives
                // "123"; missing metaData or a missing key falls through to "".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("channel config not found: " + e.getMessage());
        }
        return "";
    }

    /**
     * True when the app is built debuggable, read from the application's flags.
     */
    public static boolean isDebugEnable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
