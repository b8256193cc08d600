package com.jaltano.sdk.union.ui.floatbutton;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * <br/>Description:解绑手机
 */
public class UnBindTelFragment extends Fragment {
	private EditText telNumber, smsCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(UIManager.getLayout(getActivity(), "bn_activity_account_unbind_phone"), container, false);
		telNumber = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_bind_phone_number"));
		smsCode = (EditText) view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_bind_phone_code"));
		view.findViewById(UIManager.getID(getActivity(), "bn_float_btn_account_bind_phone_get_code")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ResetPassActivity) getActivity()).requestCode(telNumber.getText().toString(), UserAction.PARAMS.TYPE_UNBIND);
			}
		});
		return view;
	}

	public void send() {
		ResetPassActivity activity = (ResetPassActivity) getActivity();
		String tel = telNumber.getText().toString();
		String code = smsCode.getText().toString();
		if (!activity.isEmpty(tel, code)) {
			UserAction.getInstance().unBindTel(tel, code, activity.answer(513));
		}
	}
}
