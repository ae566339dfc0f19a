/*
 * Extends SimpleOnGestureListener with an onUpAndCancel callback that does nothing unless a
 * subclass overrides it.
 */
package com.cyvetec.library.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * {@link android.view.GestureDetector.SimpleOnGestureListener}增加回调手指up动作
 */
public class GestureDetectorWithUpAndCancelListener extends GestureDetector.SimpleOnGestureListener {

    public void onUpAndCancel(MotionEvent e) {

    }
}
