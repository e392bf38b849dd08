/*
 * Covers RegisterActivity in its two modes, registering and resetting a password. Each mode is
 * reached from a different link on the login screen. Both flows take an SMS code that the backend
 * stub generates, check the typed fields before sending anything, finish with a toast and prove
 * the result by signing in with the new password.
 */
package com.priletor.areamanagement.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;

import com.priletor.areamanagement.AppTestCase;
import com.priletor.areamanagement.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RegisterActivityTest extends AppTestCase {

    /**
     * Returns the intent the login screen built, so RegisterActivity gets the same extras it would
     * in use; the link clicked (tv_register or tv_forget_psd) selects the mode.
     */
    private static Intent fromLogin(int id) {
        Activity login = start(LoginActivity.class, null);
        click(login, id);
        return nextStarted(login, RegisterActivity.class);
    }

    /**
     * The code exists only on the backend stub, so it is read from server.smsCode once the success
     * toast shows that the send went through.
     */
    private void sendCode(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_send_sms);
        waitForToast("发送成功");
        type(a, R.id.et_sms, server.smsCode(phone));
    }

    @Test
    public void registerChecksPhoneAndPasswordsThenNewAccountSignsIn() {
        Activity reg = start(RegisterActivity.class, fromLogin(R.id.tv_register));
        click(reg, R.id.tv_tip);
        Activity agree = start(RegisterAgreementActivity.class, nextStarted(reg, RegisterAgreementActivity.class));
        assertEquals("示例平台注册协议", text(agree, R.id.tv_common_title));
        click(agree, R.id.iv_common_title_back);
        assertTrue(agree.isFinishing());
        click(reg, R.id.tv_send_sms);
        // Sending a code with the phone field empty stops at the phone prompt.
        assertEquals("请输入手机号码", getTextOfLatestToast());

        sendCode(reg, "13900000001");
        type(reg, R.id.et_psd, "abc123");
        type(reg, R.id.et_psd_again, "abc124");
        click(reg, R.id.tv_register);
        // The mismatch ("abc123" against "abc124") is rejected on the screen, before any request
        // is made.
        assertEquals("您两次输入的密码不一致", getTextOfLatestToast());

        type(reg, R.id.et_psd_again, "abc123");
        click(reg, R.id.tv_register);
        waitFor(reg::isFinishing);
        assertEquals("注册成功，请登陆", getTextOfLatestToast());
        signIn("13900000001", "abc123");
    }

    @Test
    public void forgotPasswordCountsDownAndResetPasswordSignsIn() {
        // The controller is kept so that the test can destroy the screen itself at the end, after
        // its countdown has started.
        ActivityController<RegisterActivity> c =
                Robolectric.buildActivity(RegisterActivity.class, fromLogin(R.id.tv_forget_psd)).setup();
        Activity reg = c.get();
        assertEquals("忘记密码", text(reg, R.id.tv_title));
        assertEquals("确定", text(reg, R.id.tv_register));

        sendCode(reg, PHONE);
        // The button text becomes the remaining seconds after a send, and "59" shows that the
        // countdown has ticked once.
        waitFor(() -> "59秒后重新获取".equals(text(reg, R.id.tv_send_sms)));
        type(reg, R.id.et_psd, "new123");
        type(reg, R.id.et_psd_again, "new123");
        click(reg, R.id.tv_register);
        waitFor(reg::isFinishing);
        assertEquals("密码修改成功，请登陆！", getTextOfLatestToast());
        signIn(PHONE, "new123");
        c.destroy();
    }
}
