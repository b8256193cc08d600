/*
 * Serves as the game-facing entry point. init records the first Activity, picks a screen
 * orientation, turns logging on or off from the debug setting, runs SDKManager.init and, one
 * second later, uploads a start-game report. Most calls check initContext and show a toast instead
 * when init has not run. Login, account switching, pay and float-window calls hand off to
 * ActivityContainer, PayManager and FloatWindowSmallView, with the static flags isLoginView and
 * isFloatWidgetShowed blocking a second login screen or float window while one is open. The
 * start-game and role reports send the same device map through UploadData.
 */
package com.jaltano.sdk.union;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.DeviceInfo;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.IAppStatus;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.network.IntenetUtil;
import com.jaltano.sdk.union.pay.PayManager;
import com.jaltano.sdk.union.statistics.UploadData;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jaltano.sdk.union.ui.SignUpPromptFragment;
import com.jaltano.sdk.union.ui.floatwidget.FloatButtonView;
import com.jaltano.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.jaltano.sdk.union.ui.floatwidget.ScreenUtils;
import com.jaltano.sdk.union.util.Time;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class UnionSDK implements IAppStatus {
    private final static UnionSDK instance = new UnionSDK();
    private static Activity initContext, loginContext;

    private static boolean isLoginView = false;
    private static ICallback saCallBack;
    private static boolean isFloatWidgetShowed = false;
    private static SharedPreferences mySharedPreferences;
    private static Activity floatContext;

    /**
     * Logging starts off; init turns it back on only when SDKManager.isDebugEnble reports debug
     * for the app.
     */
    private UnionSDK() {
        Log.disableLog();
    }

    public static UnionSDK getInstance() {
        return instance;
    }

    public Activity getInitContext(){
        return initContext;
    }

    public Activity getLoginContext(){
        return loginContext;
    }

    @Override
    public void init(final Activity activity, int orientation, ICallback callback) {
        // initContext doubles as the initialized flag checked by invokeAction, onPay and the
        // float-window and lifecycle methods; a repeat call only logs and never calls callback.
        if(initContext == null) {
            Log.d("UnionSDK init");
            initContext = activity;
            // Only the three sensor-based orientations are kept; any other value, such as
            // SCREEN_ORIENTATION_PORTRAIT, is stored as SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
            if(orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                SdkInfo.getInstance().setOrientation(orientation);
            }else {
                SdkInfo.getInstance().setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            boolean isDebugEnable = SDKManager.isDebugEnble(activity);
            if(isDebugEnable) {
                Log.enableLog();
            }else {
                Log.disableLog();
            }
            // SDKManager.init runs synchronously here, so SdkInfo and DeviceInfo are filled before
            // the delayed report reads them.
            SDKManager.getInstance().init(activity, callback);

            // 延迟1s调用
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so init must be called on a
            // thread that has one, normally the UI thread. The report is posted 1000 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateStartGame(activity);
                }
            }, 1000);
        }else {
            Log.d("UnionSDK init， 忽略重复初始化");
        }
    }

    public void setPayActivity(boolean isPayActivity){
        SDKManager.setIsPayActivity(isPayActivity);
    }

    /**
     * Sends one GET report with the app key, the IMEI as muid, a fixed os value and the current
     * Unix time; the outcome is only logged and nothing is reported back to the caller.
     */
    public void activation(final Activity mActivity) {
        RequestParams params = new RequestParams();
        params.put("appid", SdkInfo.getInstance().getAppKey());
        params.put("muid", DeviceInfo.getInstance(mActivity).getIMEI());
        params.put("os", "android");
        params.put("register_time", Time.unixTime());

        //发送GET类型请求
        AsyncHttpClientInstance.get("https://report.example/?ct=reportPlatform", params, new TextHttpResponseHandler() {
            //上报成功后的回调方法
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("Upload Activation Request Success");
            }
            //上报失败后的回调方法
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.d("Upload Activation Request Failure");
            }
        });
    }

    public void setSwitchingAccountCallBack(ICallback callBack) {
        saCallBack = callBack;
    }

    /**
     * Needs a callback from setSwitchingAccountCallBack first, or only a toast appears. It shares
     * isLoginView with action 33 of invokeAction, so a switch started while a login screen is open
     * does nothing. Both flags stay set until ActivityContainer calls back.
     */
    public void switchingAccount(Activity activity){
        if(saCallBack != null) {
            if (!isLoginView) {
                FloatButtonView.isSA = true;
                isLoginView = true;
                Log.d("invoke Login, show ui");
                // Both flags are cleared before the result is forwarded, so saCallBack may start a
                // new switch or login itself.
                ActivityContainer.invokeAction(activity, 33, null, new ICallback() {
                    @Override
                    public void onFinished(int code, JSONObject data) {
                        FloatButtonView.isSA = false;
                        isLoginView = false;
                        saCallBack.onFinished(code, data);
                    }
                });
            } else {
                Log.d("invoke Login, not show ui");
            }
        }else {
            Toast.makeText(activity, "调用登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A missing uid or access_token key makes toString throw; that is caught and reported as code
     * 6, the same as empty values.
     */
    public void onLoginRsp(HashMap<String, Object> info, ICallback callback) {
        try{
            String uid = info.get("uid").toString();
            String token = info.get("access_token").toString();
            if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                // A token with two #-separated parts, for example "abc#42", is split so the token
                // becomes "abc" and the uid becomes "42"; a token without # keeps the given uid.
                String[] token_list = token.split("#");
                if(token_list.length >= 2) {
                    token = token_list[0];
                    uid = token_list[1];
                }

                UserManager.getInstance().getUserInfo().setUid(uid);
                UserManager.getInstance().getUserInfo().setAccessToken(token);
                String userName = UserManager.getInstance().getUserInfo().getUserName();
                // The token is saved under the user name UserManager already holds, using
                // initContext, before code 5 is reported.
                UserManager.getInstance().saveLoginToken(initContext, userName, token);
                callback.onFinished(5, null);
            }else{
                callback.onFinished(6, SDKManager.jsonMsg("参数缺失"));
            }
        }catch(Exception e){
            callback.onFinished(6, SDKManager.jsonMsg("参数缺失"));
        }
    }

    public void invokeAction(Activity activity, int action, Bundle params, final ICallback callback) {
        // Action 35 is the only one allowed before init; any other action shows a toast and the
        // callback is never called.
        if (initContext == null && action != 35) {
            Toast.makeText(activity, "请先初始化", Toast.LENGTH_SHORT).show();
        } else {
            switch (action) {
                case 33:
                    // loginContext is recorded even when no login screen ends up being shown.
                    loginContext = activity;
                    Log.d("invoke Login");
                    if (!isLoginView) {
                        // When a login view is already open or SignUpPromptFragment.isLogin is
                        // false, nothing is shown and callback is not invoked.
                        if(SignUpPromptFragment.isLogin) {
                            isLoginView = true;
                            Log.d("invoke Login, show ui");
                            ActivityContainer.invokeAction(activity, action, params, new ICallback() {
                                @Override
                                public void onFinished(int code, JSONObject data) {
                                    isLoginView = false;
                                    try {
                                        // The IMEI is appended to authorize_code, so "xyz" becomes
                                        // "xyz,<IMEI>" and a missing code gives ",<IMEI>". If data
                                        // is null the exception is swallowed and callback still
                                        // receives null.
                                        String sid = data.optString("authorize_code");
                                        data.put("authorize_code", sid + "," + SDKManager.getInstance().getIMEI());
                                    } catch (Exception e) {
                                    }
                                    callback.onFinished(code, data);
                                }
                            });
                        }
                    } else {
                        Log.d("invoke Login, not show ui");
                    }
                    break;
                case 34:
                    // Actions 34 and 35 wrap callback in a pass-through, while every other action
                    // hands it straight to ActivityContainer.
                    ActivityContainer.invokeAction(activity, action, params, new ICallback() {
                        @Override
                        public void onFinished(int code, JSONObject data) {
                            callback.onFinished(code, data);
                        }
                    });
                    break;
                case 35:
                    ActivityContainer.invokeAction(activity, action, params, new ICallback() {
                        @Override
                        public void onFinished(int code, JSONObject data) {
                            callback.onFinished(code, data);
                        }
                    });
                    break;
                default:
                    ActivityContainer.invokeAction(activity, action, params, callback);
                    break;
            }
        }
    }

    /**
     * 充值接口，调用SDK支付
     * @param activity 当前Activity
     * @param payinfo  支付参数
     * @param callback 支付结果回调函数。
     */
    public void onPay(Activity activity, HashMap<String, Object> payinfo, ICallback callback) {
        Log.d("UnionSDK onPay");
        // Forwards to PayManager only after init; otherwise a toast is shown and callback is not
        // called.
        if(initContext != null) {
            PayManager.getInstance().invokePay(activity, payinfo, callback);
        }else {
            Toast.makeText(activity, "请先初始化", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only logs; activity results are not forwarded anywhere.
        Log.d("UnionSDK onActivityResult");
    }

    public void onShowFloatWidget(Activity activity) {
        Log.i("onShowFloatWidget");
        try {
            if(initContext != null) {
                // Only one float window is shown at a time. Further calls are ignored until
                // onCloseFloatWidget or onDestroy clears the flag.
                if(!isFloatWidgetShowed) {
                    floatContext = activity;
                    isFloatWidgetShowed = true;
                    FloatWindowSmallView.showFloatWindow(activity);
                }
            }else {
                Toast.makeText(activity, "请先初始化", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // Failures are logged through android.util.Log rather than the SDK's own Log class,
            // then swallowed.
            android.util.Log.w("UnionSDK.java","Floatwidget Load Fail\n"+e.getMessage());
        }
    }

    public void onCloseFloatWidget(){
        // The flag is cleared before the view is destroyed, so even if
        // FloatWindowSmallView.onDestroy throws, a later onShowFloatWidget can show the window
        // again.
        isFloatWidgetShowed = false;
        try{
            FloatWindowSmallView.onDestroy();
        }catch (Exception e){
            android.util.Log.w("UnionSDK.java", "Floatwidget Close Fail\n"+e.getMessage());
        }
    }

    /**
     * 调用开始游戏时上报：应用标识、渠道标识以及设备信息
     */
    private void updateStartGame(Activity mActivity) {
        // Builds the same ten-entry device map as initRoleInfo and updateRoleInfo, but takes
        // screen size and network from the Activity passed to init. The imsi key is filled from
        // getIMEI.
        String appid = SdkInfo.getInstance().getAppKey();
        String network = IntenetUtil.getNetworkType(mActivity);

        HashMap<String,Object> device_map = new HashMap<String,Object>();
        device_map.put("channel", SDKManager.getInstance().getChannelId());
        device_map.put("deviceid", SDKManager.getInstance().getDeviceId());
        device_map.put("screen_size", ScreenUtils.getScreen(mActivity));
        device_map.put("device_name", SDKManager.getInstance().getDeviceName());
        device_map.put("os_version", SDKManager.getInstance().getAndroidVersion());
        device_map.put("ad_id", SDKManager.getInstance().getADID());
        device_map.put("and_id", SDKManager.getInstance().getAndroidID());
        device_map.put("network", network);
        device_map.put("sdk_version", SDKManager.getInstance().getMySDKVersion());
        device_map.put("imsi", SDKManager.getInstance().getIMEI());

        // Success and failure are only logged; the caller gets no result.
        UploadData.uploadStartGame(appid, device_map, new TextHttpResponseHandler() {
            //上报成功后的回调方法
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("updateStartGame Success");
            }
            //上报失败后的回调方法
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.d("updateStartGame Failuer");
            }
        });
    }
    /**
     * 上报玩家登录信息
     * @param user_map 用户信息
     */
    public void initRoleInfo(HashMap<String, Object> user_map) {
        // Reads initContext for network type and screen size, so it must run after init; user_map
        // is passed to UploadData beside the device map.
        String appid = SdkInfo.getInstance().getAppKey();
        String network = IntenetUtil.getNetworkType(initContext);

        HashMap<String,Object> device_map = new HashMap<String,Object>();
        device_map.put("channel", SDKManager.getInstance().getChannelId());
        device_map.put("deviceid", SDKManager.getInstance().getDeviceId());
        device_map.put("screen_size", ScreenUtils.getScreen(initContext));
        device_map.put("device_name", SDKManager.getInstance().getDeviceName());
        device_map.put("os_version", SDKManager.getInstance().getAndroidVersion());
        device_map.put("ad_id", SDKManager.getInstance().getADID());
        device_map.put("and_id", SDKManager.getInstance().getAndroidID());
        device_map.put("network", network);
        device_map.put("sdk_version", SDKManager.getInstance().getMySDKVersion());
        device_map.put("imsi", SDKManager.getInstance().getIMEI());

        UploadData.uploadLoginInfo(appid, device_map, user_map, new TextHttpResponseHandler() {
            //上报成功后的回调方法
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("initRoleInfo Success");
            }
            //上报失败后的回调方法
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.d("initRoleInfo Failuer");
            }
        });
    }

    /**
     * 更新玩家信息
     * @param user_map 用户信息
     */
    public void updateRoleInfo(HashMap<String, Object> user_map) {
        // Follows the same device map and init rule as initRoleInfo; only the upload call differs.
        String appid = SdkInfo.getInstance().getAppKey();
        String network = IntenetUtil.getNetworkType(initContext);

        HashMap<String,Object> device_map = new HashMap<String,Object>();
        device_map.put("channel", SDKManager.getInstance().getChannelId());
        device_map.put("deviceid", SDKManager.getInstance().getDeviceId());
        device_map.put("screen_size", ScreenUtils.getScreen(initContext));
        device_map.put("device_name", SDKManager.getInstance().getDeviceName());
        device_map.put("os_version", SDKManager.getInstance().getAndroidVersion());
        device_map.put("ad_id", SDKManager.getInstance().getADID());
        device_map.put("and_id", SDKManager.getInstance().getAndroidID());
        device_map.put("network", network);
        device_map.put("sdk_version", SDKManager.getInstance().getMySDKVersion());
        device_map.put("imsi", SDKManager.getInstance().getIMEI());

        UploadData.uploadRoleInfo(appid, device_map, user_map, new TextHttpResponseHandler() {
            //上报成功后的回调方法
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("updateRoleInfo Success");
            }
            //上报失败后的回调方法
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.d("updateRoleInfo Failuer");
            }
        });
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("UnionSDK onPause");
        // Before init only the log line runs; after init the float window is paused and its popup
        // closed.
        if(initContext != null) {
            FloatWindowSmallView.onPause();
            FloatWindowSmallView.onClosePopupWindow();
        }
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("UnionSDK onResume");
        // The float window is resumed only once init has set initContext.
        if(initContext != null) {
            FloatWindowSmallView.onResume();
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("UnionSDK onStop");
        // Unlike onPause, this runs even before init.
        FloatWindowSmallView.onPause();
        FloatWindowSmallView.onClosePopupWindow();
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("UnionSDK onDestroy");
        // Clearing the flag lets a later onShowFloatWidget show a new window after this activity
        // is gone.
        isFloatWidgetShowed = false;
        FloatWindowSmallView.onDestroy();
        FloatWindowSmallView.onClosePopupWindow();
    }
}
