/*
 * Response body that wraps agent order statistics and, unlike BaseResponseDTO subclasses, has no
 * error fields.
 */
package com.priletor.areamanagement.entity.http;

import com.priletor.areamanagement.entity.StatisticsInfo;

public class AgentStatisticsRespDTO {
    public StatisticsInfo agent_order_statistics;
}
