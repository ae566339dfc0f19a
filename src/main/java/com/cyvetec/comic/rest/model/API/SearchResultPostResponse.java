package com.cyvetec.comic.rest.model.API;

import com.cyvetec.community.consume.feed.model.KUniversalModel;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of posts found by search; total counts every post found, since is the cursor of the next
 * page (-1: no more).
 */
public class SearchResultPostResponse extends BaseModel {
    /**
     * since is an int and total is a long. Neither has a SerializedName, so renaming a field
     * changes its key.
     */
    public long total;
    public int since;
    public List<KUniversalModel> hit;
}
