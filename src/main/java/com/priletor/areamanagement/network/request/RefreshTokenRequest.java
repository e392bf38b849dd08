/*
 * Sends a refresh token to the authorization refresh endpoint under the key refresh_token. The
 * reply is parsed as LoginRespDTO, the same type LoginRequest uses, so both replies map to one
 * entity.
 */
package com.priletor.areamanagement.network.request;

import com.priletor.areamanagement.entity.http.LoginRespDTO;
import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

public class RefreshTokenRequest extends AbstractRequest {

	private String refreshtoken;
	public RefreshTokenRequest(String refreshtoken) {
		this.refreshtoken = refreshtoken;
	}
	@Override
	public String getUrl() {
		return "https://api.service.example/authorization/refresh";
	}

	@Override
	public void initRequestParams() {
		addParam("refresh_token", refreshtoken);
	}

	@Override
	public List<Header> getHeaders() {
		return null;
	}

	@Override
	public Type getResultType() {
		return LoginRespDTO.class;
	}

}
