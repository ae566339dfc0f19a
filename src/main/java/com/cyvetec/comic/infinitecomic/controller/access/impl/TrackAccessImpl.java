package com.cyvetec.comic.infinitecomic.controller.access.impl;

import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;

/**
 * Access of the tracking controller, which works through the comic detail access.
 */
public class TrackAccessImpl extends AccessImpl {

    /**
     * Adds nothing of its own; all behaviour comes from AccessImpl.
     */
    public TrackAccessImpl(MainControllerAccess access) {
        super(access);
    }
}
