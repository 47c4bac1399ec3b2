/*
 * Serializable recommendation record with a type, kinder name, phone, area code and name, date and
 * state, all as String.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class RecommendInfo implements Serializable {
    public String id;
    public String rec_type;
    public String kinder_name;
    public String cell_phone;
    public String area_code;
    public String area_name;
    public String recmd_date;
    public String state;
}
