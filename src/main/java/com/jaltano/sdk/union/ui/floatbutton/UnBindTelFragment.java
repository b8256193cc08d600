/*
 * Reuses the bind-phone screen logic with the unbind layout and SMS type, and sends only the
 * number and code to unBindTel, with no user name.
 */
package com.jaltano.sdk.union.ui.floatbutton;

import com.jaltano.sdk.union.account.UserAction;

/**
 * <br/>Description:解绑手机
 */
public class UnBindTelFragment extends BindPhoneFragment2 {

	public UnBindTelFragment() {
		layout = "bn_activity_account_unbind_phone";
		smsType = UserAction.PARAMS.TYPE_UNBIND;
	}

	@Override
	protected void send(ResetPassActivity activity, String tel, String code) {
		UserAction.getInstance().unBindTel(tel, code, activity.answer(513));
	}
}
