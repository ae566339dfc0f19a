package com.cyvetec.comic.infinitecomic.scroll;

import com.cyvetec.comic.comicdetails.view.ComicArea;

/**
 * Events of the vertical reader list.
 */
public interface VerticalScrollCallBack {

    void onScroll(ScrollInfo scrollInfo);

    void onScrollSettling(ScrollInfo scrollInfo);

    /**
     * isBottom is true when the list has stopped at its end.
     */
    void onScrollStop(ScrollInfo scrollInfo, boolean isBottom);

    void onHorizontalMove(ScrollInfo scrollInfo);

    void onAreaTap(ComicArea area, ScrollInfo scrollInfo);
}
