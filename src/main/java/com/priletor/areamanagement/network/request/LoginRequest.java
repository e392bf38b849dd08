/*
 * Submits a mobile number and password for password login, adding both unchanged, and names
 * LoginRespDTO as the reply type. No request method is overridden, so the base class default
 * applies.
 */
package com.priletor.areamanagement.network.request;

import com.priletor.areamanagement.entity.http.LoginRespDTO;
import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 登录
 *
 */
public class LoginRequest extends AbstractRequest {
	private String mobile;
	private String password;

	public LoginRequest(String mobile, String password) {
		this.mobile = mobile;
		this.password = password;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/login/password";
	}

	@Override
	public void initRequestParams() {
		addParam("mobile", mobile);
		addParam("password", password);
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
