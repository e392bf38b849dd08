/*
 * Statistics summary: the order count, the total amount and a list of labeled amount points.
 */
package com.priletor.areamanagement.entity;

import java.math.BigDecimal;
import java.util.List;

public class StatisticsInfo {
    public int order_count;
    public BigDecimal total_amount;
    public List<StatisticItem> data;
}
