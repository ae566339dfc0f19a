package com.cyvetec.comic.ui.photo.album;

import android.content.Context;

import androidx.loader.app.LoaderManager;

public interface ImageScannerPresenter {
    /**
     * Starts the scan; the result goes to the view, not back to the caller.
     */
    void loadImages(Context context, LoaderManager loaderManager);
}
