/*
 * Token data holding the access token, its expiry and the refresh token, all as strings.
 */
package com.priletor.areamanagement.entity;

public class AuthInfo {
    public String access_token;
    public String expired_in;
    public String refresh_token;
}
