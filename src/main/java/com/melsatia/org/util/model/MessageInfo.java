/*
 * Serializable conversation entry holding a user id and name, avatar URL, last saying and send
 * date, an is_group flag, and unread_number stored as a String.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class MessageInfo implements Serializable{

    public String id;
    public String un_id;
    public String msg_type;
    public String user_id;
    public String user_name;
    public String pic_url;
    public String send_date;
    public String saying;
    public String unread_number;
    public boolean is_group;


}
