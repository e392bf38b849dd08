/*
 * Login response: the base error fields plus the authorization tokens.
 */
package com.priletor.areamanagement.entity.http;

import com.priletor.areamanagement.entity.AuthInfo;

public class LoginRespDTO extends BaseResponseDTO {
    public AuthInfo authorization;
}
