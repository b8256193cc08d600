/*
 * Reports the default display's size in pixels as width, "x", height; for example, 1080 and 1920
 * give "1080x1920".
 */
package com.jaltano.sdk.union.ui.floatwidget;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /**
     * The screen as "WIDTHxHEIGHT" in pixels.
     */
    public static String getScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
