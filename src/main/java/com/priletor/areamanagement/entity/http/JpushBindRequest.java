/*
 * Request that sends a push registration id to a fixed token endpoint. The constructor stores the
 * id, and initRequestParams adds it as the registration_id parameter. getHeaders and getResultType
 * both return null.
 */
package com.priletor.areamanagement.entity.http;

import com.priletor.areamanagement.network.AbstractRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

public class JpushBindRequest extends AbstractRequest {

    private String registration_id;

    public JpushBindRequest(String registration_id) {
        this.registration_id = registration_id;
    }
    @Override
    public String getUrl() {
        return "https://api.shop.example/member/token/jpush";
    }

    @Override
    public void initRequestParams() {
        // The parameter name must match the key the endpoint expects.
        addParam("registration_id",registration_id);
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
