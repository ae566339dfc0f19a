package com.cyvetec.me.relex.photodraweeview;

import android.view.View;

/**
 * Counterpart of OnViewTapListener. The coordinates are relative to the image rather than to the
 * view.
 */
public interface OnPhotoTapListener {
    /**
     * A callback to receive where the user taps on a photo.
     *
     * @param view View the user tapped.
     * @param x Position of the tap on the image.
     * @param y Position of the tap on the image.
     */
    void onPhotoTap(View view, float x, float y);
}
