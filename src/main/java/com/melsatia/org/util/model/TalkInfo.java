/*
 * Serializable discussion topic with ids, title, status, org, dates, chat room id, compere and
 * logo, all as String, plus user_list, its participants as UserInfo, which starts as an empty list
 * rather than null.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TalkInfo implements Serializable{

    public String remark;
    public String chatroom_id;
    public String title;
    public String creator;
    public String id;
    public String finish_date;
    public String org_name;
    public String status;
    public String week_id_str;
    public String create_date;
    public String org_id;

    public String at_name;
    public String compere;
    public String disc_type;
    public String last_saying_date;
    public String term_id_str;
    public String logo_url;

    public List<UserInfo> user_list = new ArrayList<>();
}
