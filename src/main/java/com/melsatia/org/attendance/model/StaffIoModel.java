package com.melsatia.org.attendance.model;

import java.io.Serializable;

/**
 * An attendance way: type "wifi" (address holds the BSSID) or "site" (a point and a range in
 * metres).
 */
public class StaffIoModel implements Serializable {
    public int id;
    public String type;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public int range;
    public String branch_id;
    public String creator;
    public String create_date;
}
