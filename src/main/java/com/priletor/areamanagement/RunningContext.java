/*
 * Process-wide state kept in static fields: the current auth tokens, the login phone, the
 * SharedPreferences name for app config, and latitude and longitude, both starting at zero.
 */
package com.priletor.areamanagement;

import com.priletor.areamanagement.entity.AuthInfo;

public class RunningContext {
	/**
	 * 应用的配置保存的SharedPreferences名称
	 */
	public static final String APP_CONFIG_SP = "config";
	
	public static AuthInfo sAuthInfo;
	
	public static String sLoginPhone;

    /**
     * 纬度
     */
    public static double mLatitude = 0;

    /**
     * 经度
     */
    public static double mLongitude = 0;
}
