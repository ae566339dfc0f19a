package com.cyvetec.comic.infinitecomic.controller.access;

import com.cyvetec.librarybase.controller.access.IFeatureAccess;

/**
 * Marker for the comic feature; it adds nothing to IFeatureAccess.
 */
public interface ComicAccess extends IFeatureAccess {

}
