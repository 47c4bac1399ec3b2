package com.melsatia.org.article.model;

/**
 * A document of the document list.
 */
public class ArticleModel {
    public int id;
    public String title;
    public String come_time;
}
