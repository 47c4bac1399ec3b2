/*
 * Serializable id and name pair for one recommendation type.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class RecommendTypeInfo implements Serializable {
    public String id;
    public String name;
}
