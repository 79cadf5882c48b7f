/*
 * Drives QuickReq and HttpRequestUtils against local HTTP servers and checks how failures surface.
 * The first test switches the JVM's http.proxyPort between two servers. One is a throwaway
 * HttpServer that answers every path with 502; the other is the server from AppTestSupport. It
 * opens the user-info screen under each and reads the dialog shown through
 * MainScreensTest.dialogText, then calls the request helpers directly for an empty result and for
 * a GET. The second test posts one login body signed with a wrong secret and then the right one,
 * and compares the answer codes and stored tokens. The proxy port is process-wide, so it must be
 * set back before any later request.
 */
package com.lorvatro.jn_smartpark;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lorvatro.jn_smartpark.activity.me.UserInfoActivity_;
import com.lorvatro.jn_smartpark.bean.BindCars;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.traffic.HttpReq.QuickReq.QkReqBody;
import com.lorvatro.traffic.HttpReq.QuickReq.QkResultNullException;
import com.lorvatro.traffic.HttpReq.QuickReq.QuickReq;
import com.lorvatro.traffic.HttpReq.QuickReq.ResponseObj;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HttpRulesTest extends AppTestSupport {
    /**
     * Prefix of every endpoint this class calls directly, without going through a screen.
     */
    private static final String BASE = "http://app.service.example:41521/telpubapp/appservice/";

    /** QuickReq's failures as the personal-info screen reports them: a non-200 status and a refused code. */
    @Test
    public void quickReqFailuresReachTheScreen() throws Exception {
        // Port 0 lets the system choose a free port, and getAddress reads it back when the proxy
        // is pointed here.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            // A response length of -1 sends the 502 status with no body, so the client gets a
            // failed status rather than any JSON to decode.
            ex.sendResponseHeaders(502, -1);
            ex.close();
        });
        gateway.start();
        // The token is set before either screen opens so both runs send it. The AppTestSupport
        // server does not know this token, which is what makes the second run end in a refusal.
        app().prefConfig.access_token().put("unknown-token");
        try {
            System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
            Robolectric.buildActivity(UserInfoActivity_.class).setup();
            waitFor(() -> MainScreensTest.dialogText().contains("请求失败，请稍后重试"));
        } finally {
            // Stopped with no delay in finally, so the port is released even when the wait above
            // fails.
            gateway.stop(0);
        }

        // The proxy must point back at the AppTestSupport server before the second screen is
        // built, because that screen starts its request during setup.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Activity info = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
        waitFor(() -> MainScreensTest.dialogText().contains("登录已失效"));
        assertTrue(info.findViewById(R.id.llUsername).isEnabled()); // the unknown fields stay editable
        // Two seconds of main-looper time let timed dismissals run before every dialog shown so
        // far is checked.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing()); // neither the error nor the loading HUD stays up
        }

        // code "0" without a result (no unpaid bill of this plate)
        try {
            HttpRequestUtils.postToNet(BASE + "getAppPayRecord", new JSONObject().put("plateno", "鲁X00000"), BindCars.class);
            fail("an empty result must throw");
        } catch (QkResultNullException expected) {
        }

        // the get overload decodes the answer as a ResponseObj too
        Map<String, String> query = new HashMap<>();
        query.put("lastVersion", "999");
        // QuickReq.get turns the map into query parameters, lastVersion=999 here, and the code is
        // read straight off the decoded ResponseObj.
        assertEquals("88", QuickReq.get(BASE + "getLastVersion", query).code);
    }

    @Test
    public void serverRefusesAnotherSecret() throws Exception {
        String jo = new JSONObject().put("phone", PHONE).put("password", PASSWORD).toString();
        // The body is identical to the good call below, so the signing secret is the only
        // difference between the two requests.
        ResponseObj<String> bad = QuickReq.post(BASE + "login", new QkReqBody(HttpRequestUtils.APP_KEY, "ANOTHER_SECRET", jo));
        assertEquals("401", bad.code);
        // An empty tokens object shows the refused request created no session on the server.
        assertEquals(0, server.state().getAsJsonObject("tokens").size());
        ResponseObj<String> good = QuickReq.post(BASE + "login", new QkReqBody(HttpRequestUtils.APP_KEY, HttpRequestUtils.APP_SECRET, jo));
        assertEquals("0", good.code);
    }
}
