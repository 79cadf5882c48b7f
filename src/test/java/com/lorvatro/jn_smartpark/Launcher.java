/*
 * Runs the launch path by hand to show what the screens display. It picks a backend and points the
 * JVM's HTTP proxy at it, then builds the splash and waits until the splash starts its next
 * screen. That screen is built from the same intent, and show with collect prints each screen's
 * visible texts. Requests reach the backend only through http.proxyHost and http.proxyPort, so
 * both are set before the splash is built.
 */
package com.lorvatro.jn_smartpark;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.activity.WellcomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the stand-in backend (or the one named by -Dserver=host:port) behind the
 * JVM's proxy setting, then the launcher screen; after the splash it prints the screen that shows and its texts.
 * Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("server");
        StubServer stub = null;
        // When -Dserver is absent or empty, a StubServer is started here and its port is used.
        // Only a server started here is stopped at the end.
        if (server == null || server.isEmpty()) {
            stub = StubServer.start(0);
            server = "127.0.0.1:" + stub.port();
        }
        // Host and port are split at the last colon: server=host:8080 gives proxyHost "host" and
        // proxyPort "8080".
        System.setProperty("http.proxyHost", server.substring(0, server.lastIndexOf(':')));
        System.setProperty("http.proxyPort", server.substring(server.lastIndexOf(':') + 1));

        Activity splash = Robolectric.buildActivity(WellcomeActivity_.class).setup().get();
        show(splash);
        // At most 40 rounds of a 100 ms sleep plus 100 ms of looper time. The sleep gives network
        // threads real time to run, and the idle runs the main-thread work they posted.
        for (int i = 0; i < 40 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // The intent is taken from the splash; if nothing was started within those rounds, it is
        // null here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next screen is built from the splash's own intent, so the extras the splash put in
        // it arrive unchanged.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // One second of real time for the main screen's requests, then an idle applies whatever
        // they posted to the main looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        show(main);
        if (stub != null) {
            stub.stop();
        }
    }

    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their texts are printed too; empty
        // texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        // Children are visited in order, so texts print depth-first in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
