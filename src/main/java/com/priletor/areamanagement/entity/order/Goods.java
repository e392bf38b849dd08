/*
 * Product data: id, name, serial, special and regular prices as exact decimals, brand and two
 * category names, comment and praise figures, attributes, thumbnail and pictures, content, and
 * counts for stock, items sold and the buy limit.
 */
package com.priletor.areamanagement.entity.order;

import java.math.BigDecimal;
import java.util.List;

public class Goods {
    public int goods_id;
    public String name;
    public BigDecimal special_price;
    public BigDecimal price;
    public String goods_sn;
    public String brand_name;
    public String first_category_name;
    public String second_category_name;
    public int comment_count;
    public int praise_rate;
    public String type;
    public List<Attribute> attributes;
    public String thumb;
    public List<String> pics;
    public String content;
    public int stock;
    public int saled_count;
    public int buy_limit;
}
