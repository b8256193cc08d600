/*
 * Reports the app's package name and its versionName from the package manager.
 */
package com.jaltano.sdk.union.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkInfo {
    public static String getApkPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getApkVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
