/*
 * Hosts a single-page web app in a WebView and bridges it to native screens. onCreate builds the
 * start address from the H5_SERVER_URL base, the "beginUrl" extra and the stored access token.
 * initData then configures the view, loads it and installs GoldWebViewClient, GoldWebChromeClient
 * and the JsObject bridge. Page script reports address and area selections through the bridge into
 * mAddressParams and mAreaParams, which GoldWebViewClient appends to URLs it loads. The bridge can
 * also open the map screen, whose OK result reloads the page, place a call, or close the activity.
 */
package com.priletor.areamanagement.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.RunningContext;
import com.priletor.areamanagement.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {

    /**
     * Base of each page address; its host also decides in shouldOverrideUrlLoading whether a link
     * stays inside the WebView.
     */
    public static final String H5_SERVER_URL = "https://h5.admin.example/#/";

    public static final String INTENT_EXTRA_BEGIN_URL = "beginUrl";

    WebView mWebView;
    private String url;
    private String param;
    private Bundle params;
    /**
     * Raw "params" strings handed over by page script; non-empty values are appended verbatim to
     * URLs the client loads and keep their last value for the life of the activity.
     */
    private String mAddressParams;
    private String mAreaParams;
    private String token;

    private View mLoadingView;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };
    /**
     * Set by the first onPageStarted so the one-time reload with appended parameters does not
     * retrigger itself.
     */
    private boolean isLoadUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_web);
        // RunningContext.sAuthInfo is filled by LoginActivity, either from saved JSON or from the
        // login response, so this screen relies on a login having happened first.
        token = RunningContext.sAuthInfo.access_token;
        param = getIntent().getStringExtra(INTENT_EXTRA_BEGIN_URL);
        url = H5_SERVER_URL + param + "?token=" + token + "&source=app";
        Log.e("HQQ", "url: " + H5_SERVER_URL + param);
        mWebView = findViewById(R.id.webView);
        mLoadingView = findViewById(R.id.ln_web_loading);
        initData();
    }

    @SuppressLint("JavascriptInterface")
    public void initData() {
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDisplayZoomControls(false);
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new GoldWebChromeClient());
        mWebView.setWebViewClient(new GoldWebViewClient());
        // Exposes JsObject to page script as window.myObject, so a call such as
        // myObject.gotoMap(json) reaches the annotated methods below.
        mWebView.addJavascriptInterface(new JsObject(), "myObject");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the map screen, matched by MAP_ADDRESS, reloads the
        // current page; a cancelled map screen leaves it untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MAP_ADDRESS:
                    mWebView.reload();
                    break;
                default:
                    break;
            }
        }
    }

    private static final int GET_ADDRESS = 18;
    private static final int SHIPPING_ADDRESS = 19;
    private static final int MAP_ADDRESS = 21;

    /**
     * Bridge methods invoked from page script; WebView runs them off the main thread, and each
     * takes a JSON string or nothing.
     */
    class JsObject {
        @JavascriptInterface
        public void gotoMap(String param) {
            Log.e("HQQ", " param : " + param);
            Intent intent = new Intent(getApplicationContext(), BasicMapActivity.class);
            intent.putExtra("param", param);
            startActivityForResult(intent, MAP_ADDRESS);
        }

        @JavascriptInterface
        public void callPhone(String phonenum) {//拨打电话
            LogUtil.printJ("phonenum=" + phonenum);
            try {
                // Expects input like {"phone":"..."}; a missing key yields an empty string and a
                // bare "tel:" URI. ACTION_CALL dials directly, and any failure, including a
                // refused call permission, is caught and logged.
                JSONObject jsonObject = new JSONObject(phonenum);
                String phone = jsonObject.optString("phone");
                Uri uri = Uri.parse("tel:" + phone);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void backApp() {//返回点击
            finish();
        }

        @JavascriptInterface
        public void selectAddress(String h5Params)
        {
            // Empty input, bad JSON or a missing "params" key leaves the previous value in place,
            // because the exception is caught and ignored.
            if (!TextUtils.isEmpty(h5Params)) {
                try {
                    JSONObject jsonObject = new JSONObject(h5Params);
                    mAddressParams = jsonObject.getString("params");
                } catch (Exception e) {
                }
            }
        }

        @JavascriptInterface
        public void selectArea(String h5Params) {
            if (!TextUtils.isEmpty(h5Params)) {
                try {
                    JSONObject jsonObject = new JSONObject(h5Params);
                    mAreaParams = jsonObject.getString("params");
                } catch (Exception e) {

                }

            }
        }
    }

    class GoldWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("HQQ", "url  888  : " + url);
            String scheme = url.split("://")[0];
            // Non-web schemes go to whatever app handles them, with the stored parameters
            // appended; if no app handles them, the link is dropped.
            if (!scheme.startsWith("http")) {
                try {
                    if (!TextUtils.isEmpty(mAddressParams)) {
                        url = url + mAddressParams;
                    }
                    if (!TextUtils.isEmpty(mAreaParams)) {
                        url = url + mAreaParams;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {

                }
            } else if (url.contains(".apk") || !Uri.parse(H5_SERVER_URL).getHost().equals(Uri.parse(url).getHost())) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } else {
                // Same-host links stay in this WebView, with stored strings concatenated onto the
                // end, e.g. "...?id=1" plus "&city=2" becomes "...?id=1&city=2".
                if (!TextUtils.isEmpty(mAddressParams)) {
                    url = url + mAddressParams;
                }
                if (!TextUtils.isEmpty(mAreaParams)) {
                    url = url + mAreaParams;
                }
                view.loadUrl(url);

            }
            // True marks every branch as handled here, so WebView never continues the original
            // navigation itself.
            return true;
        }

        //web视图加载网页出错时触发
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e("HQQ", " onReceivedError");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // On the first page start only, the same URL is reloaded with the stored parameters
            // appended. Because url is reassigned, the log line below prints the extended address.
            if (!isLoadUrl) {
                isLoadUrl = true;
                if (!TextUtils.isEmpty(mAddressParams)) {
                    url = url + mAddressParams;
                }
                if (!TextUtils.isEmpty(mAreaParams)) {
                    url = url + mAreaParams;
                }
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
            Log.e("HQQ", "onPageStarted url: " + url);
        }
    }

    class GoldWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides the loading overlay once progress reaches 100; nothing in this class makes it
            // visible again.
            if (newProgress == 100) {
                mLoadingView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
