package com.cyvetec.comic.rest.model.API.search;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;
import com.cyvetec.comic.rest.model.SearchComic;

import java.util.List;

/**
 * Topics found by search; max_hit_count is how many of them the result list shows.
 */
public class TopicBean extends SearchBaseModel {
    public long total;
    public int since;
    public List<SearchComic> hit;
    /**
     * The number of hit rows the list shows, which can be smaller than total.
     */
    public int max_hit_count;
}
