/*
 * One screen serves both sign-up and password reset, chosen by the boolean "isForgetPSWD" extra
 * read in onCreate. In reset mode, initView retitles the page, hides the agreement line and
 * relabels the button. Both clicks then call the forget-password SMS and verify endpoints instead
 * of the registration ones. A successful SMS request starts a 60-step countdown on a Timer that
 * keeps the send button disabled until it ends, and onDestroy cancels that Timer. A successful
 * submit shows a toast and finishes back to the screen that opened it.
 */
package com.priletor.areamanagement.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.network.BusinessManager;
import com.priletor.areamanagement.network.MyCallback;
import com.priletor.areamanagement.network.request.ForgetPswRequest;
import com.priletor.areamanagement.network.request.ForgetPswSmsRequest;
import com.priletor.areamanagement.network.request.RegisterRequest;
import com.priletor.areamanagement.network.request.RegisterSmsRequest;
import com.priletor.areamanagement.ui.BaseActivity;
import com.priletor.areamanagement.widget.CommonTitleBar;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etSms;
    private EditText etPsd;
    private EditText etPsdAgain;
    private TextView tvSendSms;
    private TextView tvTip;
    private TextView tvRegister;
    private TextView tvTitle;
    private CommonTitleBar mCommonTitleBar;
    private ImageView topbarLeft;

    /**
     * Holds the running countdown so onDestroy can stop it; countDown replaces it after each
     * successful SMS request.
     */
    private Timer mTimer;
    /**
     * Defaults to false when the extra is absent, which selects registration mode.
     */
    private boolean isForgetPSWD;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        isForgetPSWD = getIntent().getBooleanExtra("isForgetPSWD", false);
        initView();
    }

    private void initView() {
        etPhone = findViewById(R.id.et_phone);
        etSms = findViewById(R.id.et_sms);
        tvSendSms = findViewById(R.id.tv_send_sms);
        etPsd = findViewById(R.id.et_psd);
        etPsdAgain = findViewById(R.id.et_psd_again);
        tvTip = findViewById(R.id.tv_tip);
        tvRegister = findViewById(R.id.tv_register);
        tvTitle = findViewById(R.id.tv_title);

        mCommonTitleBar = findViewById(R.id.common_title_bar);
        mCommonTitleBar.mBackIv.setImageResource(R.mipmap.registration_back);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_send_sms).setOnClickListener(this);
        // Reset mode changes only labels and the tip's visibility; the fields and the layout stay
        // the same.
        if (isForgetPSWD) {
            tvTitle.setText("忘记密码");
            tvTip.setVisibility(View.GONE);
            tvRegister.setText("确定");
        }

        // Html.fromHtml renders the sentence and the agreement title in two font colours. Tapping
        // anywhere on the tip opens the agreement screen.
        tvTip.setText(Html.fromHtml("<font  color=#383838>点击注册，即表示您同意</font><font  color=#28d46d>《示例平台注册协议》</font>"));
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, RegisterAgreementActivity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                String phone = etPhone.getText().toString().trim();
                String sms = etSms.getText().toString().trim();
                String psd = etPsd.getText().toString().trim();
                String psdAgain = etPsdAgain.getText().toString().trim();
                // Only the two password fields are checked for emptiness; the phone and code go to
                // the server as typed, after trimming.
                if (TextUtils.isEmpty(psd)) {
                    showToast("请输入密码");
                } else if (TextUtils.isEmpty(psdAgain)) {
                    showToast("请再次输入密码");
                } else {
                    showDialog("");
                    // Reset mode sends both passwords to sendForgetVerify without comparing them
                    // locally, while registration rejects a mismatch before any request is made.
                    if (isForgetPSWD) {
                        BusinessManager.getInstance().sendForgetVerify(new ForgetPswRequest(phone, psd, psdAgain, sms), new MyCallback<Void>(RegisterActivity.this) {

                            @Override
                            public void onSuccess(Void result, String message) {
                                showToast("密码修改成功，请登陆！");
                                dismissDialog();
                                finish();
                            }

                            @Override
                            public void onError(String errorCode, String message) {
                                showToast(message);
                                dismissDialog();
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    } else {
                        if (!psd.equals(psdAgain)) {
                            showToast("您两次输入的密码不一致");
                            // The dialog shown above must be dismissed here, because no request
                            // follows to dismiss it.
                            dismissDialog();
                        } else {
                            BusinessManager.getInstance().sendRegisterVerify(new RegisterRequest(phone, psd, psdAgain, sms), new MyCallback<Void>(RegisterActivity.this) {

                                @Override
                                public void onSuccess(Void result, String message) {
                                    showToast("注册成功，请登陆");
                                    dismissDialog();
                                    finish();
                                }

                                @Override
                                public void onError(String errorCode, String message) {
                                    showToast(message);
                                    dismissDialog();
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        }

                    }
                }

                break;
            case R.id.tv_send_sms:
                String phone1 = etPhone.getText().toString().trim();
                // Requesting a code needs only a non-empty phone; its format is left to the
                // server.
                if (TextUtils.isEmpty(phone1)) {
                    showToast("请输入手机号码");
                } else {
                    showDialog("");
                    if (isForgetPSWD) {
                        BusinessManager.getInstance().sendForgetSms(new ForgetPswSmsRequest(phone1), new MyCallback<Void>(RegisterActivity.this) {

                            @Override
                            public void onSuccess(Void result, String message) {
                                showToast("发送成功");
                                // The countdown starts only after the server accepts the request,
                                // so a failed send leaves the button usable.
                                countDown();
                                dismissDialog();
                            }

                            @Override
                            public void onError(String errorCode, String message) {
                                showToast(message);
                                dismissDialog();

                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    } else {
                        BusinessManager.getInstance().sendRegisterSms(new RegisterSmsRequest(phone1), new MyCallback<Void>(RegisterActivity.this) {

                            @Override
                            public void onSuccess(Void result, String message) {
                                showToast("发送成功");
                                countDown();
                                dismissDialog();
                            }

                            @Override
                            public void onError(String errorCode, String message) {
                                showToast(message);
                                dismissDialog();
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    }


                }

                break;
        }
    }


    /**
     * Disables the send button and runs a countdown on its text. The Timer fires at once and then
     * every 1000 ms. Since count is decremented before display, the first tick shows "59秒后重新获取".
     * The sixtieth tick, about 59 seconds later, reaches 0, cancels the Timer and restores the
     * label, colour and clickability.
     */
    private void countDown() {
        mTimer = new Timer();
        tvSendSms.setClickable(false);
        TimerTask task = new TimerTask() {
            // 60秒
            int count = 60;

            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, and views may only be changed on the
                // main thread, so each tick is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvSendSms.setTextColor(getResources().getColor(R.color.common_text_6));
                        count--;
                        tvSendSms.setText(count + "秒后重新获取");
                        if (0 == count) {
                            mTimer.cancel();

                            tvSendSms.setClickable(true);
                            tvSendSms.setText("获取验证码");
                            tvSendSms.setTextColor(getResources().getColor(R.color.common_green));
                        }
                    }
                });
            }
        };

        mTimer.schedule(task, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so none posts to the views of a destroyed activity;
        // mTimer stays null if no code was ever requested.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
