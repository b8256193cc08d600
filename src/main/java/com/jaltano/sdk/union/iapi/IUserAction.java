/*
 * Account operations: name and password login and sign-up, logout and account switch, quick
 * sign-up, SMS code request and check, password reset, and phone-number login, registration and
 * binding. Every operation except logout and switchAccount returns its result through an
 * ICallback.
 */
package com.jaltano.sdk.union.iapi;

public interface IUserAction {
	void login(String userName, String pass, ICallback callback);

	void logout();

	void switchAccount();

	void signUp(String username, String password, boolean isPointS, ICallback callback);

	void getQuickSignUpInfo(ICallback callback);

	void quitSignUp(ICallback callback);

	void requestSMSCode(String tel_num, String type, ICallback callback);

	void validateSMSCode(String tel_num, String sms_code, ICallback callback);

	void resetPassword(String tel_num, String sms_code, String pass, ICallback callback);

	void telNumLogin(String telNum, String smsCode, ICallback callback);

	void telNumReg(String telNum, String smsCode, ICallback callback);

	void bindTel(String user_name, String tel_num, String code, ICallback callback);
}
