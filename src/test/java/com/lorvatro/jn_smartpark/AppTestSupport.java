package com.lorvatro.jn_smartpark;

import android.os.Looper;

import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.bean.BindCars;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.traffic.HttpReq.QuickReq.ResponseObj;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stand-in server per test, reached through the JVM's proxy setting, and helpers
 * that wait for background and UI-thread work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static final String PHONE = "13800000001", PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app().getDbManager().delete(BindCar.class);
        StatusHUD.getInstance(app()); // the HUD is static: start each test with one of this test's application
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (background threads keep working meanwhile). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("condition not reached in 20 s", condition.call());
    }

    /** Lets pending background and UI-thread work run for a while. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Logs the seed user in on the server and stores the session the way the login screen does. */
    protected static String login() throws Exception {
        JSONObject jo = new JSONObject().put("phone", PHONE).put("password", PASSWORD);
        ResponseObj res = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/login", jo);
        String token = new JSONObject((String) res.result).getString("access_token");
        app().prefConfig.access_token().put(token);
        app().prefConfig.username().put("张三");
        app().prefConfig.phone().put(PHONE);
        BindCars cars = (BindCars) HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/getCarbinds",
                new JSONObject().put("access_token", token), BindCars.class);
        for (BindCar car : cars.getCars()) {
            app().getDbManager().save(car);
        }
        return token;
    }
}
