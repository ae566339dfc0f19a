/*
 * Turns taps on a comic image into photo-tap, view-tap and zoom actions on the bound
 * ComicAttacher. A confirmed single tap goes to the photo listener when it lands inside the
 * displayed image, and otherwise to the view listener. A double tap steps the zoom through three
 * levels, anchored at the tap point.
 */
package com.cyvetec.comic.comicdetails.view;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyvetec.image.impl.KKSimpleDraweeView;

/**
 * @Description 实现ComicAttacher的手势listener，单击，双击。提供场景比如当点击漫画的时候，漫画的
 * 显示状态有改变的时候，方便地隐藏掉相应的view
 */

public class ComicDefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    protected ComicAttacher attacher;


    /**
     * Default constructor
     *
     * @param attacher ComicAttacher to bind to
     */
    public ComicDefaultOnDoubleTapListener(ComicAttacher attacher) {
        setAttacher(attacher);
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null) {
            return false;
        }
        KKSimpleDraweeView view = attacher.getImageView();
        if (null == view) {
            return false;
        }
        if (attacher.getOnPhotoTapListener() != null) {
            RectF displayRect = attacher.getDisplayRect();
            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // Tap position as a fraction of the shown image: with left 100, width 400 and
                    // x 300, xResult is (300 - 100) / 400 = 0.5.
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();

                    attacher.getOnPhotoTapListener().onPhotoTap(view, xResult, yResult);
                    return true;
                }
            }
        }
        // Reached when there is no photo listener, no display rect, or a tap outside it.
        // Coordinates here are raw view pixels, not fractions.
        if (attacher.getOnViewTapListener() != null) {
            attacher.getOnViewTapListener().onViewTap(view, e.getX(),
                    e.getY());
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null) {
            return false;
        }
        try {
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Cycles minimum to medium to maximum and back. With medium 2 and maximum 3, a scale
            // of 1 goes to 2, 2 goes to 3, and 3 returns to the minimum.
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale()
                    && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (Exception e) {

        }

        // True is returned even when the attacher threw, so the double tap is always consumed once
        // an attacher is bound.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Wait for the confirmed onDoubleTap() instead
        return false;
    }

    public void setAttacher(ComicAttacher attacher) {
        this.attacher = attacher;
    }
}
