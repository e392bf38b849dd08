/*
 * One order line: goods id and name, price, quantity, line total money and picture.
 */
package com.priletor.areamanagement.entity.order;

import java.math.BigDecimal;

public class OrderGoods {
    public int order_goods_id;
    public int goods_id;
    public String goods_name;
    public BigDecimal price;
    public int quantity;
    public BigDecimal total_money;
    public String goods_pic;
}
