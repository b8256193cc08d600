/*
 * Drives each ResetPassActivity screen under Robolectric: password change, phone bind and unbind,
 * real-name check, customer service, and the no-login case. Screens are opened with the same
 * "type" labels FloatButtonView passes. The tests fill in fields and click the shared send button,
 * bn_float_btn_account_bind_phone_send. Results are read from the latest toast and, where the
 * server is involved, confirmed by a follow-up UserAction call.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.ui.floatbutton.ResetPassActivity;
import com.jaltano.sdk.union.ui.res.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreenTest extends SdkTestCase {
    private static final String TEL = "13900000001";

    /**
     * Builds the activity through its full setup with the label as "type"; each call creates a new
     * activity, so reopening a screen starts fresh.
     */
    private static ResetPassActivity open(String type) throws Exception {
        Intent intent = new Intent().putExtra("type", type);
        ResetPassActivity screen = Robolectric.buildActivity(ResetPassActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    private static void type(Activity screen, String id, String text) {
        ((EditText) screen.findViewById(UIManager.getID(screen, id))).setText(text);
    }

    /**
     * Every click is followed by settle, so no test asserts straight after performClick.
     */
    private static void click(Activity screen, String id) throws Exception {
        screen.findViewById(UIManager.getID(screen, id)).performClick();
        settle();
    }

    /**
     * Waits on isFinishing rather than on the toast: success is shown by the screen closing, and
     * the message is read only after that.
     */
    private static String toastWhenFinished(Activity screen) throws Exception {
        await(() -> screen.isFinishing() ? true : null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changePassword() throws Exception {
        initGame();
        login("alice", "old");
        ResetPassActivity screen = open("修改密码");
        type(screen, "bn_float_btn_account_reset_pass_old_pass", "old");
        type(screen, "bn_float_btn_account_reset_pass_new_pass", "new1");
        type(screen, "bn_float_btn_account_reset_pass_new_pass_two", "new2");
        // new1 against new2 fails the local match, so a toast appears without any request.
        click(screen, "bn_float_btn_account_bind_phone_send");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        // With matching new entries but a wrong old password, the server's message is shown and
        // the screen stays open.
        type(screen, "bn_float_btn_account_reset_pass_old_pass", "bad");
        type(screen, "bn_float_btn_account_reset_pass_new_pass_two", "new1");
        click(screen, "bn_float_btn_account_bind_phone_send");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertFalse(screen.isFinishing());

        type(screen, "bn_float_btn_account_reset_pass_old_pass", "old");
        click(screen, "bn_float_btn_account_bind_phone_send");
        assertEquals("修改成功", toastWhenFinished(screen));
        // Proves the change by logging in with the new password and expecting code 0.
        assertEquals(0, (int) call(a -> UserAction.getInstance().login("alice", "new1", a)).code);
    }

    @Test
    public void bindThenUnbindPhone() throws Exception {
        initGame();
        login("bob", "pw");
        ResetPassActivity bind = open("绑定手机");
        type(bind, "bn_float_btn_account_bind_phone_number", TEL);
        click(bind, "bn_float_btn_account_bind_phone_get_code");
        // Get-code makes the vendor hold an SMS code for TEL; the first attempt then sends the
        // wrong code 000.
        await(() -> vendor.smsCode(TEL));
        type(bind, "bn_float_btn_account_bind_phone_code", "000");
        click(bind, "bn_float_btn_account_bind_phone_send");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        type(bind, "bn_float_btn_account_bind_phone_code", vendor.smsCode(TEL));
        click(bind, "bn_float_btn_account_bind_phone_send");
        assertEquals("绑定成功", toastWhenFinished(bind));
        // checkBoundPhone answers 35 after binding and 34 after unbinding in this test.
        assertEquals(35, (int) call(a -> UserAction.getInstance().checkBoundPhone("bob", a)).code);

        ResetPassActivity unbind = open("解绑手机");
        type(unbind, "bn_float_btn_account_bind_phone_number", TEL);
        click(unbind, "bn_float_btn_account_bind_phone_get_code");
        // On the unbind screen the get-code button shows a sent toast, which is awaited before the
        // real code is typed.
        assertEquals("验证码已发送", await(() -> ShadowToast.getTextOfLatestToast()));
        type(unbind, "bn_float_btn_account_bind_phone_code", vendor.smsCode(TEL));
        click(unbind, "bn_float_btn_account_bind_phone_send");
        assertEquals("解绑成功", toastWhenFinished(unbind));
        assertEquals(34, (int) call(a -> UserAction.getInstance().checkBoundPhone("bob", a)).code);
    }

    @Test
    public void unbindWithoutTokenShowsItsMessage() throws Exception {
        initGame();
        vendor.addUser("carol", "pw");
        // Sets only the user name, with no login, so the unbind request is refused, its message is
        // shown, and the screen stays open.
        com.jaltano.sdk.union.account.UserManager.getInstance().getUserInfo().setUserName("carol");
        ResetPassActivity unbind = open("解绑手机");
        type(unbind, "bn_float_btn_account_bind_phone_number", TEL);
        type(unbind, "bn_float_btn_account_bind_phone_code", "123456");
        click(unbind, "bn_float_btn_account_bind_phone_send");
        assertEquals("用户信息异常 , 请重新登陆 再试", ShadowToast.getTextOfLatestToast());
        assertFalse(unbind.isFinishing());
    }

    @Test
    public void realNameCertification() throws Exception {
        initGame();
        login("dave", "pw");
        ResetPassActivity screen = open("实名认证");
        type(screen, "bn_float_btn_account_real_name_name", "李四");
        click(screen, "bn_float_btn_account_bind_phone_send");
        // With the ID number still empty, send is stopped before any request with a
        // fill-in-everything toast.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        type(screen, "bn_float_btn_account_real_name_number", "110101199001010022");
        click(screen, "bn_float_btn_account_bind_phone_send");
        assertEquals("实名认证成功", toastWhenFinished(screen));
        // checkRealName must return exactly the typed name and ID, showing both reached the server
        // unchanged.
        Answer info = call(a -> UserAction.getInstance().checkRealName("dave", a));
        assertEquals("李四", info.data.getString("name"));
        assertEquals("110101199001010022", info.data.getString("id"));
    }

    /**
     * Asserts the list has exactly one row, then builds that row's view directly from the adapter
     * with no recycled view.
     */
    private static View qqRow(Activity screen) {
        ListView list = (ListView) screen.findViewById(UIManager.getID(screen, "bn_float_btn_cs_listview"));
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void customerServiceQqRow() throws Exception {
        initGame();
        login("erin", "pw");
        ResetPassActivity screen = open("客服中心");
        // The customer service screen hides the send button, and its row shows 1000000000 until a
        // number is configured.
        assertEquals(View.GONE, screen.findViewById(UIManager.getID(screen, "bn_float_btn_account_bind_phone_send")).getVisibility());
        assertEquals("SDK 版本：1.3.2.1-m", ((TextView) screen.findViewById(UIManager.getID(screen, "bn_float_btn_tv_version"))).getText().toString());
        assertEquals("1000000000", ((TextView) qqRow(screen).findViewById(UIManager.getID(screen, "bn_float_btn_cs_item_number"))).getText().toString());

        // After setQQCustomerService("1,12345"), a reopened screen shows 12345, and the row's
        // button starts a chat link ending in uin=12345.
        SDKManager.getInstance().setQQCustomerService("1,12345");
        screen = open("客服中心");
        View row = qqRow(screen);
        assertEquals("12345", ((TextView) row.findViewById(UIManager.getID(screen, "bn_float_btn_cs_item_number"))).getText().toString());
        row.findViewById(UIManager.getID(screen, "bn_float_btn_cs_item_btn")).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(screen).getNextStartedActivity().getDataString());

        // checkActivities(true) makes Robolectric reject intents with no matching activity, so the
        // same click now fails and the install toast is shown.
        shadowOf(screen.getApplication()).checkActivities(true);
        row.findViewById(UIManager.getID(screen, "bn_float_btn_cs_item_btn")).performClick();
        assertEquals("请确认已安装QQ 或 升级到最新版本的QQ", ShadowToast.getTextOfLatestToast());

        ListView list = (ListView) screen.findViewById(UIManager.getID(screen, "bn_float_btn_cs_listview"));
        // The long-click listener is invoked directly and must copy the row's number to the
        // clipboard.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345", clipboard.getText().toString());
    }

    @Test
    public void nobodyLoggedInHidesSend() throws Exception {
        initGame();
        // With nobody logged in, opening a screen shows the login-needed toast and hides send; the
        // back button still finishes the screen.
        ResetPassActivity screen = open("修改密码");
        assertEquals("请确认当前已登录账号 或 尝试重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(UIManager.getID(screen, "bn_float_btn_account_bind_phone_send")).getVisibility());
        click(screen, "bn_float_btn_account_back");
        assertTrue(screen.isFinishing());
    }
}
