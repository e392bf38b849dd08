/*
 * Drives the sign-in screens against the test backend: opening the login screen with and without a
 * saved token, checking that each field is required and that a wrong password is refused, then a
 * good sign-in and the quick sign-in screen. The login screen, the "config" preferences and
 * RunningContext.sAuthInfo share the result, and the "auth" entry decides whether the next start
 * shows the form or hands over to MainActivity.
 */
package com.priletor.areamanagement.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.priletor.areamanagement.AppTestCase;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.RunningContext;
import com.priletor.areamanagement.ui.MainActivity;
import com.priletor.areamanagement.ui.TestLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    /**
     * This is the preferences file holding "auth" and "phone", so reading it directly shows what a
     * sign-in saved.
     */
    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Test
    public void startShowsLoginThenGoesStraightToMainWithSavedAuth() {
        LoginActivity first = start(LoginActivity.class, null);
        assertFalse(first.isFinishing());
        assertNotNull(first.findViewById(R.id.et_account));

        // Only access_token is written, and that is enough for the next start to skip the form,
        // finish, open MainActivity and fill sAuthInfo from the saved JSON.
        config().edit().putString("auth", "{\"access_token\":\"t1\"}").commit();
        Activity second = start(LoginActivity.class, null);
        nextStarted(second, MainActivity.class);
        assertTrue(second.isFinishing());
        assertEquals("t1", RunningContext.sAuthInfo.access_token);
    }

    @Test
    public void signInChecksFieldsShowsServerErrorAndSavesAuth() {
        Activity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_login).performClick();
        // The fields are checked in order: with both empty, only the account prompt is shown.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_account, PHONE);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_psw, "wrong");
        login.findViewById(R.id.tv_login).performClick();
        waitForToast("账号或密码错误");
        // A refused sign-in leaves "auth" unset, so a later start would still show the form.
        assertNull(config().getString("auth", null));

        type(login, R.id.et_psw, PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        nextStarted(login, MainActivity.class);
        assertEquals(PHONE, config().getString("phone", null));
        assertTrue(config().getString("auth", "").contains(RunningContext.sAuthInfo.access_token));
        // The push registration id reaches the backend separately from opening MainActivity, so it
        // is polled rather than asserted at once.
        waitFor(() -> server.registrationId(PHONE) != null);
    }

    @Test
    public void quickSignInOpensMain() {
        Activity quick = start(TestLoginActivity.class, null);
        quick.findViewById(R.id.btn_test_login).performClick();
        waitFor(() -> RunningContext.sAuthInfo != null);
        nextStarted(quick, MainActivity.class);
    }
}
