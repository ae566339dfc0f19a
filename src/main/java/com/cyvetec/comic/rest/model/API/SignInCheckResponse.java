package com.cyvetec.comic.rest.model.API;

import com.cyvetec.library.net.model.BaseModel;

/**
 * The sign-in state of the user, kept by the profile page as it came.
 */
public class SignInCheckResponse extends BaseModel {
}
