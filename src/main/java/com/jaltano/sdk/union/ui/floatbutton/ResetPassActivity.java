/*
 * Hosts one account operation in a shared container: the type extra chooses which fragment is
 * shown, becomes the title, and decides what the send button does. initView creates the fragments
 * and begins a transaction, initData places the chosen fragment and commits, and the send button
 * forwards to that fragment's send(). answer, isEmpty and requestCode are helpers that show toasts
 * for callback results and input checks. When no user name is stored, no fragment is placed.
 */
package com.jaltano.sdk.union.ui.floatbutton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.res.UIManager;

import org.json.JSONObject;

/**
 * <br/>Description:账户管理的一系列操作界面
 * 传值 :type 
 * 修改密码/绑定手机/解绑手机/实名认证/客服中心
 */
@SuppressLint("NewApi") 
public class ResetPassActivity extends Activity {

	private Activity mActivity;
	private Button btn_back,btn_send;//发送
	private FragmentManager fragmentManager;
	/**
	 * Begun in initView and committed in initData, so initView must run first; when initData is
	 * skipped, it is never committed.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * Used both as the title text and as the key, matched against exact labels, for choosing the
	 * fragment and the send action.
	 */
	private String type;//传入的类型
	private TextView title;//标题
	
	private ResetPassFragment resetPass;// 修改密码
	private BindPhoneFragment2 bindPhone;//绑定手机号
	private UnBindTelFragment unbindTel;//解绑手机号
	private RnCertificationFragment realName;//实名认证
	private CustomerServiceFragment customer;//客服中心
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//调用父类的setContentView方法
		setContentView(UIManager.getLayout(this, "bn_activity_account_container"));
		mActivity = this;
		this.setRequestedOrientation(SdkInfo.getInstance().getOrientation());
		initView();
		initOnClick();
		// With no stored user name, the send button is hidden and no fragment is placed, leaving
		// only the title and the back button.
		if(TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserName())){
			Toast.makeText(mActivity, "请确认当前已登录账号 或 尝试重新登陆", Toast.LENGTH_SHORT).show();
			btn_send.setVisibility(View.GONE);
		}else{
			initData();
		}
	}
	
	
	/**
	 * 获取View
	 */
	public void initView(){
		btn_back = (Button) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_back"));
		btn_send = (Button) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_bind_phone_send"));
		title = (TextView) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_title"));
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// The customer-service type has no send action, so its button is hidden.
			type = bundle.get("type").toString();
			title.setText(type);
			if(type.equals("客服中心")){
				btn_send.setVisibility(View.GONE);
			}
		}
		// All five fragments are created, though only the one matching type is shown.
		resetPass = new ResetPassFragment();
		bindPhone = new BindPhoneFragment2();
		unbindTel = new UnBindTelFragment();
		realName = new RnCertificationFragment();
		customer = new CustomerServiceFragment();
		
		//得到FragmentManager实例
		fragmentManager = getFragmentManager();
		//开启一个事务
		fragmentTransaction = fragmentManager.beginTransaction();
	}
	
	/**
	 * 返回键和发送键的点击事件
	 */
	public void initOnClick(){
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The customer-service type has no branch here, and neither does any unmatched
				// type, so a click does nothing for them.
				if(type.equals("修改密码")){
					resetPass.send();
				}else if(type.equals("绑定手机")){
					bindPhone.send();
				}else if(type.equals("解绑手机")){
					unbindTel.send();
				}else if(type.equals("实名认证")){
					realName.send();
				}
			}
		});
	}
	
	public void initData()
	{
		String id_name = "bn_container_layout_main_frame";
		if(type.equals("修改密码")){
			//处理Fragment替换功能
			//参数1 : 布局文件的id ,在哪个地方显示Fragment对象
			//参数2 : fragment对象
			fragmentTransaction.replace(UIManager.getID(mActivity, id_name), resetPass);
		}else if(type.equals("绑定手机")){
			fragmentTransaction.replace(UIManager.getID(mActivity, id_name), bindPhone);
		}else if(type.equals("解绑手机")){
			fragmentTransaction.replace(UIManager.getID(mActivity, id_name), unbindTel);
		}else if(type.equals("实名认证")){
			fragmentTransaction.replace(UIManager.getID(mActivity, id_name), realName);
		}else if(type.equals("客服中心")){
			fragmentTransaction.replace(UIManager.getID(mActivity, id_name), customer);
		}
		//加入回退栈
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	

	/**
	 * 发送结果 : Toast 其 msg , 成功时关闭界面
	 */
	public ICallback answer(final int success) {
		// Toasts the msg field (empty when data is null) and finishes only when code equals the
		// value passed in; answer(1), for example, closes on code 1 and stays open on any other.
		return new ICallback() {
			@Override
			public void onFinished(int code, JSONObject data) {
				Toast.makeText(mActivity, data == null ? "" : data.optString("msg"), Toast.LENGTH_SHORT).show();
				if (code == success) {
					finish();
				}
			}
		};
	}

	/**
	 * 有空的输入时 Toast 并返回 true
	 */
	public boolean isEmpty(String... fields) {
		// Stops at the first null or empty field with a single toast; called with no arguments, it
		// returns false.
		for (String field : fields) {
			if (TextUtils.isEmpty(field)) {
				Toast.makeText(mActivity, "请填写完整信息", Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取手机验证码
	 */
	public void requestCode(String tel, String type) {
		if (isEmpty(tel)) {
			return;
		}
		UserAction.getInstance().requestSMSCode(tel, type, new ICallback() {
			@Override
			public void onFinished(int code, JSONObject data) {
				// Code 22 shows a fixed sent message; any other code shows the server's msg.
				Toast.makeText(mActivity, code == 22 ? "验证码已发送" : data.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		//退出当前的UI界面
		finish();
		super.onBackPressed();
	}
}
