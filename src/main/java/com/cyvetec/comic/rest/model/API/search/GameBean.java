package com.cyvetec.comic.rest.model.API.search;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;

import java.util.List;

/**
 * Games found by search.
 */
public class GameBean extends SearchBaseModel {
    /**
     * total is an int here, while some search responses use a long.
     */
    public int total;
    public List<GameItem> hit;
}
