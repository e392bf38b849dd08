/*
 * Sends a password change: the origin, new password and verify values are stored and sent under
 * those same keys, unchecked. getResultType returns null instead of a class. No request method is
 * overridden, so the base class default applies.
 */
package com.priletor.areamanagement.network.request;

import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 修改密码
 * 
 */
public class PasswordRequest extends AbstractRequest {
	private String origin;
	private String password;
	private String verify;

	public PasswordRequest(String origin, String password,  String verify) {
		this.origin = origin;
		this.password = password;
		this.verify = verify;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/password";
	}

	@Override
	public void initRequestParams() {
		addParam("origin", origin);
		addParam("password", password);
		addParam("verify", verify);
	}

	@Override
	public List<Header> getHeaders() {
		return null;
	}

	@Override
	public Type getResultType() {
		return null;
	}

}
