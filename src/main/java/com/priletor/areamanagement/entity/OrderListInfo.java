/*
 * One page of orders with its paging counts: total records, page number, page size and total
 * pages.
 */
package com.priletor.areamanagement.entity;

import com.priletor.areamanagement.entity.order.Order;

import java.util.List;

public class OrderListInfo {
    public int total_records;
    public int page;
    public int page_size;
    public int total_pages;
    public List<Order> data;
}
