/*
 * Holds the SDK's process-wide state as a singleton. init stores the first Activity, sets up
 * SdkInfo, DeviceInfo and the local database, then reports back and starts loading quit and
 * bulletin content. Most getters just forward to SdkInfo, DeviceInfo, ApkInfo or AndroidOSInfo, so
 * the device getters depend on init having run first. All state fields are static, so every caller
 * shares one copy of the context, pay-screen flag, H5 URL and customer-service numbers.
 */
package com.jaltano.sdk.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaltano.sdk.union.common.AndroidOSInfo;
import com.jaltano.sdk.union.common.ApkInfo;
import com.jaltano.sdk.union.common.DeviceInfo;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.database.DBOpenHelper;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.iapi.ISDKManager;
import com.jaltano.sdk.union.iapi.IUnionSDK;
import com.jaltano.sdk.union.ui.BulletinFragment;
import com.jaltano.sdk.union.ui.QuitFragment;

import org.json.JSONObject;

public class SDKManager implements ISDKManager, IUnionSDK {

    private static SDKManager ourInstance = new SDKManager();
    private static String channelId;
    private static String TAG = "BINGNIAO";
    /**
     * Assigned only by the first init call and used by the APK getters; a non-null value marks the
     * SDK as initialized.
     */
    private static Activity context;

    private static DeviceInfo deviceInfo;
    private static SdkInfo sdkInfo;
    private final static String SDK_VERSION = "1.0.2.0";
    private final static String MY_SDK_VERSION = "1.3.2.1-m";
    private final static int MY_SDK_TYPE = 2;

    private static final String CHANNEL_UNSET_DEFAULT_PREFIX = "UNSET";
    private static final String CHANNEL_ID_DIR_PREFIX = "junhai";
    private static final String CHANNEL_ID_FILE_NAME = "channel_id.dat";
    private static final String XML_BN_CHANNEL = "JUNHAI Channel";
    private static final String XML_JH_STATICSTICS_ID = "JH_STATISTICS_ID";

    private static final String XML_BN_PAY_SIGN = "BN_PAYSIGN";
    private static final String XML_BN_APP_KEY = "BN_APPKEY";

    private static String h5_url;
    private static String qq_number;

    //当前是否在支付界面
    private static boolean isPayActivity = false;

    public static SDKManager getInstance() {
        return ourInstance;
    }

    private SDKManager() {
    }

    public static int getMySdkType() {
        return MY_SDK_TYPE;
    }

    @Override
    public void init(Activity context, ICallback callback) {

        // Only the first call does any work; later calls just log, and their callback is never
        // invoked.
        if (this.context == null) {
            Log.i("union sdk init");
            Log.i("version: " + SDK_VERSION);
            this.context = context;

            //初始化并获取SdkInfo实例
            SdkInfo.getInstance().initSdk(context);

            // SdkInfo is initialized first, so the singleton kept here is already loaded when the
            // getters below read from it.
            sdkInfo = SdkInfo.getInstance();
            deviceInfo = DeviceInfo.getInstance(context);
            deviceInfo.getADID();

            DBOpenHelper db = new DBOpenHelper(context);
            // Requesting a writable database makes the database open during init rather than on
            // first use.
            db.getWritableDatabase();

            // With a null callback, the quit-image and bulletin fetches are skipped as well, not
            // only the code-64 report.
            if (callback != null) {
                callback.onFinished(64, null);

                //获取退出界面url
                QuitFragment.getImageUrl(null);

                //获取公告信息
                BulletinFragment.getBulletinUrl(context);
            }
        }else {
            Log.d("SDKManager init 不重复初始化");
        }
    }

    @Override
    public String getAppKey() {
        return SdkInfo.getInstance().getAppKey();
    }

    @Override
    public String getPaySign() {
        return SdkInfo.getInstance().getPaySign();
    }

    @Override
    public String getChannelId() {
        return SdkInfo.getInstance().getChannelId();
    }

    /**
     * deviceInfo is assigned only in init, so this and the other DeviceInfo getters need init to
     * have run or they throw NullPointerException.
     */
    public String getDeviceId() {
        return deviceInfo.getDeviceUUID();
    }

    public String getADID() {
        return deviceInfo.getAD_ID();
    }

    public String getAndroidID() {
        return deviceInfo.getAndroidID();
    }

    public String getIMEI() {
        return deviceInfo.getIMEI();
    }

    public String getApkPackageName() {
        return ApkInfo.getApkPackageName(context);
    }

    public String getApkVersion() {
        return ApkInfo.getApkVersion(context);
    }

    public String getDeviceName() {
        return deviceInfo.getDeviceName();
    }

    public String getLocalIpAddress() {
        return deviceInfo.getLocalIpAddress();
    }

    public String getMACAddress() {
        return deviceInfo.getMACAddress();
    }

    public String getAndroidVersion() {
        return AndroidOSInfo.getAndroidVersion();
    }

    public String getAndroidSDKLevel() {
        // The int level is turned into text by concatenation; for example, 28 becomes "28".
        return AndroidOSInfo.getAndroidSDKInt() + "";
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Static so that UnionSDK.init can choose the log level before SDKManager.init has run.
     */
    public static boolean isDebugEnble(Context context) {
        return SdkInfo.isDebugEnable(context);
    }

    public String getMySDKVersion(){
        return this.MY_SDK_VERSION;
    }

    public String getH5Url(){
        // A null or empty URL is returned as "", so callers never get null.
        return TextUtils.isEmpty(h5_url)?"":h5_url;
    }

    public void setH5Url(String url){
        h5_url = url;
    }

    /**
     * This flag is written through UnionSDK.setPayActivity.
     */
    public static boolean getIsPayActivity() {
        return isPayActivity;
    }

    public static void setIsPayActivity(boolean isPayActivity) {
        SDKManager.isPayActivity = isPayActivity;
    }

    public String getChannelXml(Context context, String primary_key){
        String config = SdkInfo.getInstance().getChannelXml(context, primary_key);
        // Each lookup logs both the key and the value it returned.
        Log.i("Get Channel XML , Config Info : "+primary_key+" ===> "+config);
        return config;
    }

    //设置QQ客服号码
    public void setQQCustomerService(String number){
        // qq_number is static, so every caller shares this value.
        this.qq_number = number;
    }

    //获取QQ客服号码
    public String[] getQQCustomerService(){
        // Returns numbers only when exactly two comma-separated parts are present. For example,
        // "111,222" gives both parts, while "111" and "1,2,3" give null. "111," also gives null,
        // because split drops the trailing empty part.
        if(!TextUtils.isEmpty(qq_number)){
            String[] numbers = qq_number.split(",");
            if(numbers.length == 2){
                return numbers;
            }
        }
        return null;
    }

    /**
     * Builds the error payload that UnionSDK passes to callbacks; for example, jsonMsg("x") gives
     * {"msg":"x"}.
     */
    static public JSONObject jsonMsg(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
