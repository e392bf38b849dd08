/*
 * Sends a merchant's street and coordinates to a per-merchant location endpoint. The merchant id
 * is not a parameter but is placed in the URL path. Street, longitude and latitude go in as
 * parameters exactly as given.
 */
package com.priletor.areamanagement.network.request;

import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 商户位置
 * 
 *
 */
public class LocationRequest extends AbstractRequest {
	private String merchant_id;
	private String street;
	private String longitude;
	private String latitude;

	public LocationRequest(String merchant_id, String street, String longitude, String latitude) {
		this.merchant_id = merchant_id;
		this.street = street;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	public String getUrl() {
		// The id is joined by plain concatenation, so a null merchant_id becomes the text "null"
		// in the path.
		return "https://api.service.example/merchants/" + merchant_id + "/location";
	}

	@Override
	public void initRequestParams() {
		addParam("street", street);
		addParam("longitude", longitude);
		addParam("latitude", latitude);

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
