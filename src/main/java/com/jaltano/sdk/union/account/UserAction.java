/*
 * Sends the SDK's account requests (password and token login, account and phone registration, SMS
 * codes, password reset and change, phone binding, real-name checks) to remote HTTP endpoints
 * through the shared async client. Each reply becomes a numeric result code plus a JSONObject
 * passed to the caller's ICallback. Most methods follow one path: read the app key, channel and a
 * unix time from SDKManager and Time, build an ordered query-style string, hash it with
 * Cryptography.md5 into a sign field, post the fields, then parse the reply's ret field, where 1
 * means success and a missing ret counts as failure. Each method returns before the reply arrives,
 * so results exist only inside the callback. Accounts whose names end in ".s" are routed to a
 * second host through isPointS.
 */
package com.jaltano.sdk.union.account;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.iapi.IUserAction;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.network.RetryRequest;
import com.jaltano.sdk.union.util.Cryptography;
import com.jaltano.sdk.union.util.HttpParam;
import com.jaltano.sdk.union.util.Time;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAction implements IUserAction {
	/**
	 * Tag for the lines written straight to android.util.Log; the common Log helper used elsewhere
	 * in this class takes only a message.
	 */
	private static final String TAG = "VENDOR";

	private static UserInfo userInfo;
	private static UserAction instance;

	static {
		// Built once when the class loads, through the private constructor below, so every
		// getInstance call returns this same object and no other instance can be made.
		instance = new UserAction();
	}

	public static UserAction getInstance() {
		return instance;
	}

	private UserAction() {
	}

	/**
	 * Signs and posts a user-name and password login. The signed string lists jh_app_id,
	 * jh_channel, password, user_name and time in that order without URL-encoding, while the
	 * posted params carry the same values plus the hex sign. For app key A, channel C, password p,
	 * user u and time T the string is jh_app_id=A&jh_channel=C&password=p&user_name=u&time=T, and
	 * changing that order or set of fields changes the sign sent. The callback gets 0 with the
	 * response built by UserInfo.makeLoginResponse, or 1 with a msg object.
	 */
	@Override
	public void login(final String userName, String pass, final ICallback callback) {
		String appId = SDKManager.getInstance().getAppKey();
		String channel = SDKManager.getInstance().getChannelId();
		String time = Time.unixTime();
		String message = "jh_app_id=" + appId + "&jh_channel=" + channel + "&password=" + pass + "&user_name=" + userName + "&time=" + time;
		String sign = Cryptography.md5(message);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appId);
		params.put("user_name", userName);
		params.put("jh_channel", channel);
		params.put("password", pass);
		params.put("time", time);
		params.put("sign", sign);
		Log.i("sign: " + sign);

		String loginUrl = "https://oauth.sdk-vendor.example/oauth/authorize";
		// Names ending in ".s" go to the second authorize host; isPointS calls length on the name,
		// so a null userName throws here before any request is sent.
		if (isPointS(userName)) {
			loginUrl = "https://oauth2.sdk-vendor.example/oauth/authorize";
		}
		Log.d(loginUrl);
		// The request is tagged "login", the same tag tokenLogin uses for its request.
		AsyncHttpClientInstance.postWithTag(loginUrl, params, "login", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {

				Log.e("request to server fail. \nstatusCode=" + statusCode + "\nresponseString=" + responseString);
				// Network and non-2xx failures end with code 1 and a fixed message from jsonData,
				// so the caller sees the same shape as a server rejection.
				callback.onFinished(1, jsonData("网络异常~"));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				android.util.Log.i(TAG, "statusCode: " + statusCode + ", json response: " + responseString);
				try {
					JSONObject json = new JSONObject(responseString);
					// A reply without ret reads as 0 and is treated as a rejection, not a success.
					int ret = json.optInt("ret", 0);

					if (ret == 1) {
						// getString throws when content is absent, which lands in the catch below
						// and reports code 1 instead of a success with no content.
						String content = json.getString("content");
						callback.onFinished(0,
								UserInfo.makeLoginResponse(null, userName, content));
					} else {
						JSONObject errJson = new JSONObject();
						// The server's own msg is passed through when present; the fixed text is
						// only a fallback.
						errJson.put("msg", json.optString("msg", "~登录失败~喵"));
						callback.onFinished(1, errJson);
					}
				} catch (Exception e) {
					// Any parse or build failure, including a body that is not JSON, still ends in
					// exactly one callback with code 1.
					e.printStackTrace();
					Log.e("parser server response json exception, error=" + e.getMessage());
					callback.onFinished(1, jsonData("登录失败"));
				}
			}
		});
	}

	//token登录
	public void tokenLogin(final String userName, String token, final ICallback callback) {
		// Exchanges an access token for a login without time or sign; the channel goes under
		// jh_channel_id rather than the jh_channel key used by login. Reply handling matches
		// login: 0 with UserInfo.makeLoginResponse built from the passed userName and the reply's
		// content, otherwise 1 with a msg.
		RequestParams params = new RequestParams();
		params.put("access_token", token);
		params.put("jh_channel_id", SDKManager.getInstance().getChannelId());

		String loginUrl = "https://oauth.sdk-vendor.example/oauth/tokenAuthorize";
		AsyncHttpClientInstance.postWithTag(loginUrl, params, "login", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {

				Log.e("request to server fail. \nstatusCode=" + statusCode + "\nresponseString=" + responseString);
				callback.onFinished(1, jsonData("网络异常~"));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				android.util.Log.i(TAG, "statusCode: " + statusCode + ", json response: " + responseString);
				try {
					JSONObject json = new JSONObject(responseString);
					int ret = json.optInt("ret", 0);

					if (ret == 1) {
						String content = json.getString("content");
						callback.onFinished(0,
								UserInfo.makeLoginResponse(null, userName, content));
					} else {
						JSONObject errJson = new JSONObject();
						errJson.put("msg", json.optString("msg", "~登录失败~喵"));
						callback.onFinished(1, errJson);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("parser server response json exception, error=" + e.getMessage());
					callback.onFinished(1, jsonData("登录失败"));
				}
			}
		});
	}

	/**
	 * Wraps a message as a msg field. The key is first written as empty, so a null or empty msg
	 * still yields a msg field holding "". JSONObject.put declares JSONException, which the empty
	 * catch absorbs, returning whatever was already written.
	 */
	public JSONObject jsonData(String msg){
		JSONObject object = new JSONObject();
		try {
			object.put("msg","");
			if (!TextUtils.isEmpty(msg)){
				object.put("msg",msg);
			}
		}catch (Exception e){
		}
		return object;
	}

	/**
	 * Empty body: nothing is sent and no callback is made.
	 */
	@Override
	public void logout() {
	}

	/**
	 * Empty body, like logout.
	 */
	@Override
	public void switchAccount() {
	}

	@Override
	public void signUp(String username, String password, boolean isPointS, final ICallback callback) {
		// Registers a user name and password. The signed string URL-encodes extra_data, app id,
		// channel and time but puts password and user name in raw, and includes the jh_sign salt,
		// which is never posted. The order extra_data, jh_app_id, jh_channel, jh_sign, password,
		// time, user_name feeds the hash, so any change to order or encoding changes the sign.
		// Here the caller's isPointS flag, not the name's suffix, picks the host.
		final String appId = SDKManager.getInstance().getAppKey();
		final String channel = SDKManager.getInstance().getChannelId();
		final String time = Time.unixTime();
		String message = null;
		// Holds the device fields that travel as extra_data; the keys match the ten that
		// getDeviceInfo builds, including jh_channel, which is also posted as its own field.
		HashMap<String, Object> extra = new HashMap<String, Object>();

		extra.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());
		extra.put("android_version", SDKManager.getInstance().getAndroidVersion());
		extra.put("device_id", SDKManager.getInstance().getDeviceId());
		extra.put("device_name", SDKManager.getInstance().getDeviceName());
		extra.put("imei", SDKManager.getInstance().getIMEI());
		extra.put("ad_id", SDKManager.getInstance().getADID());
		extra.put("and_id", SDKManager.getInstance().getAndroidID());
		extra.put("os", "Android");
		extra.put("jh_channel", SDKManager.getInstance().getChannelId());
		extra.put("sdk_version", SDKManager.getInstance().getMySDKVersion());
		final String extraData = HttpParam.map2JsonString(extra);
		android.util.Log.d(TAG, "extra: " + extraData);

		android.util.Log.d(TAG, "map2JsonString: " + HttpParam.map2JsonString(extra));
		try {
			message = "extra_data=" + URLEncoder.encode(HttpParam.map2JsonString(extra), "UTF-8")
					+ "&jh_app_id=" + URLEncoder.encode(appId, "UTF-8") + "&jh_channel="
					+ URLEncoder.encode(channel, "UTF-8") + "&jh_sign=" + "YOUR_SIGN_SALT" + "&password=" + password
					+ "&time=" + URLEncoder.encode(time, "UTF-8") + "&user_name="
					+ username;
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run; if it did, message would still be null when hashed below.
			e.printStackTrace();
		}
		final String sign = Cryptography.md5(message);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appId);
		params.put("jh_channel", channel);
		params.put("extra_data", extraData);
		params.put("user_name", username);
		params.put("password", password);
		params.put("time", time);
		params.put("sign", sign);

		String regUrl = "https://oauth.sdk-vendor.example/user/userRegV3";
		if (isPointS) {
			regUrl = "https://oauth2.sdk-vendor.example/user/userRegV3/slave";
		}
		Log.d(regUrl);
		AsyncHttpClientInstance.postWithTag(regUrl, params, "sign_up", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String resStr, Throwable throwable) {
				android.util.Log.d(TAG, "sign up request fail. \nstatusCode: " + statusCode
						+ "\nresponseString: " + resStr + "\nerror: " + throwable);
				// Network failure reports 11, the same code as a server rejection, so callers can
				// tell them apart only by msg.
				callback.onFinished(11, MyCommon.jsonMsg("网络出错啦~"));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String resStr) {
				android.util.Log.d(TAG, "server response: " + resStr);
				try {
					JSONObject json = new JSONObject(resStr);
					int ret = json.optInt("ret", 0);

					if (ret == 1) {
						JSONObject content = new JSONObject();
						content.put("user_name", username);
						content.put("password", password);
						android.util.Log.i(TAG, "user_name: " + username);
						// Success reports 10 and hands back the submitted user name and password,
						// not anything read from the reply.
						callback.onFinished(10, content);
					} else {
						JSONObject content = new JSONObject();
						content.put("msg", json.optString("msg", "注册失败"));

						callback.onFinished(11, content);
					}
				} catch (Exception e) {
					android.util.Log.d(TAG, "sign up parse server json data exception, error=" + e.getMessage());
					e.printStackTrace();
					callback.onFinished(11, MyCommon.jsonMsg("注册异常~"));
				}
			}

		});

	}

	@Override
	public void getQuickSignUpInfo(final ICallback callback) {
		// Asks the server to generate a user name and password for quick registration. Signing
		// follows signUp without the credential fields: extra_data, jh_app_id, jh_channel,
		// jh_sign, time, with everything but the salt URL-encoded. The target URL comes from
		// RetryRequest instead of being fixed here.
		final String appId = SDKManager.getInstance().getAppKey();
		final String channel = SDKManager.getInstance().getChannelId();
		final String time = Time.unixTime();
		String message = null;
		HashMap<String, Object> extra = new HashMap<String, Object>();

		extra.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());
		extra.put("android_version", SDKManager.getInstance().getAndroidVersion());
		extra.put("device_id", SDKManager.getInstance().getDeviceId());
		extra.put("device_name", SDKManager.getInstance().getDeviceName());
		extra.put("imei", SDKManager.getInstance().getIMEI());
		extra.put("ad_id", SDKManager.getInstance().getADID());
		extra.put("and_id", SDKManager.getInstance().getAndroidID());
		extra.put("os", "Android");
		extra.put("jh_channel", SDKManager.getInstance().getChannelId());
		extra.put("sdk_version", SDKManager.getInstance().getMySDKVersion());
		final String extraData = HttpParam.map2JsonString(extra);
		android.util.Log.d(TAG, "extra: " + extraData);

		try {
			message = "extra_data=" + URLEncoder.encode(extraData, "UTF-8")
					+ "&jh_app_id=" + URLEncoder.encode(appId, "UTF-8") + "&jh_channel="
					+ URLEncoder.encode(channel, "UTF-8") + "&jh_sign=" + "YOUR_SIGN_SALT"
					+ "&time=" + URLEncoder.encode(time, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		android.util.Log.d(TAG, "sign up, message: \n" + message);
		final String sign = Cryptography.md5(message);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appId);
		params.put("jh_channel", channel);
		params.put("extra_data", extraData);
		params.put("time", time);
		params.put("sign", sign);

		String url = RetryRequest.getInstance().getSign_Up_Info_Url();
		Log.d(url);
		AsyncHttpClientInstance.postWithTag(url, params, "get_sign_up_info", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String resStr, Throwable throwable) {
				android.util.Log.d(TAG, "sign up request fail. \nstatusCode: " + statusCode
						+ "\nresponseString: " + resStr + "\nerror: " + throwable);
				callback.onFinished(11, MyCommon.jsonMsg("获取注册信息失败~"));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String resStr) {
				android.util.Log.d(TAG, "server response: " + resStr);
				try {
					JSONObject json = new JSONObject(resStr);
					int ret = json.optInt("ret", 0);

					if (ret == 1) {
						String content = json.getString("content");
						// The pipe is escaped because split takes a regex, where a bare | would
						// split between every character. A content of u123|p456 yields user_name
						// u123 and password p456; with no pipe, parts[1] throws and the catch
						// reports 11.
						String[] parts = content.split("\\|");

						String username = parts[0];
						String password = parts[1];

						JSONObject result = new JSONObject();
						result.put("user_name", username);
						result.put("password", password);
						android.util.Log.i(TAG, "user_name: " + username);
						callback.onFinished(10, result);
					} else {
						JSONObject result = new JSONObject();
						result.put("msg", json.optString("msg", "木有加载粗来"));

						// Rejection, bad JSON and network failure all report 11, each with its own
						// msg text.
						callback.onFinished(11, result);
					}
				} catch (Exception e) {
					android.util.Log.d(TAG, "sign up parse server json data exception, error=" + e.getMessage());
					e.printStackTrace();
					callback.onFinished(11, MyCommon.jsonMsg("获取注册信息异常~"));
				}
			}

		});

	}

	@Override
	public void quitSignUp(final ICallback callback) {

	}

	@Override
	public void requestSMSCode(String tel_num, String type, final ICallback callback) {
		// Requests an SMS code for a phone number; type is passed through unchanged and is part of
		// the sign. Only the app id is URL-encoded in the signed string; tel_num, type and time go
		// in raw.
		String time = Time.unixTime();
		String appId = SDKManager.getInstance().getAppKey();

		String message = null;
		try {
			message = "jh_app_id=" + URLEncoder.encode(appId, "UTF-8") + "&tel_num=" + tel_num
					+ "&type=" + type + "&jh_sign=" + "YOUR_SIGN_SALT" + "&time=" + time;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sign = Cryptography.md5(message);

		android.util.Log.i(TAG, "message: " + message);
		android.util.Log.i(TAG, "sign: " + sign);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appId);
		params.put("tel_num", tel_num);
		params.put("type", type);
		params.put("time", time);
		params.put("sign", sign);

		String sendCodeUrl = "https://oauth.sdk-vendor.example/user/sendCode";
		// SDK type 3 uses a separate send-code path on the same host.
		if (SDKManager.getMySdkType() == 3) {
			sendCodeUrl = "https://oauth.sdk-vendor.example/user/yhSendCode";
		}

		AsyncHttpClientInstance.post(sendCodeUrl, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String resStr, Throwable error) {
				android.util.Log.i(TAG, "requestSMSCode onFailure, maybe net work is unreachable. error: " + resStr);
				callback.onFinished(170, MyCommon.jsonMsg("网络出错啦~"));

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String resStr) {
				android.util.Log.i(TAG, "requestSMSCode, server response: " + resStr);
				try {
					JSONObject serverResponse = new JSONObject(resStr);
					int ret = serverResponse.optInt("ret", 0);
					// On success the reply's content goes back under sms_code with 22; otherwise
					// msg goes back with 21. Unreadable JSON gives 240 and network failure 170.
					JSONObject data = new JSONObject();
					if (ret == 1) {
						data.put("sms_code", serverResponse.optString("content"));
						callback.onFinished(22, data);
					} else {
						data.put("msg", serverResponse.optString("msg", "木有拿到验证码~"));
						callback.onFinished(21, data);
					}

				} catch (Exception e) {
					callback.onFinished(240, MyCommon.jsonMsg("网络异常~"));
				}
			}
		});
	}

	@Override
	public void validateSMSCode(String tel_num, String sms_code, final ICallback callback) {
		String time = Time.unixTime();
		// Uses the fixed app id "999" instead of the key from SDKManager, in both the signed
		// string and the posted fields.
		String appId = "999";

		String message = null;
		try {
			message = "code=" + sms_code + "&jh_app_id=" + URLEncoder.encode(appId, "UTF-8")
					+ "&tel_num=" + tel_num
					+ "&jh_sign=" + "YOUR_SIGN_SALT"
					+ "&time=" + URLEncoder.encode(time, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sign = Cryptography.md5(message);

		android.util.Log.i(TAG, "message: " + message);
		android.util.Log.i(TAG, "sign: " + sign);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appId);
		params.put("code", sms_code);
		params.put("tel_num", tel_num);
		params.put("time", time);
		params.put("sign", sign);

		AsyncHttpClientInstance.post("https://oauth.sdk-vendor.example/user/checkCode", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String stringBody) {
				android.util.Log.i(TAG, "validateSMSCode, response: " + stringBody);
				try {
					JSONObject serverResponse = new JSONObject(stringBody);
					int ret = serverResponse.optInt("ret", 0);

					if (ret == 1) {
						// Success reports 24 with null data, so a callback must not read the
						// object on this code; rejection gives 23 with the server msg, bad JSON
						// 240, network failure 170.
						callback.onFinished(24, null);
					} else {
						JSONObject json = new JSONObject();
						json.put("msg", serverResponse.optString("msg", "验证码不对啊~"));
						callback.onFinished(23, json);
					}
				} catch (Exception e) {
					callback.onFinished(240, MyCommon.jsonMsg("网络异常~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				android.util.Log.i(TAG, "validateSMSCode, error: " + responseString);
				callback.onFinished(170, MyCommon.jsonMsg("网络异常~"));
			}
		});
	}

	@Override
	public void resetPassword(String tel_num, String sms_code, String pass, final ICallback callback) {
		String time = Time.unixTime();
		// Sets a new password by phone number and SMS code, with the same fixed app id as
		// validateSMSCode. The signed order is code, jh_app_id, tel_num, password, jh_sign, time;
		// results are 26 with a fixed message, 25 with the server msg, 240 on bad JSON and 170 on
		// network failure.
		String appId = "999";

		String message = null;
		try {
			message = "code=" + sms_code + "&jh_app_id=" + URLEncoder.encode(appId, "UTF-8")
					+ "&tel_num=" + tel_num + "&password=" + pass
					+ "&jh_sign=" + "YOUR_SIGN_SALT"
					+ "&time=" + URLEncoder.encode(time, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sign = Cryptography.md5(message);

		android.util.Log.i(TAG, "sign: " + sign);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appId);
		params.put("code", sms_code);
		params.put("password", pass);
		params.put("tel_num", tel_num);
		params.put("time", time);
		params.put("sign", sign);

		AsyncHttpClientInstance.post("https://oauth.sdk-vendor.example/user/changeUserInfo", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String stringBody) {
				android.util.Log.i(TAG, "resetPassword, response: " + stringBody);
				try {
					JSONObject serverResponse = new JSONObject(stringBody);
					int ret = serverResponse.optInt("ret", 0);

					if (ret == 1) {
						callback.onFinished(26, MyCommon.jsonMsg("重置密码成功"));
					} else {
						JSONObject json = new JSONObject();
						json.put("msg", serverResponse.optString("msg", "重置密码粗错啦~"));
						callback.onFinished(25, json);
					}
				} catch (Exception e) {
					callback.onFinished(240, MyCommon.jsonMsg("重置密码异常~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				android.util.Log.i(TAG, "resetPassword, error: " + responseString);
				callback.onFinished(170, MyCommon.jsonMsg("网络异常~"));
			}
		});

	}

	public void unionResetPassword(final String username, String currentPwd, String newPwd, final ICallback callback) {

		// Changes a password given the current one. Unlike the other signed calls, the string
		// carries no app id, channel or salt: only cur_password, new_password, time and user_name,
		// raw and in that order.
		final String time = Time.unixTime();

		String message = "cur_password=" + currentPwd +
				"&new_password=" + newPwd +
				"&time=" + time +
				"&user_name=" + username;
		String sign = Cryptography.md5(message);
		Log.i("sign: " + sign);

		RequestParams params = new RequestParams();
		params.put("user_name", username);
		params.put("cur_password", currentPwd);
		params.put("new_password", newPwd);
		params.put("time", time);
		params.put("sign", sign);

		String url = "https://oauth.sdk-vendor.example/user/userChangePwd";
		if (isPointS(username)) {
			url = "https://oauth2.sdk-vendor.example/user/userChangePwd";
		}
		Log.d(url);

		AsyncHttpClientInstance.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String stringBody) {
				Log.i("unionResetPassword, server response: " + stringBody);
				try {
					JSONObject json = new JSONObject(stringBody);
					int ret = json.optInt("ret", 0);

					JSONObject msg = new JSONObject();
					if (ret == 1) {
						// On success the reply's content text, not a fixed message, goes back as
						// msg with 26; rejection passes the server msg with 25, which is empty
						// when the reply has none.
						msg.put("msg", json.optString("content"));
						callback.onFinished(26, msg);
					} else {
						msg.put("msg", json.optString("msg"));
						callback.onFinished(25, msg);
					}
				} catch (Exception e) {
					callback.onFinished(240, MyCommon.jsonMsg("修改异常~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				error.printStackTrace();
				Log.e("unionResetPassword, partner server error: " + responseString);
				callback.onFinished(170, MyCommon.jsonMsg("网络异常~"));
			}
		});

	}

	@Override
	public void telNumLogin(String telNum, String smsCode, final ICallback callback) {
		// Logs in with a phone number and SMS code; no time or sign is sent, and the channel goes
		// under jh_channel_id.
		final String appKey = SDKManager.getInstance().getAppKey();
		final String channelID = SDKManager.getInstance().getChannelId();

		RequestParams param = new RequestParams();
		param.put("tel_num", telNum);
		param.put("code", smsCode);
		param.put("jh_app_id", appKey);
		param.put("jh_channel_id", channelID);

		AsyncHttpClientInstance.postWithTag("https://oauth.sdk-vendor.example/oauth/smsAuthorize", param, "tel_login", new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String stringBody) {
				android.util.Log.i(TAG, "resetPassword, response: " + stringBody);
				try {
					JSONObject serverResponse = new JSONObject(stringBody);
					int ret = serverResponse.optInt("ret", 0);

					if (ret == 1) {
						JSONObject content = serverResponse.optJSONObject("content");
						// Success reports 7 with the reply's content object, which is null when
						// content is missing or not an object; every failure, including network
						// errors and bad JSON, reports 8 with a msg.
						callback.onFinished(7, content);
					} else {
						String msg = serverResponse.optString("msg", "登录失败");
						callback.onFinished(8, MyCommon.jsonMsg(msg));
					}
				} catch (Exception e) {
					callback.onFinished(8, MyCommon.jsonMsg("登录失败"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				android.util.Log.i(TAG, "resetPassword, error: " + responseString);
				callback.onFinished(8, MyCommon.jsonMsg("登录失败,网络异常~"));
			}
		});
	}

	@Override
	public void telNumReg(String telNum, String smsCode, final ICallback callback) {
		String time = Time.unixTime();
		// Registers by phone number and SMS code, taking extra_data from getDeviceInfo. The sign
		// covers code, extra_data, jh_app_id, jh_channel, jh_sign, tel_num, time in that order,
		// all URL-encoded except the salt and the phone number.
		String appKey = SDKManager.getInstance().getAppKey();
		String channelID = SDKManager.getInstance().getChannelId();
		String extraData = HttpParam.map2JsonString(getDeviceInfo());

		String message = null;
		try {
			message = "code=" + URLEncoder.encode(smsCode, "UTF-8") +
					"&extra_data=" + URLEncoder.encode(extraData, "UTF-8") +
					"&jh_app_id=" + URLEncoder.encode(appKey, "UTF-8") +
					"&jh_channel=" + URLEncoder.encode(channelID, "UTF-8") +
					"&jh_sign=" + "YOUR_SIGN_SALT" +
					"&tel_num=" + telNum +
					"&time=" + URLEncoder.encode(time, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sign = Cryptography.md5(message);

		android.util.Log.i(TAG, "message: " + message);
		android.util.Log.i(TAG, "sign: " + sign);

		RequestParams param = new RequestParams();
		param.put("tel_num", telNum);
		param.put("code", smsCode);
		param.put("extra_data", extraData);
		param.put("time", time);
		param.put("jh_app_id", appKey);
		param.put("jh_channel", channelID);
		param.put("sign", sign);

		AsyncHttpClientInstance.postWithTag("https://oauth.sdk-vendor.example/user/smsReg", param, "tel_reg", new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String stringBody) {
				android.util.Log.i(TAG, "resetPassword, response: " + stringBody);
				try {
					JSONObject json = new JSONObject(stringBody);
					int ret = json.optInt("ret", 0);

					if (ret == 1) {
						JSONObject content = json.optJSONObject("content");
						// Success reports 13 with the reply's content object, null if absent or
						// not an object; any failure reports 14 with a msg.
						callback.onFinished(13, content);
					} else {
						String msg = json.optString("msg", "手机号注册失败啦~");
						callback.onFinished(14, MyCommon.jsonMsg(msg));
					}
				} catch (Exception e) {
					callback.onFinished(14, MyCommon.jsonMsg("手机号注册失败啦~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				android.util.Log.i(TAG, "resetPassword, error: " + responseString);
				callback.onFinished(14, MyCommon.jsonMsg("注册失败,网络异常~"));
			}
		});
	}

	//账号绑定手机号
	@Override
	public void bindTel(final String user_name, String tel_num, String code, final ICallback callback) {
		// Binds a phone number to an account. The signed string is tel_num, user_name, code, time
		// with no salt or app id, and the same four fields plus sign are posted.
		String time = Time.unixTime();
		String message = "tel_num=" + tel_num +
				"&user_name=" + user_name +
				"&code=" + code +
				"&time=" + time;
		Log.d("message = " + message);

		final String sign = Cryptography.md5(message);

		RequestParams params = new RequestParams();
		params.put("tel_num", tel_num);//电话
		params.put("user_name", user_name);//用户名
		params.put("code", code);//验证码
		params.put("time", time);//时间戳
		params.put("sign", sign);//签名

		Log.d("params = " + params.toString());
		String url = "https://oauth.sdk-vendor.example/user/bindTel";
		if (isPointS(user_name)) {
			url = "https://oauth2.sdk-vendor.example/user/bindTel";
		}
		Log.d(url);

		AsyncHttpClientInstance.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int code, Header[] headers, String result) {
				Log.i("bind tel, partner server response: " + result);
				try {
					JSONObject json = new JSONObject(result);
					int ret = json.optInt("ret", 0);

					JSONObject msg = new JSONObject();
					// The reply's msg, empty if missing, goes back in both branches: 32 on
					// success, 33 on rejection; bad JSON gives 240 and network failure 170.
					msg.put("msg", json.optString("msg"));

					if (ret == 1) {
						callback.onFinished(32, msg);
					} else {
						callback.onFinished(33, msg);
					}
				} catch (Exception e) {
					callback.onFinished(240, MyCommon.jsonMsg("绑定异常~"));
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, String result, Throwable error) {
				error.printStackTrace();
				Log.e("bind tel, partner server response: " + result);
				callback.onFinished(170, MyCommon.jsonMsg("网络异常~"));
			}
		});
	}

	//账号解绑手机号
	public void unBindTel(String tel_num, String code, final ICallback callback) {
		// Unbinding relies on the logged-in user's access token held by UserManager instead of a
		// sign. With no token it reports 514 at once and sends nothing; a server rejection also
		// uses 514, and success uses 513.
		String token = UserManager.getInstance().getUserInfo().getAccessToken();
		if (TextUtils.isEmpty(token)) {//token为空
			callback.onFinished(514,
					SDKManager.jsonMsg("用户信息异常 , 请重新登陆 再试"));
			return;
		}

		RequestParams params = new RequestParams();
		params.put("tel_num", tel_num);//电话
		params.put("code", code);//验证码
		params.put("access_token", token);//access_token

		Log.d("params = " + params.toString());
		String url = "https://oauth.sdk-vendor.example/user/unbindTel";
		// The host choice reads the user name from the same UserInfo the token came from.
		if (isPointS(UserManager.getInstance().getUserInfo().getUserName())) {
			url = "https://oauth2.sdk-vendor.example/user/unbindTel";
		}
		Log.d(url);

		AsyncHttpClientInstance.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int code, Header[] headers, String result) {
				Log.i("unbind tel, vendor server response: " + result);
				try {
					JSONObject json = new JSONObject(result);
					int ret = json.optInt("ret", 0);

					JSONObject msg = new JSONObject();
					msg.put("msg", json.optString("msg"));

					if (ret == 1) {
						callback.onFinished(513, msg);
					} else {
						callback.onFinished(514, msg);
					}
				} catch (Exception e) {
					callback.onFinished(240, MyCommon.jsonMsg("解绑异常~"));
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, String result, Throwable error) {
				error.printStackTrace();
				Log.e("bind tel, partner server response: " + result);
				callback.onFinished(170, MyCommon.jsonMsg("网络异常~"));
			}
		});
	}

	/**
	 * Names request keys and type values as constants. The methods in this class write their keys
	 * as string literals, so editing a value here does not alter any request they send. Both
	 * username and user_name appear because realName and checkRealName post the account under
	 * username while the other calls use user_name.
	 */
	public static class PARAMS {
		public static final String SIGN = "sign";
		public static final String SALT = "jh_sign";
		public static final String USER_NAME = "user_name";
		public static final String CURRENT_PASSWORD = "cur_password";
		public static final String NEW_PASSWORD = "new_password";
		public static final String TEL_NUM = "tel_num";
		public static final String TOKEN = "access_token";
		public static final String CODE = "code";
		public static final String TIME = "time";
		public static final String USERNAME = "username";
		public static final String TYPE = "type";
		public static final String TYPE_BIND = "bind";
		public static final String TYPE_UNBIND = "unbind";
		public static final String TYPE_RESET = "reset";
		public static final String NAME = "name";
		public static final String ID_CARD = "id";
		public static final String SMS_REG = "smsreg";
		public static final String SMS_LOGIN = "smslogin";
	}

	//查询手机号绑定状态
	public void checkBoundPhone(String user_name, final ICallback callback) {
		// Queries whether an account has a phone bound, sending only user_name with no sign. The
		// outcome is chosen by matching the reply's msg text exactly against two fixed phrases,
		// giving 34 or 35 with null data; any other msg returns 0 with that msg, so a change in
		// the server's wording falls into 0.
		RequestParams params = new RequestParams();
		params.put("user_name", user_name);//用户名

		AsyncHttpClientInstance.post("https://oauth.sdk-vendor.example/user/checkBindTel", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int code, Header[] headers, String result, Throwable error) {
				error.printStackTrace();
				Log.e("checkBoundPhone, partner server response: " + result);
				try {
					JSONObject data = new JSONObject();
					data.put("msg", "访问失败");
					// Network failure reports -1, the same code as an unreadable reply.
					callback.onFinished(-1, data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int code, Header[] headers, String resultJson) {
				Log.d("checkBoundPhone, response = " + resultJson);
				try {
					JSONObject json = new JSONObject(resultJson);
					// Called only for its side effect: a reply without ret throws JSONException
					// and reports -1, as does a missing msg.
					json.getString("ret");
					String msg = json.getString("msg");

					if (msg.equals("账号未绑定但刚注册")) {
						callback.onFinished(34, null);
					} else if (msg.equals("账号已绑定")) {
						callback.onFinished(35, null);
					} else {
						JSONObject data = new JSONObject();
						data.put("msg", msg);
						callback.onFinished(0, data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFinished(-1, MyCommon.jsonMsg("访问失败"));
				}
			}
		});
	}


	//实名
	public void realName(final String username, String name, String id_card, String password,
						 final ICallback callback) {
		// Submits a real name and ID number for the account, with the password for verification,
		// keyed by username and without a sign. Success returns 36 with a fixed message;
		// rejection, bad JSON and network failure all return 37.
		RequestParams params = new RequestParams();
		params.put("username", username);//用户名
		params.put("name", name);//真实姓名
		params.put("id", id_card);//身份证号码
		params.put("password", password);//用户密码用来验证

		String url = "https://oauth.sdk-vendor.example/user/bindReal";
		if (isPointS(username)) {
			url = "https://oauth2.sdk-vendor.example/user/bindReal";
		}
		Log.d(url);

		AsyncHttpClientInstance.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String resultJson) {
				Log.i("realName, server response: " + resultJson);
				try {
					JSONObject json = new JSONObject(resultJson);
					int ret = json.optInt("ret", 0);

					JSONObject msg = new JSONObject();
					msg.put("msg", json.optString("msg"));

					if (ret == 1) {
						callback.onFinished(36, MyCommon.jsonMsg("实名认证成功"));
					} else {
						callback.onFinished(37, msg);
					}

				} catch (Exception e) {
					callback.onFinished(37, MyCommon.jsonMsg("实名认证异常~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String resultJson, Throwable error) {
				error.printStackTrace();
				Log.i("realName, server response: " + resultJson);
				callback.onFinished(37, MyCommon.jsonMsg("网络异常~"));
			}
		});
	}

	//查询实名状态
	public void checkRealName(final String userName, final ICallback callback) {
		RequestParams params = new RequestParams();
		params.put("username", userName);//用户名

		// Reads account details with a GET, again keyed by username, on the host isPointS picks.
		String url = "https://oauth.sdk-vendor.example/user/info";
		if (isPointS(userName)) {
			url = "https://oauth2.sdk-vendor.example/user/info";
		}
		Log.d(url);

		AsyncHttpClientInstance.get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String resultJson) {
				Log.d("checkBoundPhone, response = " + resultJson);
				try {
					JSONObject json = new JSONObject(resultJson);
					// optInt without a default yields 0 for a missing ret, so such a reply counts
					// as failure and the whole reply JSON goes back with 39.
					int ret = json.optInt("ret");
					json.optString("msg");

					if (ret == 1) {
						String user_name = "";
						String name = "";
						String id = "";
						String tel = "";

						// content is null when the reply lacks an object there; the has call then
						// throws and the catch reports 39 with null data.
						JSONObject content = json.optJSONObject("content");

						// Missing real, tel or user_name leave their fields as empty strings, so a
						// success always carries all five keys; open_real defaults to false as
						// isOpen.
						if (content.has("real")) {
							JSONObject real = content.getJSONObject("real");
							name = real.optString("name");
							id = real.optString("id");
						}

						if (content.has("tel")) {
							tel = content.optString("tel");
						}

						if (content.has("user_name")) {
							user_name = content.optString("user_name");
						}

						boolean isOpen = content.optBoolean("open_real", false);

						JSONObject data = new JSONObject();
						data.put("user_name", user_name);
						data.put("name", name);
						data.put("id", id);
						data.put("tel", tel);
						data.put("isOpen", isOpen);
						callback.onFinished(38, data);

					} else {
						// Rejection passes the server's whole reply, while exceptions and network
						// failures pass null, so a code-39 handler must allow for both.
						callback.onFinished(39, json);
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onFinished(39, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String resultJson, Throwable error) {
				error.printStackTrace();
				Log.e("checkRealName, server response: " + resultJson);
				callback.onFinished(39, null);
			}
		});

	}

	//判断是否是点S的账号
	private boolean isPointS(String userName) {
		// True when the name has at least two characters and its last two are ".s". For "abc.s"
		// (length 5) the substring from 3 to 5 is ".s", so true; "a" fails the length test before
		// substring could go out of range; a null name throws.
		return userName.length() > 1 &&
				userName.substring(userName.length() - 2, userName.length()).equals(".s");
	}

	private HashMap<String, Object> getDeviceInfo() {
		// Builds a new map on each call with the same ten device and SDK fields that signUp and
		// getQuickSignUpInfo fill inline, read from SDKManager at that moment.
		HashMap<String, Object> extra = new HashMap<>();

		extra.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());
		extra.put("android_version", SDKManager.getInstance().getAndroidVersion());
		extra.put("device_id", SDKManager.getInstance().getDeviceId());
		extra.put("device_name", SDKManager.getInstance().getDeviceName());
		extra.put("imei", SDKManager.getInstance().getIMEI());
		extra.put("ad_id", SDKManager.getInstance().getADID());
		extra.put("and_id", SDKManager.getInstance().getAndroidID());
		extra.put("os", "Android");
		extra.put("jh_channel", SDKManager.getInstance().getChannelId());
		extra.put("sdk_version", SDKManager.getInstance().getMySDKVersion());

		return extra;
	}

	public String generatePassword(String pass) {
		// Hashes twice: the password is followed by its own MD5 digest and that whole string is
		// hashed again, so for "abc" the input to the second hash is "abc" then md5("abc"). No
		// salt or time is mixed in here.
		String prefix = Cryptography.md5(pass);
		return Cryptography.md5(pass + prefix);
	}

}
