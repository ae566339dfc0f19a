package com.cyvetec.comic.rest.model.API.search;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;

/**
 * An author found by search, with the author's topics.
 */
public class AuthorCard extends SearchBaseModel {
    /**
     * Null when the reply has no "topic" object.
     */
    public TopicBean topic;
}
