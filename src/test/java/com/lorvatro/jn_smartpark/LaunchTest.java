/*
 * Starts the splash screen against the server from AppTestSupport and checks what launch does.
 * With a logged-in session, launch reports one app open and replaces the access token with a new
 * one the server knows. It also reloads the bound cars into the local database and moves on to the
 * main tabs. With a token the server does not know, the app ends up logged out.
 */
package com.lorvatro.jn_smartpark;

import android.app.Activity;

import com.lorvatro.jn_smartpark.activity.MainTabActivity_;
import com.lorvatro.jn_smartpark.activity.WellcomeActivity_;
import com.lorvatro.jn_smartpark.bean.BindCar;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestSupport {

    @Test
    public void launchCountsTheOpenRefreshesTokenLoadsCarsAndOpensMainTabs() throws Exception {
        final String token = login();
        // The local cars are deleted first, so a count of 2 can only come from launch loading them
        // again.
        app().getDbManager().delete(BindCar.class);
        final Activity splash = Robolectric.buildActivity(WellcomeActivity_.class).setup().get();
        // The car count and the server's open counter are waited on together, since both come from
        // requests launch makes in the background.
        waitFor(() -> app().getDbManager().selector(BindCar.class).count() == 2
                && server.state().get("openCount").getAsInt() == 1);
        // Launch must have swapped the login token for a different one, and the server must hold
        // the new one.
        assertNotEquals(token, app().getAccesstoken());
        assertTrue(server.state().getAsJsonObject("tokens").has(app().getAccesstoken()));
        // The splash starts the main tabs only after its work; peek waits without consuming, and
        // get then takes the intent.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity_.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedTokenIsRemovedAtLaunch() throws Exception {
        app().prefConfig.access_token().put("unknown-token");
        // The unknown token is sent at launch; once the server refuses it, isLogin turns false.
        Robolectric.buildActivity(WellcomeActivity_.class).setup();
        waitFor(() -> !app().isLogin());
    }
}
