/*
 * Change-password screen. It checks three fields in order, sends the old and new passwords to the
 * server, and on success throws away the saved login and restarts at the login screen. A progress
 * dialog covers the request; it is shown before the call and dismissed in onFinished.
 */
package com.priletor.areamanagement.ui.out;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.RunningContext;
import com.priletor.areamanagement.network.BusinessManager;
import com.priletor.areamanagement.network.MyCallback;
import com.priletor.areamanagement.network.request.PasswordRequest;
import com.priletor.areamanagement.ui.BaseActivity;
import com.priletor.areamanagement.ui.login.LoginActivity;
import com.priletor.areamanagement.util.SharedPrefConfig;
import com.priletor.areamanagement.widget.CommonTitleBar;

public class CommitPassWordActivity extends BaseActivity {
    private EditText etOldPsw;
    private EditText etNewPsd;
    private EditText etNewPsdAgain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commitpsd);
        initView();
    }

    private void initView() {
        etOldPsw = findViewById(R.id.et_old_psw);
        etNewPsd = findViewById(R.id.et_new_psd);
        etNewPsdAgain = findViewById(R.id.et_new_psd_again);
        findViewById(R.id.bt_finish).setOnClickListener(mOnClickListener);

        CommonTitleBar commonTitleBar = findViewById(R.id.common_title_bar);
        commonTitleBar.setTitle("修改密码");
        commonTitleBar.mBackIv.setImageResource(R.mipmap.registration_back);
    }
    /**
     * Dispatches clicks by view id. Only the finish button is registered with this listener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bt_finish:
                    doFinishClick();
                    break;
            }
        }
    };

    /**
     * The checks stop at the first failure and show a toast for it, so only one problem is
     * reported per tap and no request is sent until all four checks pass.
     */
    private void doFinishClick() {
        String oldPwd=etOldPsw.getText().toString();
        if(TextUtils.isEmpty(oldPwd)){
            showToast("请输入原密码");
            return;
        }
        String newPwd=etNewPsd.getText().toString();
        if(TextUtils.isEmpty(newPwd)){
            showToast("请输入新密码");
            return;
        }
        String newPwdAgain=etNewPsdAgain.getText().toString();
        if(TextUtils.isEmpty(newPwdAgain)){
            showToast("请确认新密码");
            return;
        }
        // This is an exact String comparison: no trimming, and case counts. So "abc" and "abc "
        // count as different.
        if(!newPwd.equals(newPwdAgain)){
            showToast("您两次输入的密码不一致");
            return;
        }

        showDialog("");
        BusinessManager.getInstance().changePassword(new PasswordRequest(oldPwd, newPwd,newPwdAgain), new MyCallback<Void>(this) {
            @Override
            public void onSuccess(Void result, String message) {
                showToast("修改成功，请重新 登录");
                // The in-memory auth info and the stored "auth" entry are both cleared, so neither
                // this process nor a later launch keeps using the old session.
                RunningContext.sAuthInfo = null;
                SharedPrefConfig sharedPrefConfig=new SharedPrefConfig();
                sharedPrefConfig.open(CommitPassWordActivity.this, RunningContext.APP_CONFIG_SP);
                sharedPrefConfig.remove("auth");
                Intent intent = new Intent();
                intent.setClass(CommitPassWordActivity.this, LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK.
                // Together they empty the back stack, so pressing back from the login screen
                // cannot return to logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }
}
