/*
 * Serializable chip record whose scalar fields, ids included, are all String, plus listPic, its
 * ChipPicInfo attachments, which starts as an empty list rather than null.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChipInfo implements Serializable{
    public String id;
    public String org_name;
    public String name;
    public String remark;
    public String sec_name;
    public String zone_id;
    public String zone_name;
    public String sector_id;
    public String creator_name;
    public String status;
    public String create_date;
    public String ct_id;

    public List<ChipPicInfo> listPic = new ArrayList<>();
}
