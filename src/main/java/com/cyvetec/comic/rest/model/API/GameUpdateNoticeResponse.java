package com.cyvetec.comic.rest.model.API;

import com.cyvetec.library.net.model.BaseModel;

/**
 * The game update notice; no field of it is read yet.
 */
public class GameUpdateNoticeResponse extends BaseModel {
}
