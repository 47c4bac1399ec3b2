package com.melsatia.org.article.model;

/**
 * One handler's record on a document: status "Y" once handled, with the opinion (HTML) and date.
 */
public class ArticleActionModel {
    public String name;
    public String status;
    public String handle_opinion;
    public String handle_date;
}
