/*
 * User info response: the base error fields plus the admin profile.
 */
package com.priletor.areamanagement.entity.http;

import com.priletor.areamanagement.entity.UserInfo;

public class UserInfoRespDTO extends BaseResponseDTO{
    public UserInfo admin;
}
