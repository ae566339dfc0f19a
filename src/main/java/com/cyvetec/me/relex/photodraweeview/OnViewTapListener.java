package com.cyvetec.me.relex.photodraweeview;

import android.view.View;

/**
 * Counterpart of OnPhotoTapListener. The coordinates are relative to the whole view.
 */
public interface OnViewTapListener {
    /**
     * A callback to receive where the user taps on a view.
     *
     * @param view View the user tapped.
     * @param x Position of the tap on the view.
     * @param y Position of the tap on the view.
     */
    void onViewTap(View view, float x, float y);
}
