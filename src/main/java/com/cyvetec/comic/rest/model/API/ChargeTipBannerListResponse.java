package com.cyvetec.comic.rest.model.API;

import com.cyvetec.library.net.model.BaseModel;

/**
 * The banners of the charge tips; no field of it is read yet.
 */
public class ChargeTipBannerListResponse extends BaseModel {
}
