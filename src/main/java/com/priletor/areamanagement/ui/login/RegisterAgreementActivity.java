/*
 * Shows the registration agreement as a static page: the text comes from the
 * activity_registeragreement layout, and initView only sets the title-bar heading.
 */
package com.priletor.areamanagement.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.ui.BaseActivity;
import com.priletor.areamanagement.widget.CommonTitleBar;

public class RegisterAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registeragreement);
        initView();
    }

    private void initView() {
        CommonTitleBar mCommonTitleBar = findViewById(R.id.common_title_bar);
        // Uses the same agreement name as the tip line on RegisterActivity that opens this screen.
        mCommonTitleBar.setTitle("示例平台注册协议");
    }
}
