/*
 * Cart entry: goods id, quantity, buy limit and the nested goods.
 */
package com.priletor.areamanagement.entity.order;

public class ShoppingCart {
    public int shopping_cart_id;
    public int goods_id;
    public int quantity;
    public int buy_limit;
    public Goods goods;
}
