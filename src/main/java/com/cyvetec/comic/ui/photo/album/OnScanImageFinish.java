package com.cyvetec.comic.ui.photo.album;

/**
 * Implementations must check for a null result before reading its lists.
 */
public interface OnScanImageFinish {
    /**
     * @param result null when the device has no image
     */
    void onScanFinish(ImageScanResult result);
}
