/*
 * Serializable location that names a province, a city and an area, each as an id and name String
 * pair.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class RecommendCityInfo implements Serializable {

    public String prov_name;
    public String city_id;
    public String city_name;
    public String area_id;
    public String area_name;
    public String prov_id;
}
