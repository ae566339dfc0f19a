package com.cyvetec.comic.rest.model.API;

import com.cyvetec.library.net.model.BaseModel;

/**
 * A page of hot search hits; no field of it is read yet.
 */
public class HotSearchHitResponse extends BaseModel {
}
