/*
 * Holds one danmu ball, its image info and a weakly referenced DanmuLayout, and computes the ball
 * centre in that layout's pixels for DanmuBallView to place. equals and hashCode use only info, so
 * two containers with equal info are equal whatever their layout, ball or position.
 */
package com.cyvetec.danmu.widget;

import android.graphics.Point;
import android.graphics.Rect;

import com.cyvetec.danmu.model.DanmuBall;
import com.cyvetec.danmu.model.IDanmuImage;
import com.cyvetec.danmu.util.DanmuConvertUtil;

import java.lang.ref.WeakReference;

public class DanmuContainer {
    /**
     * Weak, so the layout is not kept alive; getLayout returns null once it is collected or was
     * never set.
     */
    private WeakReference<DanmuLayout> layoutRef;
    /**
     * Only active containers with a ball add to the count DanmuBallView shows.
     */
    public boolean active;
    public DanmuBall ball;
    public IDanmuImage info;
    public int ballX;
    public int ballY;
    /**
     * Multiplier on the ball's danmu count when the total is summed; 1 leaves the count unchanged.
     */
    public float scale = 1;

    /**
     * setLayout must run first, since layoutRef is used without a null check. The result is (0, 0)
     * when the layout is gone, the image has a zero dimension or there is no ball.
     */
    public void computePosition() {
        if (layoutRef.get() == null || info.getWidth() == 0 || info.getHeight() == 0 || ball == null) {
            ballX = 0;
            ballY = 0;
        } else {
            //坐标为 (0,0) 时放在布局中心
            if (ball.xPosition == 0 && ball.yPosition == 0) {
                ballX = layoutRef.get().getWidth() / 2;
                ballY = layoutRef.get().getHeight() / 2;
            } else {
                // Maps the ball point from original-image coordinates into the layout's
                // coordinates.
                Point ballPoint = DanmuConvertUtil.Companion.convertPoint(info, layoutRef.get(), new Point(
                        (int) ball.xPosition, (int) ball.yPosition));
                boolean inLeftRight = false;
                boolean inTopBottom = false;
                // The range test uses original-image coordinates with inclusive edges. A null
                // bound leaves both flags false, so the ball is centred. Example: bound left 0,
                // right 500, and xPosition 600 falls outside, so the ball is centred.
                Rect layoutBoundInOriginalImage = getLayout().getLayoutBoundInOriginalImage();
                if (layoutBoundInOriginalImage != null) {
                    if (ball.xPosition >= layoutBoundInOriginalImage.left && ball.xPosition <= layoutBoundInOriginalImage.right) {
                        inLeftRight = true;
                    }
                    if (ball.yPosition >= layoutBoundInOriginalImage.top && ball.yPosition <= layoutBoundInOriginalImage.bottom) {
                        inTopBottom = true;
                    }
                }
                if (!inLeftRight || !inTopBottom) {
                    //小球不在布局对应的原图范围内时，放在布局中心
                    ballX = layoutRef.get().getWidth() / 2;
                    ballY = layoutRef.get().getHeight() / 2;
                } else {
                    ballX = ballPoint.x;
                    ballY = ballPoint.y;
                }
            }
        }
    }

    public DanmuLayout getLayout() {
        // Null-safe, unlike computePosition, so callers such as updateCount can check for a
        // missing layout.
        return layoutRef == null || layoutRef.get() == null ? null : layoutRef.get();
    }

    public void setLayout(DanmuLayout v) {
        this.layoutRef = new WeakReference<>(v);
    }

    @Override
    public String toString() {
        return "DanmuContainer{" +
                "v=" + layoutRef +
                ", ball=" + ball +
                ", info=" + info +
                ", ballX=" + ballX +
                ", ballY=" + ballY +
                '}';
    }

    /**
     * Matches DanmuBallView's container list by image info alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DanmuContainer container = (DanmuContainer) o;

        return info != null ? info.equals(container.info) : container.info == null;
    }

    @Override
    public int hashCode() {
        return info != null ? info.hashCode() : 0;
    }
}
