/*
 * Serializable zone record with a number, code, IP address, picture, class and term references and
 * creator and deleter audit fields, all held as String.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class ChipScopeInfo implements Serializable {
    public String class_id;
    public String no;
    public String zone_name;
    public String zone_code;
    public String zone_ip;
    public String id;
    public String area_pic_img;
    public String remark;
    public String term_id;
    public String class_name;
    public String status;
    public String grade_type;
    public String creator_name;
    public String creator;
    public String create_date;
    public String deleter;
    public String del_date;

    /**
     * Selection marker starting at 0, the same convention that ChipRangeInfo.sel and
     * ChipTermInfo.sel use.
     */
    public int sel = 0;//是否选择
}
