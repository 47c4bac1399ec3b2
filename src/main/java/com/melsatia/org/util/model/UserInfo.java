/*
 * Serializable user profile with identity, organization, contact, default address, token and
 * domain fields, all held as String.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class UserInfo implements Serializable{
    public String user_id;
    public String user_name;
    public String kinder_id;//兼容新旧版本
    public String org_id;
    public String kinder_name;
    public String pic_url;

    public String name;//课程的发布者名称

    public String sex;
    public String uuid;
    public String un_id;
    public String position;
    public String birth_date;
    public String default_receiver;
    public String default_phone;
    public String default_address_id;
    public String default_address;
    public String email;
    public String mobile_phone;
    public String create_date;
    public String branch_id;
    public String token;
    public String kinder_domain;
    public String idcard_no;

    //整合了新旧版的用户帐号问题: 优先 name, 否则 user_name
    public String getUserNameTemp() {
        // Only null triggers the fallback: an empty name is returned as it is, and when both
        // fields are null the result is null.
        if (name != null) {
            return this.name;
        } else {
            return user_name;
        }
    }

    //来源
    public String source;
}
