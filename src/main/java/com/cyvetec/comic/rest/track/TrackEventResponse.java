package com.cyvetec.comic.rest.track;

import com.cyvetec.library.net.model.BaseModel;

/**
 * Reply to uploading tracking events; only the status is read.
 */
public class TrackEventResponse extends BaseModel {
}
