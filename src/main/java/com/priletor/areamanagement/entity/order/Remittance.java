/*
 * Remittance record for an order: the agent member, status and status name, picture, reason, and
 * the order as a string.
 */
package com.priletor.areamanagement.entity.order;

public class Remittance {
    public int remittance_id;
    public int order_id;
    public Member agent;
    public String status;
    public String status_name;
    public String order;
    public String pic;
    public String reason;
}
