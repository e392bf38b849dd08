/*
 * Builds a GET query for one page of messages in a category, parsed as MessagetBeen. The three
 * integers are converted to text and always sent.
 */
package com.priletor.areamanagement.network.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.priletor.areamanagement.entity.MessagetBeen;
import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

public class MessagesRequest extends AbstractRequest{
	
	private int page;
	private int page_size;
	private int category_id;

	public MessagesRequest(int page, int page_size, int category_id) {
		// Unlike the order list requests, page is stored as given with no +1, so a caller reusing
		// a zero-based counter from those screens sends a different page number.
		this.page = page;
		this.page_size = page_size;
		this.category_id = category_id;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/messages";
	}

	@Override
	public void initRequestParams() {
		addParam("page", String.valueOf(page));
		addParam("page_size", String.valueOf(page_size));
		addParam("category_id", String.valueOf(category_id));
	}

	@Override
	public List<Header> getHeaders() {
		return null;
	}

	@Override
	public Type getResultType() {
		return MessagetBeen.class;
	}

	@Override
	public HttpRequest.HttpMethod getRequestMethod() {
		return HttpRequest.HttpMethod.GET;
	}

}
