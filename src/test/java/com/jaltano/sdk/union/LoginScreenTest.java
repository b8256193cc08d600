/*
 * Exercises the SDK's container screens end to end: invokeAction opens a screen, started() builds
 * the Activity it launched, and click and type act on views found by resource name. The tests
 * cover password login and its validation toasts, cancelling and the prefilled user name, and the
 * sign-up prompt. They also cover the switch-account path, the bulletin page loaded from init, the
 * quit screen's ad image and buttons, and the init requirement. Results arrive through Answer
 * callbacks that each test waits on.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jaltano.sdk.union.ui.SignUpPromptFragment;
import com.jaltano.sdk.union.ui.res.UIManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends SdkTestCase {

    /**
     * Clicks, then settles, so that requests and looper tasks triggered by the click have run
     * before the caller asserts.
     */
    private static void click(Activity screen, String id) throws Exception {
        screen.findViewById(UIManager.getID(screen, id)).performClick();
        settle();
    }

    /**
     * Only sets the text and does not settle, so it is followed by a click that does.
     */
    private static void type(Activity screen, String id, String text) {
        ((EditText) screen.findViewById(UIManager.getID(screen, id))).setText(text);
    }

    /**
     * Action 33 is the one that opens the login screen here; started() fails if nothing was
     * launched.
     */
    private ActivityContainer openLogin(Activity game, Answer answer) throws Exception {
        UnionSDK.getInstance().invokeAction(game, 33, null, answer);
        return started(game);
    }

    @Test
    public void loginWithPasswordAnswersOnceAndCloses() throws Exception {
        Activity game = initGame();
        vendor.addUser("alice", "pw1");
        Answer answer = new Answer();
        ActivityContainer screen = openLogin(game, answer);

        // A second request while the login screen is up must not start another Activity.
        UnionSDK.getInstance().invokeAction(game, 33, null, new Answer());
        assertNull("a second login screen", shadowOf(game).getNextStartedActivity());

        type(screen, "bn_etx_user_name", "alice");
        click(screen, "bn_btn_user_login");
        // With only the name filled in, the screen toasts and sends no request.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        type(screen, "bn_etx_user_pass", "wrong");
        click(screen, "bn_btn_user_login");
        // The wrong-password result comes back asynchronously, so the toast is awaited; the screen
        // must stay open and the callback must not have been called.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertFalse(screen.isFinishing());
        assertNull(answer.code);

        type(screen, "bn_etx_user_pass", "pw1");
        click(screen, "bn_btn_user_login");
        assertEquals(0, answer.await());
        assertEquals("alice", answer.data.getString("user_name"));
        // The authorize code is hex digits, a hash sign, the uid 1, a comma and anything after it,
        // for example 9f3a#1,x.
        assertTrue(answer.data.getString("authorize_code").matches("[0-9a-f]+#1,.*"));
        assertEquals("alice", UserManager.getInstance().getUserInfo().getUserName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeCancelsAndNameIsPrefilledWithTheNewestSavedAccount() throws Exception {
        Activity game = initGame();
        // Two users are saved through onLoginRsp, and the short sleep separates the two saves in
        // time; the screen must prefill the later name.
        UserManager.getInstance().getUserInfo().setUserName("older");
        HashMap<String, Object> info = new HashMap<>();
        info.put("uid", "1");
        info.put("access_token", "t#1");
        UnionSDK.getInstance().onLoginRsp(info, new Answer());
        Thread.sleep(5);
        UserManager.getInstance().getUserInfo().setUserName("newest");
        UnionSDK.getInstance().onLoginRsp(info, new Answer());

        Answer answer = new Answer();
        ActivityContainer screen = openLogin(game, answer);
        assertEquals("newest", ((TextView) screen.findViewById(UIManager.getID(screen, "bn_etx_user_name"))).getText().toString());
        click(screen, "bn_btn_container_close");
        // Closing the screen answers code 1 with a cancel message and finishes the Activity.
        assertEquals(1, (int) answer.code);
        assertEquals("取消登录", answer.msg());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signUpLogsTheNewAccountInAndPromptsItsPassword() throws Exception {
        Activity game = initGame();
        Answer answer = new Answer();
        ActivityContainer screen = openLogin(game, answer);
        // The sign-up button creates an account and answers with its name; the prompt shown
        // afterwards clears isLogin while it is up.
        click(screen, "bn_btn_signup");
        assertEquals(0, answer.await());
        String name = answer.data.getString("user_name");
        settle();
        assertFalse(SignUpPromptFragment.isLogin);
        TextView pass = (TextView) screen.findViewById(UIManager.getID(screen, "bn_sign_up_tv_pass"));
        assertEquals("账号：" + name, ((TextView) screen.findViewById(UIManager.getID(screen, "bn_sign_up_tv_name"))).getText().toString());
        assertFalse(screen.isFinishing());

        Answer relogin = new Answer();
        // substring(3) drops the three-character label in front of the shown password, the same
        // length as the name field's prefix; logging in with the result proves the shown password
        // works.
        com.jaltano.sdk.union.account.UserAction.getInstance().login(name, pass.getText().toString().substring(3), relogin);
        assertEquals(0, relogin.await());

        // Confirming finishes the screen without answering a second time, and destroying the
        // Activity sets isLogin back to true.
        click(screen, "bn_sign_up_btn_ok");
        assertTrue(screen.isFinishing());
        assertEquals(1, answer.calls);
        lastStarted.pause().stop().destroy();
        assertTrue(SignUpPromptFragment.isLogin);
    }

    @Test
    public void switchingAccountOpensLoginForItsCallbackOrToasts() throws Exception {
        Activity game = initGame();
        // Without a switch-account callback, nothing starts and a toast appears; with one set,
        // switching opens the login screen, and closing it answers that callback with code 1.
        UnionSDK.getInstance().switchingAccount(game);
        assertEquals("调用登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        Answer switched = new Answer();
        UnionSDK.getInstance().setSwitchingAccountCallBack(switched);
        UnionSDK.getInstance().switchingAccount(game);
        ActivityContainer screen = started(game);
        click(screen, "bn_btn_container_close");
        assertEquals(1, (int) switched.code);
    }

    @Test
    public void bulletinShowsTheUrlFetchedAtInit() throws Exception {
        Activity game = initGame();
        // Extra settling lets the bulletin address requested during init arrive before action 34
        // opens the page.
        settle();
        Answer answer = new Answer();
        UnionSDK.getInstance().invokeAction(game, 34, null, answer);
        ActivityContainer screen = started(game);
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) screen.findViewById(
                UIManager.getID(screen, "bn_container_layout_main_frame"))).getChildAt(0);
        // The page must load the bulletin path under the vendor server's address.
        assertEquals(vendor.address() + "/bulletin", shadowOf(page).getLastLoadedUrl());
        click(screen, "bn_btn_container_close");
        assertEquals(42, (int) answer.code);
    }

    @Test
    public void quitWorksBeforeInitWithTheAdImage() throws Exception {
        // The quit screen is opened on an Activity that never ran init, so action 35 must not
        // require it.
        Activity game = game();
        Answer quit = new Answer();
        UnionSDK.getInstance().invokeAction(game, 35, null, quit);
        ActivityContainer screen = started(game);
        ImageView ad = (ImageView) screen.findViewById(UIManager.getID(screen, "bn_quit_ad_image"));
        // The drawable is set only after the image download, so it is awaited before its size is
        // checked.
        BitmapDrawable image = await(() -> (BitmapDrawable) ad.getDrawable());
        assertEquals(32, image.getBitmap().getWidth());
        click(screen, "bn_quit_btn_quit");
        // Quit answers 40 and continue answers 41, each through the callback passed with its own
        // request.
        assertEquals(40, (int) quit.code);

        Answer stay = new Answer();
        UnionSDK.getInstance().invokeAction(game, 35, null, stay);
        click(started(game), "bn_quit_btn_continue");
        assertEquals(41, (int) stay.code);
    }

    @Test
    public void otherActionsNeedInit() throws Exception {
        Activity game = game();
        // Action 33 before init only toasts and starts nothing.
        UnionSDK.getInstance().invokeAction(game, 33, null, new Answer());
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
