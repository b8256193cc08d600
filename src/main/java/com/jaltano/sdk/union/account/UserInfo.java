/*
 * Holds the logged-in account's uid, token, name and password in plain fields, and builds the JSON
 * object that a login result carries.
 */
package com.jaltano.sdk.union.account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private String uid;
	private String accessToken;
	private String userName;
	private String password;

	/**
	 * user_name and authorize_code are always put, the keys MainActivity reads, while uid is added
	 * only when non-empty; a JSONException is printed and the partly filled object is still
	 * returned.
	 */
	public static JSONObject makeLoginResponse(String uid, String userName, String authorizeCode) {
		JSONObject json = new JSONObject();
		try {
			json.put("user_name", userName);
			json.put("authorize_code", authorizeCode);
			if (!TextUtils.isEmpty(uid)) {
				json.put("uid", uid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
