package com.cyvetec.comic.rest.model.API.search;

/**
 * Where the user stopped reading a topic found by search, passed on as it came.
 */
public class SearchContinueReadComic {
}
