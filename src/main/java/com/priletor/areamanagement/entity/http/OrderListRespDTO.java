/*
 * Order list response: the base error fields plus one page of orders.
 */
package com.priletor.areamanagement.entity.http;

import com.priletor.areamanagement.entity.OrderListInfo;

public class OrderListRespDTO extends BaseResponseDTO {
    public OrderListInfo orders;
}
