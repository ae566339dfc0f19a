package com.cyvetec.comic.share.screenshot;

import android.net.Uri;

/**
 * Told when the observed content uri changes.
 */
public interface ObserverListener {
    /**
     * Same arguments as ContentObserver.onChange, where uri can be null.
     */
    void onChange(boolean selfChange, Uri uri);
}
