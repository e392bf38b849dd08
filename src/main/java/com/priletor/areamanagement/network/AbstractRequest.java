package com.priletor.areamanagement.network;

import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * One call to the server: its address, its parameters, its extra headers and the type its reply
 * is parsed into. BusinessManager sends it.
 */
public abstract class AbstractRequest {
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public abstract String getUrl();

	public abstract void initRequestParams();

	public abstract List<Header> getHeaders();

	/**
	 * null or Void: the reply carries no result.
	 */
	public abstract Type getResultType();

	public void addParam(String key, String value) {
		mParams.put(key, value);
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public HttpRequest.HttpMethod getRequestMethod() {
		return HttpRequest.HttpMethod.POST;
	}
}
