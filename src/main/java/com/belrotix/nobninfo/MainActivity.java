/*
 * Game-side driver of the union SDK that uses a single pay button as its whole screen and starts
 * SDK init in sensor landscape. Login is chained from init's callback. A successful login hands
 * the uid and token back to the SDK, shows the floating widget and reports a fixed role. The back
 * key opens the SDK's quit screen instead of leaving. The lifecycle overrides forward pause,
 * resume, stop and destroy to the SDK after calling super.
 */
package com.belrotix.nobninfo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.iapi.ICallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The game's side of the SDK: init, login, floating menu, role report, pay and quit.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button pay = new Button(this);
        pay.setText("支付");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        setContentView(pay);
        UnionSDK.getInstance().init(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                show("init", code, data);
                // Only an init answer of 64 opens the login screen; any other code is just logged
                // and nothing further happens.
                if (code == 64) {
                    login();
                }
            }
        });
    }

    private void login() {
        // Action 33 is the login screen of ActivityContainer; its back key answers 1, so only code
        // 0 takes the branch below.
        UnionSDK.getInstance().invokeAction(this, 33, null, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                show("login", code, data);
                if (code == 0) {
                    HashMap<String, Object> info = new HashMap<String, Object>();
                    // optString gives "" for a missing key, so a result without user_name sends an
                    // empty uid rather than failing.
                    info.put("uid", data.optString("user_name"));
                    // Only the part of authorize_code before the first comma is sent as the token,
                    // e.g. "abc,123" gives "abc"; a code with no comma is used whole, and "" stays
                    // "".
                    info.put("access_token", data.optString("authorize_code").split(",")[0]);
                    UnionSDK.getInstance().onLoginRsp(info, new ICallback() {
                        @Override
                        public void onFinished(int code, JSONObject data) {
                            show("onLoginRsp", code, data);
                        }
                    });
                    // The floating widget is shown only after a login answered 0, never from init.
                    UnionSDK.getInstance().onShowFloatWidget(MainActivity.this);
                    // Fixed role values are reported right after login; a real game would pass its
                    // own role here.
                    HashMap<String, Object> role = new HashMap<String, Object>();
                    role.put("role_id", "1");
                    role.put("role_name", "player");
                    role.put("server_id", "1");
                    UnionSDK.getInstance().initRoleInfo(role);
                }
            }
        });
    }

    private void pay() {
        HashMap<String, Object> order = new HashMap<String, Object>();
        // The order id is unique per millisecond only, so two taps in the same millisecond produce
        // the same id.
        order.put("order_id", "order" + System.currentTimeMillis());
        order.put("product_name", "60钻石");
        // PayManager rejects the order with 51 if order_id, product_name or amount is missing or
        // empty, so all three must be set.
        order.put("amount", "6");
        UnionSDK.getInstance().onPay(this, order, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                show("pay", code, data);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity stays open unless the quit screen answers 40;
        // continue answers 41 and leaves the game running.
        UnionSDK.getInstance().invokeAction(this, 35, null, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                show("quit", code, data);
                if (code == 40) {
                    finish();
                }
            }
        });
    }

    /**
     * Logs through android.util.Log under the app's own tag, so these lines print whether or not
     * the SDK's Log is enabled.
     */
    private void show(String job, int code, JSONObject data) {
        Log.i(TAG, job + ": " + code + " " + data);
    }

    /**
     * Each lifecycle hook calls super first and then forwards the activity to the SDK.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UnionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnionSDK.getInstance().onDestroy(this);
    }
}
