/*
 * Builds a paged GET query for the member order list, parsed as OrderListRespDTO, with the same
 * parameters and rules as the agent order list. The integers are converted to text and always
 * sent. Start and end dates are added only when non-empty, so either bound can be left open.
 */
package com.priletor.areamanagement.network.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.priletor.areamanagement.entity.http.OrderListRespDTO;
import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 会员订单列表
 * 
 */
public class MemberOrderListRequest extends AbstractRequest {
	private int page;
	private int page_size;
	private int type;
	private String start_date;
	private String end_date;
	private int agent_type;

	public MemberOrderListRequest(int page, int page_size, int type, String start_date, String end_date, int agent_type) {
		// The caller counts pages from 0, but the query gets page+1, so page 0 is sent as 1 and
		// page 4 as 5.
		this.page = page+1;
		this.page_size = page_size;
		this.type = type;
		this.start_date = start_date;
		this.end_date = end_date;
		this.agent_type = agent_type;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/admin/order/member";
	}

	@Override
	public void initRequestParams() {
		addParam("page", String.valueOf(page));
		addParam("page_size", String.valueOf(page_size));
		addParam("type", String.valueOf(type));
		if (!TextUtils.isEmpty(start_date)) {
			addParam("start_date", start_date);
		}
		if (!TextUtils.isEmpty(end_date)) {
			addParam("end_date", end_date);
		}
		addParam("agent_type", String.valueOf(agent_type));
	}

	@Override
	public List<Header> getHeaders() {
		return null;
	}

	@Override
	public Type getResultType() {
		return OrderListRespDTO.class;
	}

	@Override
	public HttpRequest.HttpMethod getRequestMethod() {
		return HttpRequest.HttpMethod.GET;
	}

}
