package com.cyvetec.comic.rest.model;

/**
 * The member recharge banner of the operate entrances, passed on as it came.
 */
public class VipRechargeBannerInfo {
}
