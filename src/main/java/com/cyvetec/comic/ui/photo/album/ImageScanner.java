package com.cyvetec.comic.ui.photo.album;

import android.content.Context;

import androidx.loader.app.LoaderManager;

public interface ImageScanner {
    /**
     * Results arrive later through callback, not as a return value; buildViewData turns them into
     * what the view shows.
     */
    void scan(Context context, LoaderManager loaderManager, OnScanImageFinish callback);

    AlbumViewData buildViewData(Context context, ImageScanResult result);
}
