/*
 * Serializable attachment entry in ChipInfo.listPic: file type, URL and attachment id and name.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class ChipPicInfo implements Serializable {
    public String file_type;
    public String file_url;
    public String attach_id;
    public String attach_name;
}
