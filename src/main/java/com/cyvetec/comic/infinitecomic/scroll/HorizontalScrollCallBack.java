package com.cyvetec.comic.infinitecomic.scroll;

import com.cyvetec.comic.comicdetails.view.ComicArea;

/**
 * Events of the horizontal (paged) reader list, which also stops like the vertical one.
 */
public interface HorizontalScrollCallBack extends VerticalScrollCallBack {

    void onVisibleRangeChanged(int firstPosition, int lastPosition);

    /**
     * prePosition is the page left, currentPosition the page now shown.
     */
    void onPageChanged(int prePosition, int currentPosition);

    void onAreaTap(ComicArea area);
}
