package com.cyvetec.comic.rest.model.API.search;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;

/**
 * The game center entry of the search result.
 */
public class GameCenter extends SearchBaseModel {
}
