/*
 * Plays the app's start end to end under Robolectric. A seeded user logs in through the SDK login
 * screen, tapping the first content view opens a WebViewActivity, and a back press leads to the
 * quit screen. Each step waits for MainActivity's log line for that job and checks its leading
 * code, and all log lines are printed at the end.
 */
package com.belrotix.nobninfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltano.sdk.union.SdkTestCase;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jaltano.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.jaltano.sdk.union.ui.res.UIManager;
import com.jaltano.sdk.union.ui.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: MainActivity under Robolectric against the stand-in, walked as a player would,
 * printing each SDK answer the game gets.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends SdkTestCase {

    private static List<String> answers() {
        List<String> answers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            answers.add(item.msg);
        }
        return answers;
    }

    /**
     * The lambda yields null until a log line starts with the job name and ": " (for example,
     * "login" matches "login: 0 ..."); the first match is returned.
     */
    private static String awaitAnswer(String job) throws Exception {
        return await(() -> {
            for (String answer : answers()) {
                if (answer.startsWith(job + ": ")) {
                    return answer;
                }
            }
            return null;
        });
    }

    @Test
    public void playerWalksThroughTheGame() throws Exception {
        vendor.addUser("player1", "secret");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(awaitAnswer("init").startsWith("init: 64"));

        ActivityContainer login = started(game);
        ((EditText) login.findViewById(UIManager.getID(login, "bn_etx_user_name"))).setText("player1");
        ((EditText) login.findViewById(UIManager.getID(login, "bn_etx_user_pass"))).setText("secret");
        login.findViewById(UIManager.getID(login, "bn_btn_user_login")).performClick();
        assertTrue(awaitAnswer("login").startsWith("login: 0"));
        assertTrue(awaitAnswer("onLoginRsp").startsWith("onLoginRsp: 5"));
        // The first loginInfo report the vendor received must carry role_name "player".
        assertEquals("player", await(() -> vendor.reports("loginInfo").isEmpty() ? null : vendor.reports("loginInfo").get(0)).get("role_name"));
        assertEquals(1, shown(FloatWindowSmallView.class).size());

        ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(started(game) instanceof WebViewActivity);
        // Destroying the page runs WebViewActivity.onDestroy and its order check, after which the
        // pay answer is awaited.
        lastStarted.pause().stop().destroy();
        // The answer itself serves as the failure message, so a wrong code shows up in the report.
        assertTrue(awaitAnswer("pay"), awaitAnswer("pay").startsWith("pay: 51"));

        game.onBackPressed();
        ActivityContainer quit = started(game);
        quit.findViewById(UIManager.getID(quit, "bn_quit_btn_quit")).performClick();
        assertTrue(awaitAnswer("quit").startsWith("quit: 40"));
        assertTrue(game.isFinishing());
        for (String answer : answers()) {
            System.out.println("game got " + answer);
        }
    }
}
