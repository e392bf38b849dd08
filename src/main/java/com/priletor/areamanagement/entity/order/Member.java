/*
 * Member account: names, gender, avatar, balance as an exact decimal, points, mobile, plus the
 * member's area, merchant and a string type.
 */
package com.priletor.areamanagement.entity.order;

import java.math.BigDecimal;

public class Member {
    public int id;
    public String username;
    public String nickname;
    public String realname;
    public String gender;
    public String avatar;
    public BigDecimal balance;
    public int point;
    public String mobile;
    public Area area;
    public Merchant merchant;
    public String type;
}
