/*
 * Base for the SDK tests. Before each test it starts a fresh VendorServer and resets static SDK
 * fields and the shared user info, because statics would otherwise carry from one test into the
 * next; after each test it stops the server. settle idles the main looper a fixed number of times,
 * and await polls until a value appears, letting background requests finish while Answer records
 * callback results. shown walks every window's view tree, and game, initGame, login and started
 * create the Activities and SDK state that the tests build on.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.DeviceInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jaltano.sdk.union.ui.BulletinFragment;
import com.jaltano.sdk.union.ui.QuitFragment;
import com.jaltano.sdk.union.ui.SignUpPromptFragment;
import com.jaltano.sdk.union.ui.floatwidget.FloatButtonView;
import com.jaltano.sdk.union.ui.floatwidget.FloatWindowSmallView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.VendorServer;

/**
 * Starts the stand-in of the vendor's servers for each test and clears the SDK's process-wide
 * state, which Robolectric keeps between tests.
 */
public abstract class SdkTestCase {
    /**
     * A new server for each test, so users and reports added in one test do not reach the next.
     */
    protected VendorServer vendor;
    /** The controller of the Activity that started() created last. */
    protected static ActivityController<? extends Activity> lastStarted;

    @Before
    public void startVendor() throws Exception {
        vendor = VendorServer.start();
        // Fields are looked up by name through reflection, so a renamed field makes
        // getDeclaredField throw and every test fail in setup.
        clear(UnionSDK.class, "initContext", "loginContext", "isLoginView", "saCallBack", "isFloatWidgetShowed", "floatContext");
        clear(SDKManager.class, "context", "deviceInfo", "qq_number", "h5_url", "isPayActivity");
        clear(DeviceInfo.class, "instance");
        clear(FloatWindowSmallView.class, "smallView", "popupWindow");
        clear(ActivityContainer.class, "callback");
        clear(QuitFragment.class, "imageUrl");
        clear(BulletinFragment.class, "bulletinUrl");
        // isLogin starts true because the sign-up test expects it to turn false while the prompt
        // is up and true again afterwards.
        SignUpPromptFragment.isLogin = true;
        FloatButtonView.isSA = false;
        // The user info comes from the manager's single instance, so its fields are cleared one by
        // one rather than replaced.
        UserInfo user = UserManager.getInstance().getUserInfo();
        user.setUid(null);
        user.setAccessToken(null);
        user.setUserName(null);
        user.setPassword(null);
    }

    @After
    public void stopVendor() {
        vendor.stop();
    }

    /**
     * Sets each named static field to false if it is boolean and to null otherwise; a field of any
     * other primitive type would make set throw on null.
     */
    private static void clear(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
        }
    }

    /** Runs the main looper until value gives non-null, at most five seconds. */
    protected static <T> T await(Callable<T> value) throws Exception {
        // The value is checked before each idle, so a value that is already present returns at
        // once; if none comes within five seconds, the last null fails the assertion. Sleeping
        // between idles gives background threads time to post their results.
        long end = System.currentTimeMillis() + 5000;
        T result;
        while ((result = value.call()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result in time", result);
        return result;
    }

    /** The views of a type shown in any window. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> shown(Class<T> type) throws Exception {
        // Settling first lets windows added by pending tasks appear before the scan.
        settle();
        List<T> found = new ArrayList<>();
        // Children are appended to the same list while it is being walked, giving a breadth-first
        // walk over every window without recursion; only views still attached to a window are
        // collected.
        List<View> views = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (type.isInstance(view) && view.isAttachedToWindow()) {
                found.add((T) view);
            }
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    views.add(((ViewGroup) view).getChildAt(c));
                }
            }
        }
        return found;
    }

    /** Lets pending requests and the main looper run for a while. */
    protected static void settle() throws Exception {
        // Thirty rounds of idle plus a 10 ms sleep, about 300 ms in all, whether or not anything
        // is pending.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A callback that keeps the last answer. */
    protected static class Answer implements ICallback {
        /**
         * These are volatile because the callback may run on another thread while the test thread
         * polls them; data is written before code, so a reader that sees code also sees its data.
         */
        public volatile Integer code;
        public volatile JSONObject data;
        /**
         * Counts every answer, so a test can check that a callback was not called twice.
         */
        public int calls;

        @Override
        public void onFinished(int code, JSONObject data) {
            this.data = data;
            this.code = code;
            calls++;
        }

        public int await() throws Exception {
            // Waits for the first code and returns it unboxed; it fails if no code arrives within
            // five seconds.
            return SdkTestCase.await(() -> code);
        }

        public String msg() {
            // optString gives an empty string when msg is absent; the result is null only when no
            // data came.
            return data == null ? null : data.optString("msg");
        }
    }

    /** Makes a request and waits for its answer. */
    protected static Answer call(Consumer<Answer> request) throws Exception {
        // The callback is created first so it can be passed to the request, and the wait fails if
        // no answer comes within five seconds.
        Answer answer = new Answer();
        request.accept(answer);
        answer.await();
        return answer;
    }

    protected static Activity game() {
        // setup runs the new Activity through create, start and resume.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static Activity initGame() throws Exception {
        Activity game = game();
        Answer init = new Answer();
        // Asks for sensor landscape and waits for init's answer, so later calls see an initialized
        // SDK.
        UnionSDK.getInstance().init(game, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, init);
        init.await();
        return game;
    }

    /** Logs in at the stand-in as the login screen does, and hands the token to the SDK. */
    protected void login(String userName, String password) throws Exception {
        // Uses the user name as the uid and the full authorize code as access_token, which
        // onLoginRsp splits at the hash.
        vendor.addUser(userName, password);
        Answer login = new Answer();
        UserAction.getInstance().login(userName, password, login);
        login.await();
        UserManager.getInstance().getUserInfo().setUserName(userName);
        UserManager.getInstance().getUserInfo().setPassword(password);
        HashMap<String, Object> info = new HashMap<>();
        info.put("uid", userName);
        info.put("access_token", login.data.getString("authorize_code"));
        UnionSDK.getInstance().onLoginRsp(info, new Answer());
    }

    /** Creates the Activity that from started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T started(Activity from) throws Exception {
        // Takes the next intent the Activity started, builds the named class with that intent and
        // runs it to resumed, then settles so its fragments and requests finish; lastStarted keeps
        // the controller so tests can later pause, stop and destroy it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        lastStarted = controller;
        settle();
        return controller.get();
    }
}
