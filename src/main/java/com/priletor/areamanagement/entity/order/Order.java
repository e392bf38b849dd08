/*
 * One order: ids, order number, status and payment fields, money amounts as BigDecimal so totals
 * and discounts stay exact decimals, pay and created times as strings, and nested address,
 * merchant, goods lines and remittance.
 */
package com.priletor.areamanagement.entity.order;

import java.math.BigDecimal;
import java.util.List;

public class Order {
    public int id;
    public String order_sn;
    public int payment_id;
    public int member_id;
    public int order_group_id;
    public BigDecimal total_money;
    public BigDecimal pay_money;
    public String status_name;
    public int merchant_id;
    public String status;
    public int shopkeeper_id;
    public String pay_status;
    public String payment_type;
    public String payment_type_name;
    public BigDecimal total_free_money;
    public BigDecimal promotion_free_money;
    public BigDecimal coupon_free_money;
    public String pay_time;
    public String created_time;
    public int coupon_id;
    public Address address;
    public Merchant merchant;
    public List<OrderGoods> order_goods;
    public Remittance remittance;
    public int goods_count;
}
