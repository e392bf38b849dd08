/*
 * Asks the reset-password SMS endpoint to send a code to the given phone number, with Void.class
 * as the result type.
 */
package com.priletor.areamanagement.network.request;

import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 忘记密码获取验证码
 * 
 */
public class ForgetPswSmsRequest extends AbstractRequest {
	private String phone;

	public ForgetPswSmsRequest(String phone) {
		this.phone = phone;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/sms/forgot/password";
	}

	@Override
	public void initRequestParams() {
		// A fixed "value" of "3" goes with every request, and the phone field is sent under the
		// key "mobile".
		addParam("value", "3");
		addParam("mobile", phone);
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
