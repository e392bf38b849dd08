/*
 * Admin profile: id, name, avatar, assigned area and a count of messages.
 */
package com.priletor.areamanagement.entity;

import com.priletor.areamanagement.entity.order.Area;

public class UserInfo {
    public int admin_id;
    public String admin_name;
    public String avatar;
    public Area area;
    public int message_count;
}
