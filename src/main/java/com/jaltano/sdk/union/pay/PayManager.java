/*
 * invokePay checks the game's order and signs it with the pay key, together with the app key,
 * channel, user and time. It then opens WebViewActivity on the pay url with those fields as its
 * query. The order id and callback are kept in the single instance, so checkOrder must follow
 * invokePay and asks only about the last order. A new invokePay before the check replaces both.
 */
package com.jaltano.sdk.union.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.ui.webview.COMMON_URL;
import com.jaltano.sdk.union.ui.webview.WebViewActivity;
import com.jaltano.sdk.union.util.Time;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Opens the pay page on the game's order and, when it closes, asks the server whether the order
 * was paid: 50 paid, 51 not.
 */
public class PayManager {
    private static final PayManager instance = new PayManager();
    /**
     * The last order started, which checkOrder sends; null before any pay.
     */
    private String orderId;
    /**
     * Receives the 50 or 51 from checkOrder.
     */
    private ICallback callback;

    public static PayManager getInstance() {
        return instance;
    }

    private PayManager() {
    }

    public void invokePay(Activity activity, HashMap<String, Object> payinfo, ICallback callback) {
        HashMap<String, String> fields = new HashMap<String, String>();
        // Each key must be present and non-empty after toString; the first missing one answers 51
        // at once and opens nothing, e.g. amount "" stops here.
        for (String key : new String[]{"order_id", "product_name", "amount"}) {
            Object value = payinfo.get(key);
            if (value == null || TextUtils.isEmpty(value.toString())) {
                callback.onFinished(51, SDKManager.jsonMsg("参数缺失"));
                return;
            }
            fields.put(key, value.toString());
        }
        UserInfo user = UserManager.getInstance().getUserInfo();
        fields.put("jh_app_id", SDKManager.getInstance().getAppKey());
        fields.put("jh_channel", SDKManager.getInstance().getChannelId());
        // A null or empty uid or token is sent as "", so the sign input and the query always carry
        // both keys.
        fields.put("uid", TextUtils.isEmpty(user.getUid()) ? "" : user.getUid());
        fields.put("access_token", TextUtils.isEmpty(user.getAccessToken()) ? "" : user.getAccessToken());
        fields.put("time", Time.unixTime());
        // The sign covers every field put above, sorted by key, and is added last so it is not
        // part of its own input.
        fields.put("sign", MyCommon.getSign(fields, SDKManager.getInstance().getPaySign()));

        this.orderId = fields.get("order_id");
        this.callback = callback;
        // Set before the page starts so that the pay activity is marked as open.
        SDKManager.setIsPayActivity(true);
        // The signed fields travel as the url's query string rather than as a post body.
        String url = AsyncHttpClient.getUrlWithQueryString(true, COMMON_URL.PAY.URL_PAY, new RequestParams(fields));
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", url));
    }

    public void checkOrder() {
        // The callback is copied at call time, so a later invokePay cannot redirect this answer.
        final ICallback receiver = callback;
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        AsyncHttpClientInstance.post(COMMON_URL.PAY.CHECKING_ORDER_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    // ret 1 maps to 50, and anything else, including a missing ret (optInt's
                    // default 0), maps to 51 with the server's msg, e.g. {"ret":0,"msg":"x"} gives
                    // 51.
                    receiver.onFinished(json.optInt("ret", 0) == 1 ? 50 : 51, SDKManager.jsonMsg(json.optString("msg")));
                } catch (Exception e) {
                    // A body that is not JSON also answers 51.
                    receiver.onFinished(51, SDKManager.jsonMsg("订单查询异常~"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure answers 51 too, so 51 means the payment is not confirmed
                // rather than refused.
                receiver.onFinished(51, SDKManager.jsonMsg("网络异常~"));
            }
        });
    }
}
