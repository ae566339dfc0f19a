package com.cyvetec.comic.infinitecomic.controller.access.impl;

import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;

/**
 * Access of the horizontal reading controller, which works through the comic detail access.
 */
public class HorizontalAccessImpl extends AccessImpl {

    /**
     * Adds nothing of its own; all behaviour comes from AccessImpl.
     */
    public HorizontalAccessImpl(MainControllerAccess access) {
        super(access);
    }
}
