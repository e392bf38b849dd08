/*
 * One chart point, made of a string x-axis label and an exact decimal amount.
 */
package com.priletor.areamanagement.entity;

import java.math.BigDecimal;

public class StatisticItem {
    public String x_axis;
    public BigDecimal amount;
}
