/*
 * Adds a small button straight into the activity's window through its WindowManager; a tap opens
 * FloatButtonView in a PopupWindow anchored below the button. The button and the popup live in
 * static fields, so the static onPause, onResume, onDestroy and onClosePopupWindow act on the most
 * recent ones without needing a reference. Each of those calls does nothing while its field is
 * null, so they have no effect until showFloatWindow or a tap has set the field.
 */
package com.jaltano.sdk.union.ui.floatwidget;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * The small floating button in the game's window; a tap opens the menu (FloatButtonView) in a
 * PopupWindow.
 */
public class FloatWindowSmallView extends LinearLayout {
    private static FloatWindowSmallView smallView;
    private static PopupWindow popupWindow;
    private final Activity activity;

    public FloatWindowSmallView(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(UIManager.getLayout(activity, "bn_float_window"), this);
        findViewById(UIManager.getID(activity, "ibn_float_widget")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }

    public static void showFloatWindow(Activity activity) {
        smallView = new FloatWindowSmallView(activity);
        // FLAG_NOT_FOCUSABLE leaves key input with the game. LEFT|TOP gravity with the default
        // zero offsets places the button in the top-left corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        activity.getWindowManager().addView(smallView, params);
    }

    private void showPopupWindow() {
        popupWindow = new PopupWindow(new FloatButtonView(activity),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(this);
    }

    /**
     * Nulled after dismissing, so a second call, such as from another menu tap, does nothing.
     */
    public static void onClosePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Hides the view rather than removing it, so onResume can show the same view again.
     */
    public static void onPause() {
        if (smallView != null) {
            smallView.setVisibility(GONE);
        }
    }

    public static void onResume() {
        if (smallView != null) {
            smallView.setVisibility(VISIBLE);
        }
    }

    public static void onDestroy() {
        if (smallView != null) {
            FloatWindowSmallView view = smallView;
            // The field is cleared before removal, so a repeated onDestroy finds null and skips.
            smallView = null;
            view.activity.getWindowManager().removeView(view);
        }
    }
}
