package com.cyvetec.comic.rest.model.API.search;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;
import com.cyvetec.library.account.api.model.User;

import java.util.List;

/**
 * Users found by search.
 */
public class UserBean extends SearchBaseModel {
    /**
     * An int here, while TopicBean.total is a long.
     */
    public int total;
    public int since;
    public List<User> hit;
}
