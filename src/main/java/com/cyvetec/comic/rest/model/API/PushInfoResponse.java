package com.cyvetec.comic.rest.model.API;

import com.cyvetec.library.net.model.BaseModel;

/**
 * Reply to the push info request; only the status is read.
 */
public class PushInfoResponse extends BaseModel {
}
