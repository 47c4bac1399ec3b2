/*
 * Serializable score entry. Like every other field here, score and step are String, so they must
 * be parsed before any arithmetic.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class ScoreInfo implements Serializable {
    public String id;
    public String action;
    public String score;
    public String item_name;
    public String obtain_date;
    public String step;
    public String obj_type;
}
