/*
 * Shop data: shopkeeper, phone and address names, coordinates as exact decimals, distance as a
 * string, goods and sold counts, and the shop's shopping carts, each with its own goods.
 */
package com.priletor.areamanagement.entity.order;

import java.math.BigDecimal;
import java.util.List;

public class Merchant {
    public int merchant_id;
    public String name;
    public String shopkeeper;
    public String phone;
    public String province_name;
    public String city_name;
    public String county_name;
    public String street;
    public List<ShoppingCart> shopping_carts;
    public int goods_count;
    public int saled_count;
    public BigDecimal latitude;
    public BigDecimal longitude;
    public String distance;
    public String type;
    public String thumb;
}
