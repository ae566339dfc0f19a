package com.cyvetec.comic.infinitecomic.model;

/**
 * The comic the reader has come into, from which side, and whether by scrolling.
 */
public class ComicComeInInfo {

    public enum ScrollDirection {
        PREV_COMIC,
        NEXT_COMIC
    }

    /**
     * All three fields are final, so an instance never changes after construction.
     */
    private final long comicId;
    private final ScrollDirection direction;
    private final boolean scrolled;

    /**
     * Without the flag, the reader is taken as not having come in by scrolling.
     */
    public ComicComeInInfo(long comicId, ScrollDirection direction) {
        this(comicId, direction, false);
    }

    public ComicComeInInfo(long comicId, ScrollDirection direction, boolean scrolled) {
        this.comicId = comicId;
        this.direction = direction;
        this.scrolled = scrolled;
    }

    public long getComicId() {
        return comicId;
    }

    public ScrollDirection getDirection() {
        return direction;
    }

    public boolean isScrolled() {
        return scrolled;
    }
}
