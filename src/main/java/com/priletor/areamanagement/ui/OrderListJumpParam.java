/*
 * Carries the order list filters and preset totals between screens. Because it is Serializable it
 * can travel as an intent extra or a fragment argument, and cloneAnother gives each page its own
 * instance to change.
 */
package com.priletor.areamanagement.ui;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderListJumpParam implements Serializable
{
    public String startDate;
    public String endDate;
    public int type = 1;
    public int orderType = 1; //1会员；2代理
    public int agentType = 1;
    public int totalCount;
    public BigDecimal totalAmount = new BigDecimal(0);

    /**
     * Field-by-field copy; totalAmount is shared rather than copied, which cannot leak changes
     * because BigDecimal is immutable.
     */
    public OrderListJumpParam cloneAnother()
    {
        OrderListJumpParam another = new OrderListJumpParam();
        another.type = this.type;
        another.startDate = this.startDate;
        another.endDate = this.endDate;
        another.agentType = this.agentType;
        another.totalCount = this.totalCount;
        another.totalAmount = this.totalAmount;
        another.orderType = this.orderType;
        return another;
    }
}
