/*
 * Describes the GET request for the message categories, which carries no parameters or extra
 * headers. Its reply is parsed into Message, whose category list feeds the message screen. With no
 * parameters, the URL is sent unchanged.
 */
package com.priletor.areamanagement.network.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.priletor.areamanagement.entity.Message;
import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 消息分类
 * 
 */
public class MessageCategoryRequest extends AbstractRequest {

	@Override
	public String getUrl() {
		return "https://api.service.example/messages/categories";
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
		return Message.class;
	}

	@Override
	public HttpRequest.HttpMethod getRequestMethod() {
		return HttpRequest.HttpMethod.GET;
	}

}
