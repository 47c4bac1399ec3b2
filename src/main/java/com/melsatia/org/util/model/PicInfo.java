/*
 * Serializable result for one picture: a success flag plus its id, url and title.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class PicInfo implements Serializable {
    public boolean success;
    public String id;
    public String url;
    public String title;

}
