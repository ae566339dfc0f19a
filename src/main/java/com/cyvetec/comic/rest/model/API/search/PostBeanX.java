package com.cyvetec.comic.rest.model.API.search;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;
import com.cyvetec.community.consume.feed.model.KUniversalModel;

import java.util.List;

/**
 * Posts found by search, with the labels that filter them.
 */
public class PostBeanX extends SearchBaseModel {
    public int total;
    public int since;
    public List<KUniversalModel> hit;
    /**
     * Null when the key is missing. since is an int cursor, as in SearchResultPostResponse.
     */
    public List<String> labels;
}
