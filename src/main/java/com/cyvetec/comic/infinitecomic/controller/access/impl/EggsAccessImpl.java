package com.cyvetec.comic.infinitecomic.controller.access.impl;

import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;

/**
 * Access of the easter egg controller, which works through the comic detail access.
 */
public class EggsAccessImpl extends AccessImpl {

    /**
     * Adds nothing of its own; all behaviour comes from AccessImpl.
     */
    public EggsAccessImpl(MainControllerAccess access) {
        super(access);
    }
}
