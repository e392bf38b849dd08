/*
 * Provides a single button that logs in through BusinessManager with a request built from constant
 * values. On success the returned authorization is stored in the static RunningContext.sAuthInfo
 * and then MainActivity is started. A response without an authorization, or an error, only shows a
 * toast and stays on this screen.
 */
package com.priletor.areamanagement.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.RunningContext;
import com.priletor.areamanagement.entity.http.LoginRespDTO;
import com.priletor.areamanagement.network.BusinessManager;
import com.priletor.areamanagement.network.MyCallback;
import com.priletor.areamanagement.network.request.LoginRequest;

public class TestLoginActivity extends BaseActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_login);
        findViewById(R.id.btn_test_login).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                login();
            }
        });
    }

    private void login()
    {
        LoginRequest request = new LoginRequest("10000000000", "PASSWORD_PLACEHOLDER");

        BusinessManager.getInstance().loginTel(request, new MyCallback<LoginRespDTO>(this)
        {
            @Override
            public void onSuccess(LoginRespDTO result, String message)
            {
                if (result != null && result.authorization != null)
                {
                    // Stored before startActivity so the next screen can read it as soon as it
                    // starts.
                    RunningContext.sAuthInfo = result.authorization;
                    startActivity(new Intent(TestLoginActivity.this, MainActivity.class));
                }
                else
                {
                    showResultErrorToast();
                }
            }

            @Override
            public void onError(String errorCode, String message)
            {
                showToast(message);
            }

            @Override
            public void onFinished()
            {

            }
        });
    }
}
