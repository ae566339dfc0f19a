package com.cyvetec.comic.rest.model.API.search;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;

/**
 * A banner image shown with the search result.
 */
public class BannerBean extends SearchBaseModel {
    /**
     * This field has no SerializedName, so the field name is the JSON key.
     */
    public String image_url;
}
