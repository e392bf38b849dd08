/*
 * Marks one message as read by a POST, the inherited method, whose URL carries the id in the path.
 * The body is empty, and the null result type makes onSuccess receive null.
 */
package com.priletor.areamanagement.network.request;

import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 消息已读
 * 
 */
public class MessageReadRequest extends AbstractRequest {
	private int message_id;

	public MessageReadRequest(int message_id) {
		this.message_id = message_id;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/messages/" + message_id + "/read";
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
		return null;
	}

}
