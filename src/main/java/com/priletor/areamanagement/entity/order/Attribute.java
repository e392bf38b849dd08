/*
 * A goods attribute, stored as a name and value pair of strings.
 */
package com.priletor.areamanagement.entity.order;

public class Attribute {
    public String name;
    public String value;
}
