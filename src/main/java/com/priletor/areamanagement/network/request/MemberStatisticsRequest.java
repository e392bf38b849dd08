/*
 * Builds the GET query for member statistics chart data, parsed as MemberStatisticsRespDTO. All
 * four values are strings stored unchanged. type and agent_type are always added, even when null
 * or empty. Either date is included only when non-empty, so an open-ended range omits that bound.
 */
package com.priletor.areamanagement.network.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.priletor.areamanagement.entity.http.MemberStatisticsRespDTO;
import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 会员商统计图表
 * 
 */
public class MemberStatisticsRequest extends AbstractRequest {
	private String type;
	private String start_date;
	private String end_date;
	private String agent_type;

	public MemberStatisticsRequest(String type, String start_date, String end_date, String agent_type) {
		this.type = type;
		this.start_date = start_date;
		this.end_date = end_date;
		this.agent_type = agent_type;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/admin/order/member/statistics";
	}

	@Override
	public void initRequestParams() {
		// No page shift or number conversion happens here, unlike the member order list; the
		// caller passes the exact text for each value.
		addParam("type", type);
		if (!TextUtils.isEmpty(start_date)) {
			addParam("start_date", start_date);
		}
		if (!TextUtils.isEmpty(end_date)) {
			addParam("end_date", end_date);
		}
		addParam("agent_type", agent_type);
	}

	@Override
	public List<Header> getHeaders() {
		return null;
	}

	@Override
	public Type getResultType() {
		return MemberStatisticsRespDTO.class;
	}

	@Override
	public HttpRequest.HttpMethod getRequestMethod() {
		return HttpRequest.HttpMethod.GET;
	}


}
