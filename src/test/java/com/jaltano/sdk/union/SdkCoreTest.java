/*
 * Covers the SDK's non-UI core against the vendor server. It checks init and its delayed
 * start-game report, SDKManager getters and setters, the UserAction requests with their result
 * codes, onLoginRsp, the activation and role reports, and how getPayUrl picks a URL set. Most
 * requests go through call(), which waits for the callback, so each assertion sees a finished
 * answer. login() from the base class provides a logged-in user where a token is needed.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.ui.floatwidget.ScreenUtils;
import com.jaltano.sdk.union.ui.webview.COMMON_URL;
import com.jaltano.sdk.union.ui.webview.WebViewActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest extends SdkTestCase {
    /**
     * Read once per test instance, which JUnit creates anew for each test method.
     */
    private final UserAction action = UserAction.getInstance();

    @Test
    public void initReadsChannelConfigKeepsFirstCallAndReportsStartGame() throws Exception {
        Activity game = game();
        Answer first = new Answer();
        // Init is asked for portrait, yet the SDK is expected to use landscape from the channel
        // config and to answer code 64.
        UnionSDK.getInstance().init(game, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, first);
        assertEquals(64, first.await());
        assertEquals("demo_app_key", SdkInfo.getInstance().getAppKey());
        assertEquals("demo_pay_sign", SdkInfo.getInstance().getPaySign());
        assertEquals("demo_channel", SdkInfo.getInstance().getChannelId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, SdkInfo.getInstance().getOrientation());

        Answer second = new Answer();
        // A second init is ignored: the orientation and the init context stay those of the first
        // call, and its callback never runs.
        UnionSDK.getInstance().init(game(), ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, second);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, SdkInfo.getInstance().getOrientation());
        assertSame(game, UnionSDK.getInstance().getInitContext());

        // The start-game report is delayed, so it must be absent until the main looper has been
        // advanced by a second.
        assertTrue(vendor.reports("startGame").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Map<String, String> report = await(() -> vendor.reports("startGame").isEmpty() ? null : vendor.reports("startGame").get(0));
        assertEquals("demo_app_key", report.get("appid"));
        assertEquals("demo_channel", report.get("channel"));
        assertEquals(SDKManager.getInstance().getDeviceId(), report.get("deviceid"));
        assertEquals(ScreenUtils.getScreen(game), report.get("screen_size"));
        assertEquals("MOBILE", report.get("network"));
        assertEquals("1.3.2.1-m", report.get("sdk_version"));
        assertNull(second.code);
    }

    @Test
    public void sdkManagerGetters() throws Exception {
        initGame();
        SDKManager sdk = SDKManager.getInstance();
        assertEquals("demo_app_key", sdk.getAppKey());
        assertEquals("demo_pay_sign", sdk.getPaySign());
        assertEquals("demo_channel", sdk.getChannelId());
        // The device id must be stable across calls.
        assertEquals(sdk.getDeviceId(), sdk.getDeviceId());
        assertEquals("com.belrotix.nobninfo", sdk.getApkPackageName());
        // The customer service setting splits a comma-separated value into two parts; a value
        // without a comma leaves the getter null.
        sdk.setQQCustomerService("key,12345");
        assertArrayEquals(new String[]{"key", "12345"}, sdk.getQQCustomerService());
        sdk.setQQCustomerService("123");
        assertNull(sdk.getQQCustomerService());
        // The H5 address reads as empty until it is set.
        assertEquals("", sdk.getH5Url());
        sdk.setH5Url("http://h5.example/");
        assertEquals("http://h5.example/", sdk.getH5Url());
    }

    @Test
    public void loginAndTokenLogin() throws Exception {
        initGame();
        vendor.addUser("alice", "pw1");
        Answer ok = call(a -> action.login("alice", "pw1", a));
        assertEquals(0, (int) ok.code);
        assertEquals("alice", ok.data.getString("user_name"));
        String code = ok.data.getString("authorize_code");
        // A password login answers with an authorize code of hex digits, a hash and the uid, for
        // example 3fa9#1; the part before the hash serves as the token for tokenLogin.
        assertTrue(code, code.matches("[0-9a-f]+#1"));

        Answer wrong = call(a -> action.login("alice", "nope", a));
        assertEquals(1, (int) wrong.code);
        assertEquals("账号或密码错误", wrong.msg());

        assertEquals(0, (int) call(a -> action.tokenLogin("alice", code.split("#")[0], a)).code);
        // A bad token answers code 1, as a bad password does.
        assertEquals(1, (int) call(a -> action.tokenLogin("alice", "bad", a)).code);
    }

    @Test
    public void signUpAndQuickSignUp() throws Exception {
        initGame();
        // Quick sign-up info supplies a generated name and password that signUp registers with
        // code 10; registering the same name again answers 11.
        Answer info = call(action::getQuickSignUpInfo);
        assertEquals(10, (int) info.code);
        String name = info.data.getString("user_name");
        String pass = info.data.getString("password");
        assertEquals(10, (int) call(a -> action.signUp(name, pass, false, a)).code);
        Answer taken = call(a -> action.signUp(name, "other", false, a));
        assertEquals(11, (int) taken.code);
        assertEquals("账号已存在", taken.msg());
        assertEquals(0, (int) call(a -> action.login(name, pass, a)).code);
    }

    /**
     * Requests an SMS code of the given type, requires result 22 and returns the code from the
     * answer's data.
     */
    private String smsCode(String tel, String type) throws Exception {
        Answer sms = call(a -> action.requestSMSCode(tel, type, a));
        assertEquals(22, (int) sms.code);
        return sms.data.getString("sms_code");
    }

    @Test
    public void smsCodesPhoneLoginAndRegistration() throws Exception {
        initGame();
        String code = smsCode("13800000001", UserAction.PARAMS.SMS_REG);
        // A wrong code validates as 23 and the issued code as 24.
        assertEquals(23, (int) call(a -> action.validateSMSCode("13800000001", "000000x", a)).code);
        assertEquals(24, (int) call(a -> action.validateSMSCode("13800000001", code, a)).code);

        // Phone registration uses the number as the user name; phone login then needs a new code
        // of the login type.
        Answer reg = call(a -> action.telNumReg("13800000001", code, a));
        assertEquals(13, (int) reg.code);
        assertEquals("13800000001", reg.data.getString("user_name"));
        String login = smsCode("13800000001", UserAction.PARAMS.SMS_LOGIN);
        Answer telLogin = call(a -> action.telNumLogin("13800000001", login, a));
        assertEquals(7, (int) telLogin.code);
        assertEquals("13800000001", telLogin.data.getString("user_name"));

        // Resetting with a reset-type code changes the password, which a normal login then
        // accepts.
        String reset = smsCode("13800000001", UserAction.PARAMS.TYPE_RESET);
        assertEquals(26, (int) call(a -> action.resetPassword("13800000001", reset, "newpass", a)).code);
        assertEquals(0, (int) call(a -> action.login("13800000001", "newpass", a)).code);
    }

    @Test
    public void changePassword() throws Exception {
        initGame();
        vendor.addUser("bob", "old");
        // A password change checks the old password first: a wrong one answers 25 and the right
        // one answers 26.
        Answer wrong = call(a -> action.unionResetPassword("bob", "bad", "new", a));
        assertEquals(25, (int) wrong.code);
        assertEquals("原密码错误", wrong.msg());
        assertEquals(26, (int) call(a -> action.unionResetPassword("bob", "old", "new", a)).code);
        assertEquals(0, (int) call(a -> action.login("bob", "new", a)).code);
    }

    @Test
    public void bindCheckAndUnbindPhone() throws Exception {
        initGame();
        // Before any login, unbinding answers 514.
        Answer noToken = call(a -> action.unBindTel("13800000002", "1", a));
        assertEquals(514, (int) noToken.code);

        // login() adds the user at the vendor and hands its token to the SDK before the phone
        // requests are made.
        login("carol", "pw");
        // The bound check reads 34 before binding and 35 after; binding with a bad code answers 33
        // and with the issued code answers 32.
        assertEquals(34, (int) call(a -> action.checkBoundPhone("carol", a)).code);
        String code = smsCode("13800000002", UserAction.PARAMS.TYPE_BIND);
        assertEquals(33, (int) call(a -> action.bindTel("carol", "13800000002", "bad", a)).code);
        assertEquals(32, (int) call(a -> action.bindTel("carol", "13800000002", code, a)).code);
        assertEquals(35, (int) call(a -> action.checkBoundPhone("carol", a)).code);

        String unbind = smsCode("13800000002", UserAction.PARAMS.TYPE_UNBIND);
        // Unbinding answers 513, after which the check reads 34 again.
        assertEquals(513, (int) call(a -> action.unBindTel("13800000002", unbind, a)).code);
        assertEquals(34, (int) call(a -> action.checkBoundPhone("carol", a)).code);
    }

    @Test
    public void realNameAndItsCheck() throws Exception {
        initGame();
        vendor.addUser("dave", "pw");
        // Real-name verification checks the account password: a wrong one answers 37 and the right
        // one answers 36.
        Answer wrong = call(a -> action.realName("dave", "张三", "110101199001010011", "bad", a));
        assertEquals(37, (int) wrong.code);
        assertEquals("密码错误", wrong.msg());
        assertEquals(36, (int) call(a -> action.realName("dave", "张三", "110101199001010011", "pw", a)).code);
        String code = smsCode("13800000003", UserAction.PARAMS.TYPE_BIND);
        // The phone is bound so that the real-name check can report it together with the stored
        // name and id.
        call(a -> action.bindTel("dave", "13800000003", code, a));

        Answer info = call(a -> action.checkRealName("dave", a));
        assertEquals(38, (int) info.code);
        assertEquals("张三", info.data.getString("name"));
        assertEquals("110101199001010011", info.data.getString("id"));
        assertEquals("13800000003", info.data.getString("tel"));
    }

    @Test
    public void onLoginRspSplitsTokenAndSavesTheUser() throws Exception {
        Activity game = initGame();
        UserManager.getInstance().getUserInfo().setUserName("erin");
        HashMap<String, Object> info = new HashMap<>();
        info.put("uid", "7");
        // The token is split at the hash: the part before it becomes the access token and the part
        // after it the uid, so abc#42 gives token abc and uid 42, replacing the uid 7 in the map.
        info.put("access_token", "abc#42");
        Answer ok = new Answer();
        UnionSDK.getInstance().onLoginRsp(info, ok);
        assertEquals(5, (int) ok.code);
        assertEquals("abc", UserManager.getInstance().getUserInfo().getAccessToken());
        assertEquals("42", UserManager.getInstance().getUserInfo().getUid());
        // The current user name must also be saved as the last user name read back through the
        // Activity.
        assertEquals("erin", UserManager.getInstance().getLastUserName(game));

        info.remove("access_token");
        Answer missing = new Answer();
        // Without access_token, the callback answers 6 with a missing-parameter message.
        UnionSDK.getInstance().onLoginRsp(info, missing);
        assertEquals(6, (int) missing.code);
        assertEquals("参数缺失", missing.msg());
    }

    @Test
    public void activationAndRoleReportsReachTheServer() throws Exception {
        Activity game = initGame();
        // Activation and each role call post a report, which is awaited until it reaches the
        // vendor.
        UnionSDK.getInstance().activation(game);
        Map<String, String> activation = await(() -> vendor.reports("reportPlatform").isEmpty() ? null : vendor.reports("reportPlatform").get(0));
        assertEquals("demo_app_key", activation.get("appid"));
        assertEquals("android", activation.get("os"));

        HashMap<String, Object> role = new HashMap<>();
        role.put("role_id", "9");
        role.put("role_name", "knight");
        UnionSDK.getInstance().initRoleInfo(role);
        // The same map is reused with a level added, so the update report carries both the id and
        // the level.
        role.put("role_level", "2");
        UnionSDK.getInstance().updateRoleInfo(role);
        Map<String, String> login = await(() -> vendor.reports("loginInfo").isEmpty() ? null : vendor.reports("loginInfo").get(0));
        Map<String, String> update = await(() -> vendor.reports("roleInfo").isEmpty() ? null : vendor.reports("roleInfo").get(0));
        assertEquals("knight", login.get("role_name"));
        assertEquals("demo_channel", login.get("channel"));
        assertEquals("2", update.get("role_level"));
        assertEquals("9", update.get("role_id"));
        assertEquals(SDKManager.getInstance().getDeviceId(), update.get("deviceid"));
    }

    @Test
    public void payUrlFollowsUrlType() throws Exception {
        // urlType is a static field changed by reflection to switch getPayUrl to the second URL
        // set; the finally block sets it back to 1 so later tests see the first set.
        Field type = WebViewActivity.class.getDeclaredField("urlType");
        type.setAccessible(true);
        assertEquals(COMMON_URL.URL.CHECKING_ORDER_URL, COMMON_URL.getPayUrl("CHECKING_ORDER_URL"));
        // An unknown name gives an empty string.
        assertEquals("", COMMON_URL.getPayUrl("OTHER"));
        try {
            type.set(null, 2);
            assertEquals(COMMON_URL.URL_2.PAY_URL, COMMON_URL.getPayUrl("PAY_URL"));
            assertEquals(COMMON_URL.URL_2.URL_PAY, COMMON_URL.getPayUrl("URL_PAY"));
        } finally {
            type.set(null, 1);
        }
    }
}
