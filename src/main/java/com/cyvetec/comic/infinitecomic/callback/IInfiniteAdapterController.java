package com.cyvetec.comic.infinitecomic.callback;

import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.view.adapter.BaseComicInfiniteAdapter;

/**
 * Gives the holders of the infinite comic list the adapter and the data provider they work on.
 */
public interface IInfiniteAdapterController {

    BaseComicInfiniteAdapter getAdapter();

    ComicInfiniteDataProvider getDataProvider();

    /**
     * Alias of getDataProvider; implementers override only that one, and both return the same
     * provider.
     */
    default ComicInfiniteDataProvider getInfiniteDataProvider() {
        return getDataProvider();
    }
}
