/*
 * Submits a real-name check for the logged-in account when the host ResetPassActivity calls send.
 * If the host's isEmpty accepts both fields, the typed name and ID number go to realName together
 * with the stored user name and password, and answer(36) handles the reply.
 */
package com.jaltano.sdk.union.ui.floatbutton;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * <br/>Description:实名认证
 */
public class RnCertificationFragment extends Fragment {
	private EditText realName, idNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(UIManager.getLayout(getActivity(), "bn_activity_account_real_name"), container, false);
		realName = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_real_name_name"));
		idNumber = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_real_name_number"));
		return view;
	}

	public void send() {
		ResetPassActivity activity = (ResetPassActivity) getActivity();
		String name = realName.getText().toString();
		String id = idNumber.getText().toString();
		if (!activity.isEmpty(name, id)) {
			UserInfo user = UserManager.getInstance().getUserInfo();
			// The password is read from the shared UserInfo, which UserLoginFragment.login fills
			// on success; it is not typed on this screen.
			UserAction.getInstance().realName(user.getUserName(), name, id, user.getPassword(), activity.answer(36));
		}
	}
}
