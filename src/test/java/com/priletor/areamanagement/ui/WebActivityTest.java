/*
 * Tests WebActivity, which shows the admin web pages, and BasicMapActivity, which it opens to save
 * a merchant's location. Each of the six home entries must load a page URL carrying the access
 * token. The JavaScript bridge named myObject is then called directly to place a phone call,
 * collect address and area parameters, open the map and close the screen. The map test supplies a
 * GPS location and grants the permission. It then edits the street, confirms, and checks the
 * merchant stored on the server and the page reload.
 */
package com.priletor.areamanagement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.priletor.areamanagement.AppTestCase;
import com.priletor.areamanagement.R;
import com.priletor.areamanagement.RunningContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class WebActivityTest extends AppTestCase {

    private static final int[] ENTRIES = {R.id.layout_main_dhlb, R.id.layout_main_dhsh, R.id.layout_main_xzdls,
            R.id.layout_main_dlslb, R.id.layout_main_spgl, R.id.layout_main_fwrx};
    /**
     * PAGES[i] is the route opened by ENTRIES[i], so the two arrays must keep the same length and
     * order.
     */
    private static final String[] PAGES = {"orderlist", "orderaudit", "addproxyshop", "proxyshoplist", "productmanage", "service"};

    private static WebActivity open(Activity main, int entry) {
        click(main, entry);
        return start(WebActivity.class, nextStarted(main, WebActivity.class));
    }

    private static WebView view(Activity web) {
        return find(web, R.id.webView);
    }

    private static WebActivity.JsObject bridge(Activity web) {
        return (WebActivity.JsObject) shadowOf(view(web)).getJavascriptInterface("myObject");
    }

    @Test
    public void homeEntriesOpenPagesWithTokenAndBridgeWorks() {
        signIn(PHONE, PASSWORD);
        Activity main = start(MainActivity.class, null);
        WebActivity web = null;
        for (int i = 0; i < 6; i++) {
            web = open(main, ENTRIES[i]);
            // Each entry loads the same host with its own route, the current token and source=app.
            assertEquals("https://h5.admin.example/#/" + PAGES[i] + "?token=" + RunningContext.sAuthInfo.access_token
                    + "&source=app", shadowOf(view(web)).getLastLoadedUrl());
        }
        // The bridge takes JSON strings as a page would send them, and the phone number becomes a
        // tel: URI for ACTION_CALL.
        bridge(web).callPhone("{\"phone\":\"123\"}");
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:123", call.getAction() + " " + call.getDataString());

        // The params from selectAddress and selectArea are kept and appended, in call order, to
        // the next in-site URL the WebView loads.
        bridge(web).selectAddress("{\"params\":\"&address=7\"}");
        bridge(web).selectArea("{\"params\":\"&area=3\"}");
        shadowOf(view(web)).getWebViewClient().shouldOverrideUrlLoading(view(web), "https://h5.admin.example/#/next");
        assertEquals("https://h5.admin.example/#/next&address=7&area=3", shadowOf(view(web)).getLastLoadedUrl());
        // A link to another host is not loaded in the WebView but handed out as ACTION_VIEW, so
        // the last loaded URL stays unchanged.
        shadowOf(view(web)).getWebViewClient().shouldOverrideUrlLoading(view(web), "https://other.example/page");
        Intent outside = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://other.example/page", outside.getAction() + " " + outside.getDataString());
        assertEquals("https://h5.admin.example/#/next&address=7&area=3", shadowOf(view(web)).getLastLoadedUrl());

        bridge(web).backApp();
        assertTrue(web.isFinishing());
    }

    @Test
    public void gotoMapStoresMerchantLocationAndReloadsPage() {
        signIn(PHONE, PASSWORD);
        WebActivity web = open(start(MainActivity.class, null), R.id.layout_main_xzdls);
        // merchant_id picks the merchant to update, and street fills the map's street field.
        bridge(web).gotoMap("{\"merchant_id\":2,\"street\":\"黄龙路\"}");
        ShadowActivity.IntentForResult req = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(BasicMapActivity.class.getName(), req.intent.getComponent().getClassName());

        Context app = RuntimeEnvironment.getApplication();
        // A fixed GPS fix at latitude 30.25 and longitude 120.5 becomes the last known location,
        // which the map then saves.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        BasicMapActivity map = start(BasicMapActivity.class, req.intent);
        String[] asked = shadowOf(map).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // The permission is granted before the result callback is delivered, so any check the
        // callback makes passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        map.onRequestPermissionsResult(shadowOf(map).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals("黄龙路", text(map, R.id.et_map_street));
        type(map, R.id.et_map_street, "黄龙路 15 号");
        click(map, R.id.tv_map_confirm);
        waitFor(map::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // server.merchant reads the stored record, which must hold the street as typed, longitude
        // 120.5 and latitude 30.25.
        JsonObject m = server.merchant(2);
        assertEquals("黄龙路 15 号 120.5 30.25", m.get("street").getAsString() + " "
                + m.get("longitude").getAsString() + " " + m.get("latitude").getAsString());
        shadowOf(web).receiveResult(req.intent, Activity.RESULT_OK, null);
        // A RESULT_OK from the map makes the web page reload exactly once.
        assertEquals(1, shadowOf(view(web)).getReloadInvocations());

        // Reusing the intent with an id the server does not know makes confirm fail with a toast
        // and keeps the map open.
        req.intent.putExtra("param", "{\"merchant_id\":99}");
        BasicMapActivity unknown = start(BasicMapActivity.class, req.intent);
        click(unknown, R.id.tv_map_confirm);
        waitForToast("商户不存在");
        assertFalse(unknown.isFinishing());
    }
}
