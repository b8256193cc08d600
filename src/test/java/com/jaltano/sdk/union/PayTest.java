/*
 * Tests the payment path: onPay builds a signed pay page URL for a WebViewActivity and, once that
 * page is closed, checks the order and answers the callback. payAndClose drives one order through
 * this and returns the loaded URL. The first test takes that URL apart, rebuilds the signature and
 * compares it, and also checks the unpaid and paid results. The other test checks the init and
 * amount preconditions.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaltano.sdk.union.ui.webview.COMMON_URL;
import com.jaltano.sdk.union.ui.webview.WebViewActivity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestCase {

    /**
     * Builds a minimal order; removing a key from the returned map simulates a missing parameter.
     */
    private static HashMap<String, Object> order(String id) {
        HashMap<String, Object> order = new HashMap<>();
        order.put("order_id", id);
        order.put("product_name", "60钻石");
        order.put("amount", "6");
        return order;
    }

    /** Pays, closes the page and returns the url the page loaded; the answer goes to answer. */
    private static Uri payAndClose(Activity game, String id, Answer answer) throws Exception {
        UnionSDK.getInstance().onPay(game, order(id), answer);
        WebViewActivity page = started(game);
        // The WebView is taken as the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The callback must stay empty while the page is open; the answer comes only after pause,
        // stop and destroy, which await then waits for.
        assertNull("answered before the page closed", answer.code);
        lastStarted.pause().stop().destroy();
        answer.await();
        return Uri.parse(url);
    }

    @Test
    public void payPageCarriesTheSignedOrderAndClosingChecksIt() throws Exception {
        Activity game = initGame();
        login("alice", "pw");
        Answer unpaid = new Answer();
        Uri url = payAndClose(game, "o-1", unpaid);
        // The loaded URL without its query must equal the pay address constant.
        assertEquals(COMMON_URL.PAY.URL_PAY, url.getScheme() + "://" + url.getAuthority() + url.getPath());
        // A TreeMap sorts the query fields by name, so the message built below lists them in
        // sorted order.
        Map<String, String> fields = new TreeMap<>();
        for (String name : url.getQueryParameterNames()) {
            fields.put(name, url.getQueryParameter(name));
        }
        assertEquals("o-1", fields.get("order_id"));
        assertEquals("60钻石", fields.get("product_name"));
        assertEquals("demo_app_key", fields.get("jh_app_id"));
        assertEquals("demo_channel", fields.get("jh_channel"));
        assertEquals("1", fields.get("uid"));
        // time must be ten digits, the length of a current seconds-since-epoch timestamp.
        assertTrue(fields.get("time").matches("\\d{10}"));
        String sign = fields.remove("sign");
        StringBuilder message = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Joins the sorted fields as name=value pairs separated by ampersands, for example
            // a=1&b=2, with no leading ampersand.
            message.append(message.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
        }
        // The signature is the MD5 of that string with the pay sign key appended, written as 32
        // lowercase hex digits; %032x restores leading zeros that BigInteger would drop.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((message + "demo_pay_sign").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        // The vendor has no payment for o-1, so closing answers 51 with an unpaid message; o-2 is
        // marked paid first and answers 50.
        assertEquals(51, (int) unpaid.code);
        assertEquals("订单未支付", unpaid.msg());

        vendor.markPaid("o-2");
        Answer paid = new Answer();
        payAndClose(game, "o-2", paid);
        assertEquals(50, (int) paid.code);
    }

    @Test
    public void missingAmountOrNoInitOpensNothing() throws Exception {
        Activity game = game();
        // Without init, onPay toasts and opens nothing.
        UnionSDK.getInstance().onPay(game, order("o-3"), new Answer());
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        initGame();
        HashMap<String, Object> order = order("o-4");
        order.remove("amount");
        Answer answer = new Answer();
        // With amount removed, onPay answers 51 with a missing-parameter message and starts no
        // page.
        UnionSDK.getInstance().onPay(game, order, answer);
        assertEquals(51, (int) answer.code);
        assertEquals("参数缺失", answer.msg());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
