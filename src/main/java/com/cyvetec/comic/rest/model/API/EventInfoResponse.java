package com.cyvetec.comic.rest.model.API;

import com.cyvetec.library.net.model.BaseModel;

/**
 * The info of a coin event; no field of it is read yet.
 */
public class EventInfoResponse extends BaseModel {
}
