package com.cyvetec.comic.rest.model.API.search;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;
import com.cyvetec.comic.rest.model.SearchComic;

import java.util.List;

/**
 * The category the search words match, with its topics.
 */
public class CategoryBean extends SearchBaseModel {
    /**
     * Both fields have no SerializedName, so renaming either changes its key.
     */
    public String title;
    public List<SearchComic> hit;
}
