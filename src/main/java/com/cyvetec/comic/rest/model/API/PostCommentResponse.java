package com.cyvetec.comic.rest.model.API;

import com.cyvetec.library.net.model.BaseModel;

/**
 * Reply to adding a comment; only the status is read.
 */
public class PostCommentResponse extends BaseModel {
}
