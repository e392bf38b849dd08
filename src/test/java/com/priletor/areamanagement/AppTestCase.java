/*
 * Base for the app's Robolectric tests: each test starts its own BackendServer and clears static
 * app state when it ends. Static helpers drive the app synchronously. waitFor pumps the main
 * looper until a condition holds or 15 seconds pass. signIn stores an access token through the
 * app's own login call. start, nextStarted, find, text, type and click let a test open activities
 * and act on views of either an activity or a view. A test usually signs in, starts a screen, acts
 * on views and then waits for the replies to show.
 */
package com.priletor.areamanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backendstub.BackendServer;

import com.priletor.areamanagement.entity.http.LoginRespDTO;
import com.priletor.areamanagement.network.BusinessManager;
import com.priletor.areamanagement.network.MyCallback;
import com.priletor.areamanagement.network.request.LoginRequest;
import com.priletor.areamanagement.ui.message.SystemMessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh backend stand-in, reached as the app reaches its server: through
 * the standard proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String PHONE = "10000000000";
    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        server.serveThisJvm();
    }

    @After
    public void stopServer() {
        server.stop();
        // Static fields outlive a test in the same JVM, so the token and the message screen's
        // refresh flag are reset here; a leftover token would also let signIn's wait pass before
        // the new login replies.
        RunningContext.sAuthInfo = null;
        SystemMessageFragment.needRefresh = false;
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 000 ms of wall-clock time, not looper time, because replies come from
        // the server.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs whatever has been posted to the main looper so far, so callbacks and UI updates
            // queued by replies take effect before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked once after each idle, so a reply handled just before the
            // deadline still counts; fail throws AssertionError, which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short pause gives replies time to arrive without spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text does not
        // satisfy the wait; with no toast the text is null and the check stays false.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in the seeded account as TestLoginActivity does. */
    public static void signIn(String phone, String password) {
        // Logs in through BusinessManager as the app does and keeps the returned authorization in
        // RunningContext, where later requests and the api helper read it.
        BusinessManager.getInstance().loginTel(new LoginRequest(phone, password),
                new MyCallback<LoginRespDTO>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(LoginRespDTO result, String message) {
                        RunningContext.sAuthInfo = result.authorization;
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // A rejected login fails the test with the server's message.
                        fail(message);
                    }

                    @Override
                    public void onFinished() {
                    }
                });
        waitFor(() -> RunningContext.sAuthInfo != null);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist and its resume work has run when it is returned.
        return controller.setup().get();
    }

    /** The activity that the given one started last, checked to be of the given class. */
    public static Intent nextStarted(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // it is null when nothing was started, and the next line would then throw
        // NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The view of that id in an activity or under a view. */
    public static <V extends View> V find(Object root, int id) {
        // Any root that is not an Activity is cast to View, so other objects throw
        // ClassCastException.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    public static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    public static void type(Object root, int id, String value) {
        ((TextView) find(root, id)).setText(value);
    }

    public static void click(Object root, int id) {
        find(root, id).performClick();
    }
}
