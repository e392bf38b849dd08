/*
 * Signs the user in with phone and password and keeps the session across launches. onCreate first
 * looks for an "auth" JSON string in the app's shared preferences. If one is found, it restores
 * RunningContext.sAuthInfo and goes straight to MainActivity; otherwise it shows the form. A
 * successful loginTel call stores the authorization in RunningContext and in preferences, opens
 * MainActivity, registers the push ID with the server and closes this screen, so the next launch
 * takes the shortcut.
 */
package com.priletor.areamanagement.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.priletor.areamanagement.App;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.RunningContext;
import com.priletor.areamanagement.entity.AuthInfo;
import com.priletor.areamanagement.entity.http.JpushBindRequest;
import com.priletor.areamanagement.entity.http.LoginRespDTO;
import com.priletor.areamanagement.network.BusinessManager;
import com.priletor.areamanagement.network.MyCallback;
import com.priletor.areamanagement.network.request.LoginRequest;
import com.priletor.areamanagement.ui.BaseActivity;
import com.priletor.areamanagement.ui.MainActivity;
import com.priletor.areamanagement.util.SharedPrefConfig;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivFinish;
    private EditText etAccount;
    private EditText etPsw;
    private TextView tvLogin;
    private TextView tvRegister;
    private TextView tvForgetPsd;
    private SharedPrefConfig mSpConfig;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpConfig = new SharedPrefConfig();
        // The preferences must be open before the stored "auth" and "phone" values are read below.
        mSpConfig.open(this, RunningContext.APP_CONFIG_SP);

        String authJson = mSpConfig.getString("auth", null);
        if (!TextUtils.isEmpty(authJson)) {

            RunningContext.sAuthInfo = new Gson().fromJson(authJson, AuthInfo.class);

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing drops the login screen from the back stack, so pressing back in
            // MainActivity does not return here. No layout is ever set on this path.
            finish();

        } else {

            setContentView(R.layout.activity_login);
            initView();

        }
    }

    private void initView() {
        ivFinish = findViewById(R.id.iv_finish);
        etAccount = findViewById(R.id.et_account);
        etPsw = findViewById(R.id.et_psw);
        tvLogin = findViewById(R.id.tv_login);
        tvRegister = findViewById(R.id.tv_register);
        tvForgetPsd = findViewById(R.id.tv_forget_psd);

        // Prefills the account field with the phone saved at the last successful login; on a first
        // run the stored value is null.
        String phoneNum = mSpConfig.getString("phone", null);
        etAccount.setText(phoneNum);

        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgetPsd.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
    }

    private void login() {
        final String phone = etAccount.getText().toString().trim();
        // Both fields are trimmed and must be non-empty before a request is sent; format and
        // length are not checked here.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入账号");
        } else {
            String pswd = etPsw.getText().toString().trim();
            if (TextUtils.isEmpty(pswd)) {
                showToast("请输入密码");
            } else {


                showDialog("");
                BusinessManager.getInstance().loginTel(new LoginRequest(phone, pswd), new MyCallback<LoginRespDTO>(this) {

                    @Override
                    public void onSuccess(LoginRespDTO result, String message) {
                        // A reply without an authorization object counts as a failure even though
                        // the call itself succeeded.
                        if (result == null || result.authorization == null) {
                            showResultErrorToast();
                        } else {
                            dismissDialog();
                            RunningContext.sAuthInfo = result.authorization;
                            RunningContext.sLoginPhone = phone;
                            // Persisting the authorization lets onCreate skip this screen on later
                            // launches; the phone is kept to prefill the form.
                            mSpConfig.putString("auth", new Gson().toJson(result.authorization));
                            mSpConfig.putString("phone", phone);

                            startActivity(new Intent(LoginActivity.this, MainActivity.class));

                            // Sends the device's JPush registration ID and ignores every outcome,
                            // so login completes whether the binding succeeds or not.
                            BusinessManager.getInstance().bindJpush(new JpushBindRequest(JPushInterface.getRegistrationID(App.instance)), new MyCallback<Void>(LoginActivity.this) {
                                @Override
                                public void onSuccess(Void result, String message) {
                                }

                                @Override
                                public void onError(String errorCode, String message) {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });

                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        dismissDialog();
                        showToast(message);
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            // The forgot-password flow reuses RegisterActivity; the "isForgetPSWD" extra switches
            // it into reset mode.
            case R.id.tv_forget_psd:
                Intent it = new Intent(this, RegisterActivity.class);
                it.putExtra("isForgetPSWD", true);
                startActivity(it);
                break;
            default:
                break;
        }
    }
}
