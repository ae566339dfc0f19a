package com.cyvetec.comic.rest.model.API.search;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;
import com.cyvetec.library.account.api.model.User;

import java.util.List;

/**
 * Comic authors found by search.
 */
public class AuthorBean extends SearchBaseModel {
    /**
     * Null when the key is missing. nodeName comes from SearchBaseModel.
     */
    public List<User> hit;
}
