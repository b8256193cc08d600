/*
 * invokeAction keeps the caller's callback in a static field and starts this activity with the
 * action in the intent. onCreate sets the title and places the matching fragment. Fragments report
 * through answer, which clears the callback before calling it, so only the first result reaches
 * the caller. Back or the close button answers 1 for login, 42 for bulletin and 41 for quit.
 */
package com.jaltano.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.res.UIManager;

import org.json.JSONObject;

/**
 * The SDK's screen: shows the fragment of an action (33 login, 34 bulletin, 35 quit) and hands
 * its one result to the caller's callback.
 */
public class ActivityContainer extends Activity {
    /**
     * Static, so only one caller waits at a time; a second invokeAction before the first answers
     * replaces it.
     */
    private static ICallback callback;
    private int action;

    public static void invokeAction(Activity activity, int action, Bundle params, ICallback callback) {
        // Any other action returns at once without starting a screen or calling the callback.
        if (action != 33 && action != 34 && action != 35) {
            return;
        }
        ActivityContainer.callback = callback;
        Intent intent = new Intent(activity, ActivityContainer.class);
        if (params != null) {
            intent.putExtras(params);
        }
        // Put after the extras, so an "action" key in the caller's bundle cannot override it.
        intent.putExtra("action", action);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "bn_activity_container"));
        // The orientation comes from SdkInfo rather than the intent, so it must be set there
        // before the screen opens.
        setRequestedOrientation(SdkInfo.getInstance().getOrientation());
        TextView title = (TextView) findViewById(UIManager.getID(this, "bn_tv_container_title"));
        findViewById(UIManager.getID(this, "bn_btn_container_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing extra gives 0, which like any value other than 33 or 34 falls to the quit
        // branch.
        action = getIntent().getIntExtra("action", 0);
        if (action == 33) {
            title.setText("账号登录");
            show(new UserLoginFragment());
        } else if (action == 34) {
            title.setText("公告");
            show(new BulletinFragment());
        } else {
            title.setText("退出游戏");
            show(new QuitFragment());
        }
    }

    public void show(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(UIManager.getID(this, "bn_container_layout_main_frame"), fragment).commit();
    }

    /**
     * Hands the result to the caller's callback, once; close finishes the screen too.
     */
    public void answer(int code, JSONObject data, boolean close) {
        ICallback receiver = callback;
        // Cleared before the call, so a second answer, such as back after a fragment already
        // answered, reaches nobody.
        callback = null;
        if (receiver != null) {
            receiver.onFinished(code, data);
        }
        // When close is false, the screen stays open after answering.
        if (close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (action == 33) {
            answer(1, SDKManager.jsonMsg("取消登录"), true);
        } else {
            // Bulletin closes with 42, and quit with 41, the same code as its continue button.
            answer(action == 34 ? 42 : 41, null, true);
        }
    }
}
