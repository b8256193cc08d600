/*
 * Changes the logged-in account's password when the host ResetPassActivity calls send. send
 * rejects empty fields through the host's isEmpty, and shows a toast and stops if the new password
 * differs from its repeat. Only then does it ask the server to change the password for the current
 * user name, with the host's answer(26) handling the reply.
 */
package com.jaltano.sdk.union.ui.floatbutton;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * <br/>Description:修改密码
 */
public class ResetPassFragment extends Fragment {
	private EditText oldPass, newPass, newPassTwo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(UIManager.getLayout(getActivity(), "bn_activity_account_reset_pass"), container, false);
		((TextView) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_reset_pass_user_name")))
				.setText(UserManager.getInstance().getUserInfo().getUserName());
		oldPass = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_reset_pass_old_pass"));
		newPass = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_reset_pass_new_pass"));
		newPassTwo = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_reset_pass_new_pass_two"));
		return view;
	}

	public void send() {
		ResetPassActivity activity = (ResetPassActivity) getActivity();
		String old = oldPass.getText().toString();
		String pass = newPass.getText().toString();
		String passTwo = newPassTwo.getText().toString();
		if (activity.isEmpty(old, pass, passTwo)) {
			return;
		}
		// Only the two new entries are compared here; the old password is checked remotely. Typing
		// new1 and new2 stops before any request is made.
		if (!pass.equals(passTwo)) {
			Toast.makeText(activity, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		UserAction.getInstance().unionResetPassword(UserManager.getInstance().getUserInfo().getUserName(),
				old, pass, activity.answer(26));
	}
}
