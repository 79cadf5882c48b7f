/*
 * Exercises the main tabs, the login screen and its guard, and the me tab against the server from
 * AppTestSupport. Screens are built with Robolectric and driven through their views, then linked
 * by hand. An intent a screen starts is read with getNextStartedActivity, and a login screen's
 * result is fed back with receiveResult. That result is what the main tabs' guard uses to choose
 * the next screen. Static helpers read the shown fragment, a view's text, the next started screen
 * and the newest dialog's text. dialogText and logIn are package-visible and used by other tests.
 */
package com.lorvatro.jn_smartpark;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.activity.BindCarStatusActivity_;
import com.lorvatro.jn_smartpark.activity.DrawABillActivity_;
import com.lorvatro.jn_smartpark.activity.LoginActivity_;
import com.lorvatro.jn_smartpark.activity.MainTabActivity_;
import com.lorvatro.jn_smartpark.activity.PayHistoryActivity_;
import com.lorvatro.jn_smartpark.activity.PayOnBehalfRecActivity_;
import com.lorvatro.jn_smartpark.activity.PaymentCountActivity_;
import com.lorvatro.jn_smartpark.activity.ScanBlueDeviceActivity_;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.dialog.SevenDialog;
import com.lorvatro.jn_smartpark.fragment.MainFragment_;
import com.lorvatro.jn_smartpark.fragment.MeFragment_;
import com.lorvatro.jn_smartpark.fragment.ParkTrendFragment_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreensTest extends AppTestSupport {

    private static Fragment shown(MainTabActivity_ main) {
        // Idling first lets a pending fragment transaction from setCurrentTab commit before
        // flContent is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static String text(MainTabActivity_ main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String started(MainTabActivity_ main) {
        // getNextStartedActivity consumes the intent, so a second call only sees a later start;
        // null means nothing was started.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** All texts of the dialog shown last (HUD label, dialog message). */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog has been shown, so contains checks stay false
        // until one appears.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    private static String texts(View v) {
        // A TextView contributes its own text, and every other view starts from an empty string.
        // Child texts follow with no separator, so callers match a phrase with contains.
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Fills the login screen and waits until it closes. */
    static LoginActivity_ logIn(Intent intent, String phone, String password) throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edtPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // With an empty field the login screen stays open, so only a filled form is waited on;
        // waiting on an empty one would never end.
        if (!phone.isEmpty() && !password.isEmpty()) {
            waitFor(login::isFinishing);
        }
        return login;
    }

    @Test
    public void mainTabsShowHomeNewsAndMeAndCheckUpdateSilently() throws Exception {
        MainTabActivity_ main = Robolectric.buildActivity(MainTabActivity_.class).setup().get();
        // One radio button per tab. The asserts below use index 0 for home, 1 for news and 2 for
        // me.
        assertEquals(3, ((RadioGroup) main.findViewById(R.id.rgTab)).getChildCount());
        assertTrue(shown(main) instanceof MainFragment_);
        main.setCurrentTab(1);
        assertTrue(shown(main) instanceof ParkTrendFragment_);
        // The version check runs at start and its answer is kept on the app object. No toast
        // afterwards means the check stayed silent.
        waitFor(() -> app().getLastVersion() != null);
        assertEquals("88", app().getLastVersion().code);
        assertNull(ShadowToast.getLatestToast());
        main.setCurrentTab(2);
        assertTrue(shown(main) instanceof MeFragment_);
        assertEquals("已是最新版本", text(main, R.id.tvLastVersion));
        // With no newer version known, the update row is not clickable.
        assertFalse(main.findViewById(R.id.llUpdate).isClickable());
    }

    @Test
    public void homeSendsLoggedOutUserToLoginThenOnAndWarnsWithoutCar() throws Exception {
        ActivityController<MainTabActivity_> c = Robolectric.buildActivity(MainTabActivity_.class).setup();
        MainTabActivity_ main = c.get();
        main.findViewById(R.id.imgCarStatus).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity_ login = logIn(toLogin, PHONE, PASSWORD);
        // The login screen's result code and intent are handed back to the main screen, and that
        // is what makes it open the car-status screen.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(BindCarStatusActivity_.class.getName(), started(main));

        // With the local cars removed, pausing and resuming lets the main screen pick up the
        // change. The next click then only shows a toast and starts nothing.
        app().getDbManager().delete(BindCar.class);
        c.pause().resume();
        main.findViewById(R.id.imgCarStatus).performClick();
        assertEquals("您还没有关注车辆", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));
    }

    @Test
    public void loginStoresSessionAndCarsOrRefusesEmptyFields() throws Exception {
        LoginActivity_ empty = logIn(null, PHONE, "");
        // logIn does not wait when a field is empty, so settle lets the click's work finish before
        // the toast and the server's tokens are checked.
        settle();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state().getAsJsonObject("tokens").size());
        assertFalse(empty.isFinishing());
        empty.onBackPressed();
        // Leaving login by back reports code 1, while a successful login below reports code 2. The
        // guard test relies on this difference.
        assertEquals(1, shadowOf(empty).getResultCode());
        assertEquals("success", shadowOf(empty).getResultIntent().getStringExtra("result"));

        LoginActivity_ login = logIn(null, PHONE, PASSWORD);
        assertEquals(2, shadowOf(login).getResultCode());
        assertEquals("success", shadowOf(login).getResultIntent().getStringExtra("result"));
        // The stored token must be one the server issued, and both cars the server lists must be
        // saved locally.
        assertTrue(server.state().getAsJsonObject("tokens").has(app().getAccesstoken()));
        assertEquals("张三", app().getUsername());
        assertEquals(PHONE, app().getPhone());
        assertEquals(2, app().getDbManager().selector(BindCar.class).count());
    }

    /** Each guarded button's request code leads to its own screen after login; leaving login leads nowhere. */
    @Test
    public void loginGuardResultCodes() throws Exception {
        MainTabActivity_ main = Robolectric.buildActivity(MainTabActivity_.class).setup().get();
        Intent left = new Intent().putExtra("result", "success");
        main.findViewById(R.id.imgPayment).performClick();
        // Result code 1, the back-out code, must lead to no screen even though the intent says
        // success.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 1, left);
        assertNull(started(main));

        String token = login();
        int[] buttons = {R.id.imgCarStatus, R.id.imgPayment, R.id.imgPayOnBehalf, R.id.imgSearch, R.id.imgQueryTrafficViolations};
        Class<?>[] screens = {BindCarStatusActivity_.class, PaymentCountActivity_.class, PayOnBehalfRecActivity_.class,
                PayHistoryActivity_.class, DrawABillActivity_.class};
        for (int i = 0; i < buttons.length; i++) {
            // The token is removed before each click so the guard sends the user to login. It is
            // put back before the result so the opened screen finds a session.
            app().prefConfig.access_token().remove();
            main.findViewById(buttons[i]).performClick();
            Intent toLogin = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity_.class.getName(), toLogin.getComponent().getClassName());
            app().prefConfig.access_token().put(token);
            // Code 2 after button i must open screens[i]; for example, imgPayment must open
            // PaymentCountActivity_.
            shadowOf(main).receiveResult(toLogin, 2, left);
            assertEquals(screens[i].getName(), started(main));
        }

        // the me tab, logged out, opens login; leaving it shows the home tab
        app().prefConfig.access_token().remove();
        main.setCurrentTab(2);
        assertTrue(shown(main) instanceof MeFragment_);
        waitFor(() -> main.findViewById(R.id.ll_blue).getVisibility() == View.VISIBLE); // its key check has answered
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), toLogin.getComponent().getClassName());
        shadowOf(main).receiveResult(toLogin, 1, left);
        assertTrue(shown(main) instanceof MainFragment_);

        // leaving it before its key check answers changes nothing
        server.stop();
        try (ServerSocket held = new ServerSocket(server.port())) { // takes the check and never answers
            main.setCurrentTab(2);
            shadowOf(Looper.getMainLooper()).idle();
            main.setCurrentTab(0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Closing the socket ends the pending request, and settle lets its late callback run. The
        // home tab must still be the one shown.
        settle();
        assertTrue(shown(main) instanceof MainFragment_);
    }

    @Test
    public void meShowsUserChecksUpdatesOpensBluetoothAndQuits() throws Exception {
        login();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A versionCode of 2 makes the start-up check find a newer version. The resulting
        // SevenDialog is waited for and dismissed before the me tab is opened.
        server.state().getAsJsonObject("version").addProperty("versionCode", "2");
        MainTabActivity_ main = Robolectric.buildActivity(MainTabActivity_.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SevenDialog);
        ShadowDialog.getLatestDialog().dismiss();
        main.setCurrentTab(2);
        assertTrue(shown(main) instanceof MeFragment_);
        assertEquals("张三", text(main, R.id.tvUsername));
        // Bound-car count from the two cars login stored; the version line shows the version the
        // silent check found.
        assertEquals("2", text(main, R.id.tvBoundCarNum));
        assertEquals("2", text(main, R.id.tvLastVersion)); // the newer version the silent check found

        View blue = main.findViewById(R.id.ll_blue);
        // The Bluetooth row becomes visible only after its request answers, so the click waits for
        // it.
        waitFor(() -> blue.getVisibility() == View.VISIBLE);
        blue.performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanBlueDeviceActivity_.class.getName(), scan.getComponent().getClassName());
        // The scan screen is started with a key extra whose exact value must pass through.
        assertEquals("3A7F09C2D41B", scan.getStringExtra("key"));

        View update = main.findViewById(R.id.llUpdate);
        // Clickable now, because the silent check found a newer version.
        assertTrue(update.isClickable());
        update.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SevenDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogText().contains("发现新版本"));
        ShadowDialog.getLatestDialog().dismiss();
        // Lowering versionCode to 1 makes the second manual check report that no update exists.
        server.state().getAsJsonObject("version").addProperty("versionCode", "1");
        update.performClick();
        waitFor(() -> dialogText().contains("已经是最新版本了"));

        main.findViewById(R.id.llQuit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shown(main) instanceof MainFragment_);
        assertFalse(app().isLogin());
        // Concatenating name and phone checks that both are cleared in one assert.
        assertEquals("", app().getUsername() + app().getPhone());
        assertEquals(0, app().getDbManager().selector(BindCar.class).count());
    }
}
