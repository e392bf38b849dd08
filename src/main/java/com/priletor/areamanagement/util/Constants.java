/*
 * Holds the service base URL as one shared string constant.
 */
package com.priletor.areamanagement.util;

public class Constants {
    public static final String BASE_URL = "https://api.service.example";
}
