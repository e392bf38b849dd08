/*
 * Carries the password-reset form: the constructor stores the mobile, new password, verify and
 * captcha values, and each is added as a parameter under its own name, with no checks for empty
 * values. getResultType returns Void.class, so no reply body is mapped to an entity.
 */
package com.priletor.areamanagement.network.request;

import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 忘记密码
 * 
 */
public class ForgetPswRequest extends AbstractRequest {
	private String mobile;
	private String password;
	private String verify;
	private String captcha;

	public ForgetPswRequest(String mobile, String password, String verify, String captcha) {
		this.mobile = mobile;
		this.password = password;
		this.verify = verify;
		this.captcha = captcha;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/password/forgot";
	}

	@Override
	public void initRequestParams() {
		addParam("mobile", mobile);
		addParam("password", password);
		addParam("verify", verify);
		addParam("captcha", captcha);
	}

	@Override
	public List<Header> getHeaders() {
		return null;
	}

	@Override
	public Type getResultType() {
		return Void.class;
	}

}
