/*
 * Area reference with a numeric id and a name, used by admin profiles and members.
 */
package com.priletor.areamanagement.entity.order;

public class Area {
    public int id;
    public String name;
}
