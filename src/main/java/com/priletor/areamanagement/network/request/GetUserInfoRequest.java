/*
 * Describes the GET request for the administrator's own information, with no parameters and no
 * extra headers. Its reply is parsed into UserInfoRespDTO. Because it is GET with an empty
 * parameter map, BusinessManager sends no body and appends no query to the URL.
 */
package com.priletor.areamanagement.network.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.priletor.areamanagement.entity.http.UserInfoRespDTO;
import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 管理员信息
 * 
 */
public class GetUserInfoRequest extends AbstractRequest {

	@Override
	public String getUrl() {
		return "https://api.service.example/admin/info";
	}

	@Override
	public void initRequestParams() {
	}

	@Override
	public List<Header> getHeaders() {
		return null;
	}

	@Override
	public Type getResultType() {
		return UserInfoRespDTO.class;
	}

	@Override
	public HttpRequest.HttpMethod getRequestMethod() {
		return HttpRequest.HttpMethod.GET;
	}

}
