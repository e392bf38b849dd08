/*
 * Order address: street, consignee, phone, a default flag held as a string, and province, city and
 * county, each with an id and a name.
 */
package com.priletor.areamanagement.entity.order;

public class Address {
    public String street;
    public String phone;
    public String is_default;
    public String consignee;
    public int address_id;
    public int city_id;
    public String city_name;
    public int county_id;
    public String county_name;
    public String province_name;
    public int province_id;
}
