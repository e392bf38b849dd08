/*
 * Response body that wraps member order statistics and has no base error fields.
 */
package com.priletor.areamanagement.entity.http;

import com.priletor.areamanagement.entity.StatisticsInfo;

public class MemberStatisticsRespDTO {
    public StatisticsInfo member_order_statistics;
}
