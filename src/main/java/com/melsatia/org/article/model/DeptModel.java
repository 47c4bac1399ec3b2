package com.melsatia.org.article.model;

/**
 * A department to filter the people by.
 */
public class DeptModel {
    public int id;
    public String name;
}
