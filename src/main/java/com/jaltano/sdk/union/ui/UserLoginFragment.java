/*
 * Runs the login screen. The login button checks the two fields and calls login. The sign-up
 * button runs signUp, which fetches generated credentials, registers them, then passes them to the
 * same login. On success, login stores the name and password on the shared UserInfo and answers
 * the host ActivityContainer with code 0; after a sign-up it then shows SignUpPromptFragment so
 * the player sees the new credentials. Every callback first checks isAdded, because a reply can
 * arrive after the fragment has left its activity.
 */
package com.jaltano.sdk.union.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.res.UIManager;

import org.json.JSONObject;

/**
 * Login with user name and password, or a quick sign-up that logs the new account in.
 */
public class UserLoginFragment extends Fragment {
	private EditText etUserName, etUserPass;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(UIManager.getLayout(getActivity(), "bn_fragment_user_login"), container, false);
		etUserName = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_etx_user_name"));
		etUserPass = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_etx_user_pass"));
		// Prefills the last used name; the password field stays empty.
		etUserName.setText(UserManager.getInstance().getLastUserName(getActivity()));
		view.findViewById(UIManager.getID(getActivity(), "bn_btn_user_login")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the name is trimmed, so leading or trailing spaces in a password are sent
				// as typed.
				String name = etUserName.getText().toString().trim();
				String pass = etUserPass.getText().toString();
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
					MyCommon.showText(getActivity(), "请输入账号和密码");
					return;
				}
				login(name, pass, false);
			}
		});
		view.findViewById(UIManager.getID(getActivity(), "bn_btn_signup")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signUp();
			}
		});
		return view;
	}

	private void signUp() {
		UserAction.getInstance().getQuickSignUpInfo(new ICallback() {
			@Override
			public void onFinished(int code, JSONObject data) {
				if (!isAdded()) {
					return;
				}
				// The two sign-up steps run in sequence: only code 10 here lets the signUp call
				// run, and only code 10 from that call lets login run. Any other code shows the
				// server's msg and stops.
				if (code != 10) {
					MyCommon.showText(getActivity(), data.optString("msg"));
					return;
				}
				final String name = data.optString("user_name");
				final String pass = data.optString("password");
				UserAction.getInstance().signUp(name, pass, false, new ICallback() {
					@Override
					public void onFinished(int code, JSONObject data) {
						if (!isAdded()) {
							return;
						}
						if (code == 10) {
							login(name, pass, true);
						} else {
							MyCommon.showText(getActivity(), data.optString("msg"));
						}
					}
				});
			}
		});
	}

	/**
	 * A login answers 0 and closes the screen; after a sign-up the screen stays on the prompt.
	 */
	private void login(final String name, final String pass, final boolean prompt) {
		UserAction.getInstance().login(name, pass, new ICallback() {
			@Override
			public void onFinished(int code, JSONObject data) {
				if (!isAdded()) {
					return;
				}
				// Login success is code 0, unlike the 10 used by both sign-up steps.
				if (code != 0) {
					MyCommon.showText(getActivity(), data.optString("msg"));
					return;
				}
				UserInfo user = UserManager.getInstance().getUserInfo();
				user.setUserName(name);
				user.setPassword(pass);
				// Assumes the host is an ActivityContainer. The third answer argument is false
				// after a sign-up, so the screen stays open for the prompt shown next.
				ActivityContainer container = (ActivityContainer) getActivity();
				container.answer(0, data, !prompt);
				if (prompt) {
					container.show(SignUpPromptFragment.newInstance(name, pass));
				}
			}
		});
	}
}
