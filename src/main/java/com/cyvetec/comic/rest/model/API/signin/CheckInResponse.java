package com.cyvetec.comic.rest.model.API.signin;

import com.cyvetec.library.net.model.BaseModel;

/**
 * The sign-in home data; no field of it is read yet.
 */
public class CheckInResponse extends BaseModel {
}
