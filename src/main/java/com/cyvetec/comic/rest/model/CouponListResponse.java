package com.cyvetec.comic.rest.model;

import com.cyvetec.library.net.model.BaseModel;

/**
 * A page of the user's coupons; no field of it is read yet.
 */
public class CouponListResponse extends BaseModel {
}
