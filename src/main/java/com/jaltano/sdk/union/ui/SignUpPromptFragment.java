/*
 * Shows the credentials of a just-created account, passed in through newInstance's arguments, and
 * finishes the host activity when OK is tapped. The static isLogin flag is false while this view
 * exists: onCreateView clears it and onDestroyView sets it back.
 */
package com.jaltano.sdk.union.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * Shows a new account's name and password until OK closes the screen. isLogin is false while it
 * shows.
 */
public class SignUpPromptFragment extends Fragment {
	public static boolean isLogin = true;

	/**
	 * Arguments go in a Bundle rather than fields so the framework can restore them when it
	 * recreates the fragment.
	 */
	public static SignUpPromptFragment newInstance(String userName, String password) {
		Bundle args = new Bundle();
		args.putString("user_name", userName);
		args.putString("password", password);
		SignUpPromptFragment fragment = new SignUpPromptFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isLogin = false;
		View view = inflater.inflate(UIManager.getLayout(getActivity(), "bn_fragment_sign_up_prompt"), container, false);
		((TextView) view.findViewById(UIManager.getID(getActivity(), "bn_sign_up_tv_name")))
				.setText("账号：" + getArguments().getString("user_name"));
		((TextView) view.findViewById(UIManager.getID(getActivity(), "bn_sign_up_tv_pass")))
				.setText("密码：" + getArguments().getString("password"));
		view.findViewById(UIManager.getID(getActivity(), "bn_sign_up_btn_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the activity, rather than popping the fragment, closes the whole
				// sign-up flow; onDestroyView then resets isLogin.
				getActivity().finish();
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isLogin = true;
	}
}
