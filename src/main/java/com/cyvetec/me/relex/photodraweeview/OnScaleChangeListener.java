package com.cyvetec.me.relex.photodraweeview;

/**
 * Interface definition for callbacks to be invoked when the scale has changed.
 */
public interface OnScaleChangeListener {
    /**
     * Callback for when the scale has changed.
     *
     * @param scaleFactor The scale factor change on this particular update.
     * @param focusX      X focus point of the scaling.
     * @param focusY      Y focus point of the scaling.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
