/*
 * Lets the user set a merchant's position from this device's last known fix and an editable
 * street. It reads merchant_id and street from the JSON in the "param" extra, and malformed JSON
 * closes the screen. It then reads the location at once or after the permission prompt.
 * Coordinates pass through RunningContext.mLatitude and mLongitude: locate writes them and commit
 * reads them. If no fix was found, commit sends whatever those fields already held. The confirm
 * button posts a LocationRequest and finishes with RESULT_OK on success.
 */
package com.priletor.areamanagement.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.RunningContext;
import com.priletor.areamanagement.network.BusinessManager;
import com.priletor.areamanagement.network.MyCallback;
import com.priletor.areamanagement.network.request.LocationRequest;
import com.priletor.areamanagement.widget.CommonTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a merchant's location, started by the H5 page's gotoMap with the page's JSON in "param":
 * this device's last known position and the street, which the user may correct. Success returns
 * RESULT_OK so the page reloads. No map is drawn.
 */
public class BasicMapActivity extends BaseActivity {
    /**
     * Matched in onRequestPermissionsResult to tell this prompt's answer from any other.
     */
    private static final int REQUEST_LOCATION = 1;

    private String mMerchantId;
    private TextView mLocationTv;
    private EditText mStreetEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_map);
        ((CommonTitleBar) findViewById(R.id.common_title_bar)).setTitle("商户位置");
        mLocationTv = findViewById(R.id.tv_map_location);
        mStreetEt = findViewById(R.id.et_map_street);
        try {
            JSONObject param = new JSONObject(getIntent().getStringExtra("param"));
            // optString returns "" for a missing key, so a missing merchant_id gives an empty id
            // rather than the error path.
            mMerchantId = param.optString("merchant_id");
            mStreetEt.setText(param.optString("street"));
        } catch (JSONException e) {
            showToast("商户信息有误");
            finish();
            // Returning here keeps a finishing screen from registering the button or asking for
            // location.
            return;
        }
        findViewById(R.id.tv_map_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        // If permission is already granted, locate runs now. Otherwise locate runs from
        // onRequestPermissionsResult once the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result leaves the label as laid out and the stored coordinates
        // unchanged.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void locate() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only cached fixes are read, with no new fix requested. GPS is preferred, and the network
        // provider is the fallback.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            // Written globally so commit, and any other reader of RunningContext, sees the latest
            // fix.
            RunningContext.mLatitude = location.getLatitude();
            RunningContext.mLongitude = location.getLongitude();
        }
        mLocationTv.setText(location == null ? "未能获取当前位置"
                : "经度 " + RunningContext.mLongitude + "  纬度 " + RunningContext.mLatitude);
    }

    private void commit() {
        // The empty-message dialog cannot be cancelled, which blocks a second tap until onFinished
        // dismisses it.
        showDialog("");
        // The street is trimmed. Coordinates go as Java double text, so 116.4 becomes "116.4".
        LocationRequest request = new LocationRequest(mMerchantId, mStreetEt.getText().toString().trim(),
                String.valueOf(RunningContext.mLongitude), String.valueOf(RunningContext.mLatitude));
        BusinessManager.getInstance().setMerchantLocation(request, new MyCallback<Void>(this) {
            @Override
            public void onSuccess(Void result, String message) {
                // RESULT_OK is the caller's signal that the location was saved.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                // The screen stays open with the user's input, so confirming again retries.
                showToast(message);
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }
}
