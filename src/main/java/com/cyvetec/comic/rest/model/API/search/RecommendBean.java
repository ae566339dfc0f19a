package com.cyvetec.comic.rest.model.API.search;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;
import com.cyvetec.comic.rest.model.SearchComic;

import java.util.List;

/**
 * Topics recommended with the search result.
 */
public class RecommendBean extends SearchBaseModel {
    /**
     * Null when the key is missing. nodeName comes from SearchBaseModel.
     */
    public List<SearchComic> hit;
}
