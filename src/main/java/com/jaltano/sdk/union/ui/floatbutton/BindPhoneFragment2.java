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
 * <br/>Description:绑定手机
 */
public class BindPhoneFragment2 extends Fragment {
	private EditText telNumber, smsCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(UIManager.getLayout(getActivity(), "bn_activity_account_bind_phone"), container, false);
		((TextView) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_bind_phone_user_name")))
				.setText(UserManager.getInstance().getUserInfo().getUserName());
		telNumber = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_bind_phone_number"));
		smsCode = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_bind_phone_code"));
		view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_bind_phone_get_code")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ResetPassActivity) getActivity()).requestCode(telNumber.getText().toString(), UserAction.PARAMS.TYPE_BIND);
			}
		});
		return view;
	}

	public void send() {
		ResetPassActivity activity = (ResetPassActivity) getActivity();
		String tel = telNumber.getText().toString();
		String code = smsCode.getText().toString();
		if (!activity.isEmpty(tel, code)) {
			UserAction.getInstance().bindTel(UserManager.getInstance().getUserInfo().getUserName(), tel, code, activity.answer(32));
		}
	}
}
