/*
 * Offers two actions: open the password-change screen, or log out. Logging out clears the
 * in-memory token and the stored "auth" entry, then opens the login screen on a new task with the
 * back stack cleared. After that no later request carries an Authorization header.
 */
package com.priletor.areamanagement.ui.out;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.RunningContext;
import com.priletor.areamanagement.ui.BaseActivity;
import com.priletor.areamanagement.ui.login.LoginActivity;
import com.priletor.areamanagement.util.SharedPrefConfig;
import com.priletor.areamanagement.widget.CommonTitleBar;

/**
 * Settings: change the password, or log out.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((CommonTitleBar) findViewById(R.id.common_title_bar)).setTitle("设置");
        findViewById(R.id.tv_setting_password).setOnClickListener(mOnClickListener);
        findViewById(R.id.tv_setting_logout).setOnClickListener(mOnClickListener);
    }

    /**
     * A field initializer runs during construction, so the listener exists before onCreate
     * attaches it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by id. A tap on any other view does nothing.
            switch (v.getId()) {
                case R.id.tv_setting_password:
                    startActivity(new Intent(SettingActivity.this, CommitPassWordActivity.class));
                    break;
                case R.id.tv_setting_logout:
                    logout();
                    break;
            }
        }
    };

    /**
     * Drops the credentials as a password change does, and opens the login screen on a new task.
     */
    private void logout() {
        // With this null, BusinessManager stops sending an Authorization header.
        RunningContext.sAuthInfo = null;
        SharedPrefConfig sharedPrefConfig = new SharedPrefConfig();
        sharedPrefConfig.open(this, RunningContext.APP_CONFIG_SP);
        // Removed so the login is not restored from storage.
        sharedPrefConfig.remove("auth");
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK leaves login as the only screen, so back cannot return to a
        // logged-in page.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
