/*
 * Common response fields: error code, error message and timestamp, all strings, inherited by the
 * login, order list and user info responses.
 */
package com.priletor.areamanagement.entity.http;

public class BaseResponseDTO {
    public String err_code;
    public String err_msg;
    public String timestamp;

}
