/*
 * Serializable id and name pair with a sel selection marker, 0 by default.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class ChipRangeInfo implements Serializable {
    public String id;
    public String name;
    public int sel = 0;//是否选择
}
