/*
 * Binds a phone number to the logged-in account. The get-code button asks the host
 * ResetPassActivity to send an SMS for smsType. The host calls send, which checks both fields
 * through the host's isEmpty and then hands off to the overridable send hook. layout and smsType
 * are protected so UnBindTelFragment can swap the screen and SMS type in its constructor, before
 * onCreateView reads them.
 */
package com.jaltano.sdk.union.ui.floatbutton;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * <br/>Description:绑定手机 (解绑手机 shares its number, code and get-code views)
 */
public class BindPhoneFragment2 extends Fragment {
	protected String layout = "bn_activity_account_bind_phone";
	protected String smsType = UserAction.PARAMS.TYPE_BIND;
	private EditText telNumber, smsCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(UIManager.getLayout(getActivity(), layout), container, false);
		TextView userName = (TextView) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_bind_phone_user_name"));
		// Null-checked because a layout supplied by a subclass need not contain this label.
		if (userName != null) {
			userName.setText(UserManager.getInstance().getUserInfo().getUserName());
		}
		telNumber = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_bind_phone_number"));
		smsCode = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_bind_phone_code"));
		view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_bind_phone_get_code")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ResetPassActivity) getActivity()).requestCode(telNumber.getText().toString(), smsType);
			}
		});
		return view;
	}

	public void send() {
		ResetPassActivity activity = (ResetPassActivity) getActivity();
		String tel = telNumber.getText().toString();
		String code = smsCode.getText().toString();
		if (!activity.isEmpty(tel, code)) {
			send(activity, tel, code);
		}
	}

	/**
	 * The host builds the result handler through answer(32), and bindTel gets it as its last
	 * argument along with the stored user name.
	 */
	protected void send(ResetPassActivity activity, String tel, String code) {
		UserAction.getInstance().bindTel(UserManager.getInstance().getUserInfo().getUserName(), tel, code, activity.answer(32));
	}
}
