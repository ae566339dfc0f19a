/*
 * Marker feature access for advertisements; it declares no members of its own.
 */
package com.cyvetec.comic.infinitecomic.controller.access;

import com.cyvetec.librarybase.controller.access.IFeatureAccess;

public interface AdvertisementAccess extends IFeatureAccess {
}
