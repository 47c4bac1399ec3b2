/*
 * Serializable school term record with year, name, week count and begin date as String, an int sel
 * marker starting at 0, and a curr_term flag.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class ChipTermInfo implements Serializable{
    public String school_year;
    public String term_str;
    public String week_cnt;
    public String other_name;
    public String begin_date;
    public String id;
    public String create_date;
    public String creator;
    public String is_default;
    public String status;
    public String status_date;
    public int sel = 0;//是否选择
    public boolean curr_term;
}
