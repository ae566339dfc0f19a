package com.cyvetec.comic.ui.photo.album;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;

/**
 * Scans the device's images and hands the folders to the album view.
 */
public class ImageScannerPresenterImpl implements ImageScannerPresenter {
    private final AlbumView view;
    private final ImageScanner scanner;

    /**
     * selectedImages goes to the scanner, which this presenter creates itself.
     */
    public ImageScannerPresenterImpl(AlbumView view, ArrayList<ImageInfo> selectedImages) {
        this.view = view;
        this.scanner = new ImageScannerImpl(selectedImages);
    }

    @Override
    public void loadImages(final Context context, LoaderManager loaderManager) {
        scanner.scan(context, loaderManager, new OnScanImageFinish() {
            @Override
            public void onScanFinish(ImageScanResult result) {
                // The result is null when the device has no image, and it is passed to
                // buildViewData as is.
                view.showAlbums(scanner.buildViewData(context, result));
            }
        });
    }
}
