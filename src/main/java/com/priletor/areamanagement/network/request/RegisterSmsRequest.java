/*
 * Asks for a registration SMS code for a phone number, sending it under the key "mobile", with
 * Void.class as the result type.
 */
package com.priletor.areamanagement.network.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 注册获取验证码
 * 
 */
public class RegisterSmsRequest extends AbstractRequest {
	private String phone;

	public RegisterSmsRequest(String phone) {
		this.phone = phone;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/sms/register";
	}

	@Override
	public void initRequestParams() {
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

	/**
	 * Sets POST explicitly, whereas ForgetPswSmsRequest leaves the method to the base class;
	 * unlike that request, it also sends no fixed "value" parameter.
	 */
	@Override
	public HttpRequest.HttpMethod getRequestMethod() {
		return HttpRequest.HttpMethod.POST;
	}

}
