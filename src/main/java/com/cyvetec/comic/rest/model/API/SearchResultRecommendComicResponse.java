package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.SearchComic;

import java.util.List;

/**
 * A page of topics recommended for a search; since is the cursor of the next page.
 */
public class SearchResultRecommendComicResponse extends SearchBaseModel {
    /**
     * The "node_name" key comes in through SearchBaseModel.
     */
    public int since;
    public List<SearchComic> hit;
}
