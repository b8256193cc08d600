/*
 * Builds the floating menu as a vertical column of buttons, one per label in ITEMS. Each tap first
 * dismisses the popup through FloatWindowSmallView.onClosePopupWindow. It then either switches the
 * account or starts ResetPassActivity with the button's label as its "type" extra.
 */
package com.jaltano.sdk.union.ui.floatwidget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.ui.floatbutton.ResetPassActivity;

/**
 * The floating menu: each account item opens ResetPassActivity with its label as "type"; 切换账号
 * switches the account. A tap closes the menu.
 */
public class FloatButtonView extends LinearLayout {
    public static boolean isSA = false;
    private static final String[] ITEMS = {"修改密码", "绑定手机", "解绑手机", "实名认证", "客服中心", "切换账号"};

    public FloatButtonView(final Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        for (final String item : ITEMS) {
            Button button = new Button(activity);
            button.setText(item);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FloatWindowSmallView.onClosePopupWindow();
                    // The label itself is the switch key, so renaming an entry in ITEMS changes
                    // both what it opens and the type the activity receives.
                    if (item.equals("切换账号")) {
                        UnionSDK.getInstance().switchingAccount(activity);
                    } else {
                        activity.startActivity(new Intent(activity, ResetPassActivity.class).putExtra("type", item));
                    }
                }
            });
            addView(button);
        }
    }
}
