/*
 * Drives the floating widget through the SDK singleton and checks it by scanning attached windows
 * with shown(). openMenu clicks the small floating button to pop up the menu view, and tap clicks
 * the menu child whose text matches a label. The tests cover the init requirement and the
 * single-button rule, menu items that start account screens or switch account, and how pause,
 * resume, stop, close and destroy hide or remove the button and menu. The last test checks the
 * screen size sent in the role report.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.jaltano.sdk.union.ui.floatbutton.ResetPassActivity;
import com.jaltano.sdk.union.ui.floatwidget.FloatButtonView;
import com.jaltano.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.jaltano.sdk.union.ui.res.UIManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatWidgetTest extends SdkTestCase {

    /**
     * Clicks the widget's image button, found by resource name through UIManager, and returns the
     * first attached menu view; get(0) throws if the click opened no menu, so the button must
     * already be shown.
     */
    private static FloatButtonView openMenu(Activity game) throws Exception {
        FloatWindowSmallView button = shown(FloatWindowSmallView.class).get(0);
        button.findViewById(UIManager.getID(game, "ibn_float_widget")).performClick();
        return shown(FloatButtonView.class).get(0);
    }

    /**
     * Walks the menu's direct children, casting each to Button, and clicks the first whose text
     * equals label; a child that is not a Button throws ClassCastException, and no match fails the
     * test.
     */
    private static void tap(FloatButtonView menu, String label) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button item = (Button) menu.getChildAt(i);
            if (item.getText().toString().equals(label)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    @Test
    public void showNeedsInitAndAddsOneButton() throws Exception {
        Activity game = game();
        UnionSDK.getInstance().onShowFloatWidget(game);
        // Before init the call only toasts and adds no window.
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(FloatWindowSmallView.class).isEmpty());

        initGame();
        // Two calls after init must still leave exactly one button among the windows.
        UnionSDK.getInstance().onShowFloatWidget(game);
        UnionSDK.getInstance().onShowFloatWidget(game);
        List<FloatWindowSmallView> buttons = shown(FloatWindowSmallView.class);
        assertEquals(1, buttons.size());
    }

    @Test
    public void menuItemsOpenAccountScreensAndSwitchAccount() throws Exception {
        Activity game = initGame();
        UnionSDK.getInstance().onShowFloatWidget(game);
        // Each label must start ResetPassActivity with the label as its type extra and must
        // dismiss the menu, so openMenu is called again on every pass.
        for (String type : new String[]{"修改密码", "绑定手机", "解绑手机", "实名认证", "客服中心"}) {
            tap(openMenu(game), type);
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(ResetPassActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getStringExtra("type"));
            assertTrue("menu stays open", shown(FloatButtonView.class).isEmpty());
        }
        // No switch-account callback was set, so switching is expected to fail with a toast
        // instead of opening a screen.
        tap(openMenu(game), "切换账号");
        assertEquals("调用登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleHidesShowsAndRemovesTheButton() throws Exception {
        Activity game = initGame();
        UnionSDK sdk = UnionSDK.getInstance();
        sdk.onShowFloatWidget(game);
        FloatWindowSmallView button = shown(FloatWindowSmallView.class).get(0);
        // The menu is opened before pausing to check that pause closes it as well as hiding the
        // button.
        openMenu(game);
        sdk.onPause(game);
        assertEquals(View.GONE, button.getVisibility());
        assertTrue(shown(FloatButtonView.class).isEmpty());
        sdk.onResume(game);
        assertEquals(View.VISIBLE, button.getVisibility());
        openMenu(game);
        sdk.onStop(game);
        assertEquals(View.GONE, button.getVisibility());
        assertTrue(shown(FloatButtonView.class).isEmpty());

        // Closing removes the window entirely, unlike pause and stop, which only set it GONE;
        // showing again adds a fresh button.
        sdk.onCloseFloatWidget();
        assertTrue(shown(FloatWindowSmallView.class).isEmpty());
        sdk.onShowFloatWidget(game);
        assertEquals(1, shown(FloatWindowSmallView.class).size());
        sdk.onDestroy(game);
        assertTrue(shown(FloatWindowSmallView.class).isEmpty());
        // After destroy, a new Activity must be able to show the widget again.
        sdk.onShowFloatWidget(game());
        assertEquals("shown again after destroy", 1, shown(FloatWindowSmallView.class).size());
    }

    @Test
    public void roleInfoReportsTheScreenSize() throws Exception {
        Activity game = initGame();
        // An empty role map still produces a loginInfo report, and await polls until the vendor
        // has received one.
        UnionSDK.getInstance().initRoleInfo(new HashMap<String, Object>());
        Map<String, String> report = await(() -> vendor.reports("loginInfo").isEmpty() ? null : vendor.reports("loginInfo").get(0));
        DisplayMetrics metrics = game.getResources().getDisplayMetrics();
        // The expected value is width, the letter x, then height; for example, a 1080 by 1920
        // display gives 1080x1920.
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, report.get("screen_size"));
        assertNull(report.get("role_id"));
    }
}
