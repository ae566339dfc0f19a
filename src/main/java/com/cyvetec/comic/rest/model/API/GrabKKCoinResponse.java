package com.cyvetec.comic.rest.model.API;

import com.cyvetec.library.net.model.BaseModel;

/**
 * Reply to grabbing KK coins; only the status is read.
 */
public class GrabKKCoinResponse extends BaseModel {
}
