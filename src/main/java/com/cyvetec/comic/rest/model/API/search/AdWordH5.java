package com.cyvetec.comic.rest.model.API.search;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;

/**
 * An advertised page for the search words.
 */
public class AdWordH5 extends SearchBaseModel {
    /**
     * This field has no SerializedName, so renaming it changes its JSON key.
     */
    public String url;
}
