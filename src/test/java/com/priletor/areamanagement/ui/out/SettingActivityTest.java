/*
 * Tests the settings screen: changing the password and signing out. Both must clear sAuthInfo and
 * the saved "auth" entry and open the login screen. The password change checks its fields on the
 * screen before the server checks the old password, and signing in afterwards shows the new
 * password works and the old one fails.
 */
package com.priletor.areamanagement.ui.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.priletor.areamanagement.AppTestCase;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.RunningContext;
import com.priletor.areamanagement.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingActivityTest extends AppTestCase {

    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Besides signing in, the token is saved under "auth" as the login screen would, so the tests
     * can see the settings screen remove it.
     */
    private static Activity signedInSettings() {
        signIn(PHONE, PASSWORD);
        config().edit().putString("auth", "{\"access_token\":\"" + RunningContext.sAuthInfo.access_token + "\"}").commit();
        Activity setting = start(SettingActivity.class, null);
        assertEquals("设置", text(setting, R.id.tv_common_title));
        return setting;
    }

    /**
     * The toast is checked straight after the click because these field checks run on the screen,
     * before any request.
     */
    private static void finishWith(Activity a, String toast) {
        click(a, R.id.bt_finish);
        assertEquals(toast, getTextOfLatestToast());
    }

    @Test
    public void changePasswordChecksFieldsAndServerThenSignsOut() {
        Activity setting = signedInSettings();
        click(setting, R.id.tv_setting_password);
        Activity a = start(CommitPassWordActivity.class, nextStarted(setting, CommitPassWordActivity.class));
        // Each click reports only the first problem, in the order old password, new password,
        // confirmation, then the mismatch of "new123" against "new124".
        finishWith(a, "请输入原密码");
        type(a, R.id.et_old_psw, "wrong");
        finishWith(a, "请输入新密码");
        type(a, R.id.et_new_psd, "new123");
        finishWith(a, "请确认新密码");
        type(a, R.id.et_new_psd_again, "new124");
        finishWith(a, "您两次输入的密码不一致");

        type(a, R.id.et_new_psd_again, "new123");
        click(a, R.id.bt_finish);
        waitForToast("原密码错误");
        // A refused old password shows the server's error and leaves the screen open.
        assertFalse(a.isFinishing());

        type(a, R.id.et_old_psw, PASSWORD);
        click(a, R.id.bt_finish);
        waitFor(a::isFinishing);
        assertNull(RunningContext.sAuthInfo);
        assertFalse(config().contains("auth"));
        Activity login = start(LoginActivity.class, nextStarted(a, LoginActivity.class));
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_psw, PASSWORD);
        click(login, R.id.tv_login);
        // After the change the old password is refused and only "new123" signs in.
        waitForToast("账号或密码错误");
        signIn(PHONE, "new123");
    }

    @Test
    public void logoutDropsAuthAndOpensLoginOnNewTask() {
        Activity setting = signedInSettings();
        click(setting, R.id.tv_setting_logout);
        assertTrue(setting.isFinishing());
        assertNull(RunningContext.sAuthInfo);
        assertFalse(config().contains("auth"));
        Intent next = nextStarted(setting, LoginActivity.class);
        // Masking with both flags checks that both are set whatever other flags the intent
        // carries; with only NEW_TASK set, the masked value would differ.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next.getFlags() & flags);

        Activity login = start(LoginActivity.class, next);
        assertFalse(login.isFinishing());
        // With "auth" removed, the login screen stays open and starts nothing, unlike the start
        // with a saved token in LoginActivityTest.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
