/*
 * Shows a customer-service list with QQ, hotline and WeChat rows, where each row has an action
 * button that opens a QQ chat, joins a QQ group or dials, or copies a WeChat ID and launches
 * WeChat. For SDK type 3, the contact data is first fetched from a server, and the list is built
 * in the response callback. Other types build the list at once from built-in arrays; type 2 swaps
 * in its own QQ number and keeps only the QQ row. The arrays name_item, number_item and btn_item
 * are shared by initData, the adapter's buttons and the long-press handler, and all three index
 * them by list position.
 */
package com.jaltano.sdk.union.ui.floatbutton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.ui.res.UIManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * <br/>Description:客服中心
 */
@SuppressLint("NewApi") 
public class CustomerServiceFragment extends Fragment {
	private View view;
	private Activity mActivity; 
	private ListView listView; 
	private CSItemAdapter adapter;
	/**
	 * Row data for the adapter: each map holds name, number, image (a drawable id) and btn. The
	 * adapter keeps this same list reference.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * These arrays run in parallel by index (0 QQ, 1 hotline, 2 WeChat), and initData overwrites
	 * entries in place depending on the SDK type.
	 */
	private String[] name_item = {"客服QQ","客服热线","微信公众号"};
	private String[] number_item = {"800000000","020-12345678","示例游戏 ( examplegame )"};
	private String[] btn_item = {"QQ交谈","拨打电话","复制号码"};
	/**
	 * Opened by the second row's button under type 3, after being split around ?url=.
	 */
	private String qq_open_link;
	/**
	 * qq_num, qq_group, wx_name and wx_num are set only by getCSInfo. qq_type is set there or by
	 * initData under type 2, and is read only inside type 2 or type 3 branches.
	 */
	private String qq_num,qq_group,wx_name,wx_num,qq_type;
	/**
	 * Drawable ids parallel to name_item, filled in initData because resource lookup needs
	 * mActivity.
	 */
	private int[] image_item;
	private String version = "SDK 版本：";
	private TextView tv_version;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before onCreateView, since every resource lookup and toast in this class
		// uses it.
		mActivity = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so inflation and list setup run only on the first call;
		// later calls return the same view and do not append rows again.
		if(view == null){
			view = inflater.inflate(UIManager.getLayout(mActivity, "bn_activity_customer_service"), null);
			initView();
			// Type 3 waits for the network: initData and initOnClick run from getCSInfo's success
			// callback, so the list stays empty until then, or for good if the request fails.
			if(SDKManager.getMySdkType() == 3){
				getCSInfo();
			}else{
				initData();
				initOnClick();
			}
		}
		return view;
	}
	/**
	 * 获取View
	 */
	public void initView()
	{
		listView = (ListView) view.findViewById(UIManager.getID(mActivity, "bn_float_btn_cs_listview"));
		tv_version = (TextView) view.findViewById(UIManager.getID(mActivity, "bn_float_btn_tv_version"));
		tv_version.setText(version+SDKManager.getInstance().getMySDKVersion());
	}
	/**
	 * 初始化数据
	 */
	public void initData()
	{
		//加载图片		
		image_item = new int[]{
				UIManager.getDrawable(mActivity, "bn_float_btn_cs_qq"),
				UIManager.getDrawable(mActivity, "bn_float_btn_cs_phone"),
				UIManager.getDrawable(mActivity, "bn_pay_type_weixin_icon")
		};
		
		//添加第一个对象
		if(SDKManager.getMySdkType() == 2){
			// Type 2 starts with qq_type "1" and a fixed number, then takes both from
			// getQQCustomerService when it returns an array: element 0 is the type and element 1
			// the number.
			qq_type = "1";
			number_item[0] = "1000000000";
			final  String[] msg = SDKManager.getInstance().getQQCustomerService();
			if(msg != null){
				qq_type = msg[0];
				number_item[0] = msg[1];
			}
		}
		
		// Type 3 turns the second row into a QQ group row with the QQ icon, and the third row
		// shows "wx_name ( wx_num )"; with wx_name "" and wx_num "abc" it reads " ( abc )".
		if(SDKManager.getMySdkType() == 3){
			number_item[0] = qq_num;
			image_item[1] = UIManager.getDrawable(mActivity, "bn_float_btn_cs_qq");
			name_item[1] = "游戏QQ群";
			btn_item[1] = "加入QQ群";
			number_item[1] = qq_group;
			number_item[2] = wx_name + " ( "+wx_num+" )";
		}
		//添加对象
		for (int i = 0; i < name_item.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", name_item[i]);
			item.put("number", number_item[i]);
			item.put("image", image_item[i]);
			item.put("btn", btn_item[i]);
			list.add(item);
		}
		// Type 2 keeps only the QQ row: removing index 2 first and then index 1 leaves index 0,
		// whereas removing index 1 first would shift the WeChat row down.
		if(SDKManager.getMySdkType() == 2){
			list.remove(name_item.length-1);
			list.remove(name_item.length-2);
		}
		adapter = new CSItemAdapter(mActivity, list);
		listView.setFocusable(false);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 单击无反应; 长按复制号码
	 */
	public void initOnClick()
	{
		//单击 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		
		//长按设置监听器实现
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies number_item at the pressed position; this matches the row because rows
				// are only ever removed from the end. Returning false reports the long press as
				// unhandled.
				ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);    
	            cmb.setText(number_item[position]);    
	            Toast.makeText(mActivity, "已复制 " + name_item[position], Toast.LENGTH_SHORT).show();
	            return false;
			}
		});
	}
	
	
	/**
	 * 自定义Adapter
	 */
	@SuppressLint("NewApi")
	public  class CSItemAdapter  extends BaseAdapter { 
		/**
		 * Holds the fragment's own list, so rows added in initData are the rows shown.
		 */
		private Activity mActivity; 
		private List<Map<String, Object>> list;
	    public CSItemAdapter(Activity activity,List<Map<String, Object>> list) { 
	    	mActivity = activity;
	    	this.list = list; 
	    } 
		@Override
		public int getCount() { 
			return list.size(); 
		} 
		@Override 
		public Object getItem(int position) { 
			// Returns the position rather than the row map; row data is read from list directly.
			return position; 
		} 
		@Override 
		public long getItemId(int position) { 
			return position; 
		} 
		@SuppressLint("NewApi") 
		@Override 
		public View getView(final int position, View convertView, ViewGroup parent) { 
			ViewHolder holder = null; 
			//加载布局 
			if (convertView == null) { 
				LayoutInflater inflater = LayoutInflater.from(mActivity); 
				convertView  = inflater.inflate(UIManager.getLayout(mActivity, "bn_lv_customer_service_item"), parent,false); 
				//第二个参数是指ListView item的父组件。这里传递的是ListView本身。  
	            //第三个参数是指，是否要将View自动添加到父组件。这里是false，因为ListView会自动完成这一步， 
	            //如果你自己也设置的话，会抛出异常
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(UIManager.getID(mActivity, "bn_float_btn_cs_item_name"));
				holder.number = (TextView) convertView.findViewById(UIManager.getID(mActivity, "bn_float_btn_cs_item_number"));
				holder.time = (TextView) convertView.findViewById(UIManager.getID(mActivity, "bn_float_btn_cs_item_time"));
				holder.icon = (ImageView) convertView.findViewById(UIManager.getID(mActivity, "bn_float_btn_cs_item_icon"));
				holder.btn = (Button) convertView.findViewById(UIManager.getID(mActivity, "bn_float_btn_cs_item_btn"));
				convertView.setTag(holder); 
			}else{ 
				holder = (ViewHolder) convertView.getTag(); 
			}
			//修改value操作 
			holder.name.setText(list.get(position).get("name").toString());
			holder.number.setText(list.get(position).get("number").toString());
			holder.btn.setText(list.get(position).get("btn").toString());
			// The image value is a boxed int, turned into a string and back into a resource id.
			holder.icon.setImageResource(Integer.valueOf(list.get(position).get("image").toString()));
			
			// Every branch sets the visibility of time, because a recycled row may still carry
			// another position's state.
			if(position == 0){//客服QQ
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText("(优先推荐:请谨记QQ,提防受骗)");
				holder.time.setTextColor(Color.RED);
			}else if(position == 1){//客服热线
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText("(10:00 - 21:00 周一～周五)");
				if(SDKManager.getMySdkType() == 3){
					holder.time.setText("");
				}
				holder.time.setTextColor(Color.GRAY);
			}else{
				holder.time.setVisibility(View.GONE);
			}
			
			//btn的单击事件  
	        holder.btn.setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) { 
					// Captures position, so each button acts for its own row and its entry in
					// number_item.
					switch (position) {
					case 0:// QQ
						try {
							// Defaults to the crm chat form; under type 2 or 3, a qq_type of "1"
							// switches to the wpa form with the same number.
							String qq_url = "mqqwpa://im/chat?chat_type=crm&uin=" + number_item[position] + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
							// 判断QQ类型
							if(SDKManager.getMySdkType() == 2){
								if(qq_type.equals("1")){
									qq_url = "mqqwpa://im/chat?chat_type=wpa&uin=" + number_item[position];
								}
							}
							if(SDKManager.getMySdkType() == 3){
								if(qq_type.equals("1")){
									qq_url = "mqqwpa://im/chat?chat_type=wpa&uin=" + number_item[position];
								}
							}
							
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(qq_url)));
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mActivity, "请确认已安装QQ 或 升级到最新版本的QQ", Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:// 电话
						//SDK类型3时打开QQ群链接
						if(SDKManager.getMySdkType() == 3){
							try {
								// Keeps the prefix up to and including ?url= and URL-encodes the
								// rest, so "a?url=x y" becomes "a?url=x+y". A link without ?url=,
								// or one that starts with it (index 0), is opened as is.
								String off = "?url=";
								int index = qq_open_link.indexOf(off);
								if(index > 0){
									String prefix = qq_open_link.substring(0, index+off.length());
									String url = qq_open_link.substring(qq_open_link.indexOf(off)+off.length(), qq_open_link.length());
									startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(prefix+URLEncoder.encode(url))));
								}else{
									startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(qq_open_link)));
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mActivity, "请确认已安装QQ 或 升级到最新版本的QQ", Toast.LENGTH_SHORT).show();
							}
							// Returns so that type 3 never falls through to dialing.
							return;
						}
						// Opens the dialer with the number prefilled; ACTION_DIAL does not place
						// the call.
						Intent intent = new Intent(Intent.ACTION_DIAL,  Uri.parse("tel:"+number_item[position]));
		                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                startActivity(intent);
						break;
					case 2:// 微信复制号码  
						//实例化剪切板
						ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
						//将微信号复制到剪切板
						if(SDKManager.getMySdkType() == 3){
							cm.setText(wx_num);
						}else{
							cm.setText("examplegame");
						}
			            //判断手机上有没有微信
			            if(isWeixinAvilible(mActivity)){
			            	Toast.makeText(mActivity, "复制成功 , 自动打开微信", Toast.LENGTH_SHORT).show();
			            	Intent mIntent = new Intent();
			                ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
			                mIntent.setAction(Intent.ACTION_MAIN);
			                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                mIntent.setComponent(cmp);
			                startActivity(mIntent);
			            }else{
			            	Toast.makeText(mActivity, "复制成功 , 打开微信失败 , 请确认是否已安装微信", Toast.LENGTH_SHORT).show();
			            }
			            break;
					default:
						break;
					}
				}  
	        }); 
	        return convertView;  
		}  
		
	    /** 
	     * 判断微信是否在手机上 
	     * @param context 
	     * @return 
	     */  
	    public boolean isWeixinAvilible(Context context) {  
	        // Scans every installed package for WeChat's package name, returning false when the
	        // list is null or has no match.
	        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager  
	        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息  
	        if (pinfo != null) {  
	            for (int i = 0; i < pinfo.size(); i++) {  
	                String pn = pinfo.get(i).packageName;  
	                if (pn.equals("com.tencent.mm")) {  
	                    return true;  
	                }  
	            }  
	        }  
	  
	        return false;  
	    }
	        
		
		//自定义一个对象,存放空间中的内容
	    private class ViewHolder {  
		   public TextView name;            // 客服名称
		   public TextView number;// 客服号码
		   public TextView time;//营业时间
		   public Button btn;//打开QQ,拨打电话
		   public ImageView icon;//图标
		}
	}
	
	
	/**
	 * 获取客服信息
	 * 
	 * 请求参数：gameId, sign
	 * 
	 * 返回参数: ret, content { qq, qq_group, wx_name, wx_no, qq_type, and_open_link }
	 */
	public void getCSInfo(){
		// Both YH_GAME_ID and YH_PAY_SIGN must be non-empty; otherwise a message is shown, no
		// request is sent and the list stays empty.
		String gameId = SDKManager.getInstance().getChannelXml(mActivity, "YH_GAME_ID");
		String sign_key = SDKManager.getInstance().getChannelXml(mActivity, "YH_PAY_SIGN");
		if(TextUtils.isEmpty(gameId) || TextUtils.isEmpty(sign_key)){
			MyCommon.showText(mActivity, "加载失败, 参数缺失");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameId", gameId);
		// The signature is computed before sign is added, so it covers only gameId; only gameId
		// and sign are posted.
		String sign = MyCommon.getSign(params, sign_key);
		params.put("sign", sign);
		RequestParams rp = new RequestParams(params);
		AsyncHttpClientInstance.post("https://oauth.example/app/qqinfo", rp, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String response) {
				try {
		        	JSONObject d = new JSONObject(response); 
		        	// A missing ret defaults to 1 and counts as success; any other value aborts.
		        	if (d.optInt("ret", 1) != 1) {
		        		MyCommon.showText(mActivity, "加载失败");
		        		return;
		        	}
		        	// If content is absent, optJSONObject returns null and the next call throws,
		        	// which the catch turns into the failure message. Absent fields inside content
		        	// become empty strings.
		        	qq_num = d.optJSONObject("content").optString("qq","");
		        	qq_group = d.optJSONObject("content").optString("qq_group","");
		        	wx_name = d.optJSONObject("content").optString("wx_name","");
		        	wx_num  = d.optJSONObject("content").optString("wx_no","");
		        	qq_type  = d.optJSONObject("content").optString("qq_type","");
		        	qq_open_link  = d.optJSONObject("content").optString("and_open_link","");
					// The fields must be stored before this call, because initData reads them.
					initData();
					initOnClick();
				} catch (Exception e) {
					e.printStackTrace();
					MyCommon.showText(mActivity, "加载失败");
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				MyCommon.showText(mActivity, "加载失败");
			}
		});
	}
	
	
	
}
