package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.SearchComic;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of topics found by search: the total count and the cursor of the next page.
 */
public class SearchResultComicResponse extends BaseModel {
    /**
     * total is a long, but since is an int here, unlike the long cursors of other pages.
     */
    public long total;
    public int since;
    public List<SearchComic> hit;
}
