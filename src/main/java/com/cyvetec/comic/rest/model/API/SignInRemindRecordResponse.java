package com.cyvetec.comic.rest.model.API;

import com.cyvetec.library.net.model.BaseModel;

/**
 * Reply to recording the sign-in reminder; only the status is read.
 */
public class SignInRemindRecordResponse extends BaseModel {
}
