package com.cyvetec.comic.comicdetails.view;

/**
 * Part of the reading screen that a tap fell on; ERR when it can't be told.
 */
public enum ComicArea {
    UP_OR_LEFT,
    CENTER,
    DOWN_OR_RIGHT,
    ERR
}
