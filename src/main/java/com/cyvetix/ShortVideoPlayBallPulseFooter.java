/*
 * A SmartRefresh load-more footer that draws three pulsing balls in a row and shrinks and regrows
 * them in turn while loading. The constructor builds three repeating animators and keeps their
 * update listeners in a map without attaching them. onStartAnimator attaches those listeners and
 * starts the animators, and each listener writes one entry of scales and requests a redraw that
 * dispatchDraw paints. onFinish detaches the listeners, stops the animators and resets the balls,
 * so a later onStartAnimator can attach them again from the map. The animating flag decides which
 * of the two stored colors the shared paint uses.
 */
package com.cyvetix;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShortVideoPlayBallPulseFooter extends InternalAbstract implements RefreshFooter {


    /**
     * Default idle ball color, used by onFinish and by explicit or theme color calls.
     */
    protected int normalColor = 0xffeeeeee;
    protected int animatingColor = 0xffe75946;
    /**
     * The two Set flags mark colors chosen explicitly through the setters or XML, so
     * setPrimaryColors leaves those colors alone.
     */
    protected boolean normalColorSet;
    protected boolean animatingColorSet;
    /**
     * Per-ball scale factors, written by the animator listeners and read by dispatchDraw. Index i
     * is ball i from the left.
     */
    protected float[] scales = new float[]{1f, 1f, 1f};
    protected Paint paint;
    protected float spacing;

    protected boolean animating = false;
    /**
     * Keeps each animator's update listener here so it can be attached again after onFinish has
     * removed all update listeners.
     */
    protected Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listenerMap = new HashMap<>();
    protected ArrayList<ValueAnimator> animators;

    public ShortVideoPlayBallPulseFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoPlayBallPulseFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(DensityUtil.dp2px(40));

        //<editor-fold desc="styleable">
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BallPulseFooter);
        if (ta.hasValue(R.styleable.BallPulseFooter_srlNormalColor)) {
            setNormalColor(ta.getColor(R.styleable.BallPulseFooter_srlNormalColor, 0));
        }
        if (ta.hasValue(R.styleable.BallPulseFooter_srlAnimatingColor)) {
            setAnimatingColor(ta.getColor(R.styleable.BallPulseFooter_srlAnimatingColor, 0));
        }
        mSpinnerStyle = SpinnerStyle.Translate;
        // The XML attribute is read as an ordinal into SpinnerStyle.values(). Without it, the
        // Translate default set just above is kept.
        mSpinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.BallPulseFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal())];
        ta.recycle();
        //</editor-fold>

        spacing = DensityUtil.dp2px(8);

        paint = new Paint();
        // Starts white. The paint only takes normalColor once a color setter, setPrimaryColors or
        // onFinish runs.
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        animators = new ArrayList<>();
        final int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Each cycle scales a ball from full size down to 30% and back over 750 ms. The
            // staggered 120, 240 and 360 ms start delays make the balls pulse one after another
            // from left to right.
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0.3f, 1);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setTarget(index);
            animator.setStartDelay(delays[index]);
            this.listenerMap.put(animator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ShortVideoPlayBallPulseFooter.this.scales[index] = (Float) animation.getAnimatedValue();
                    ShortVideoPlayBallPulseFooter.this.postInvalidate();
                }
            });
            animators.add(animator);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animators and removes their listeners here. The map still holds the update
        // listeners, so a later onStartAnimator can attach them again.
        if (animators != null) {
            for (int i = 0; i < animators.size(); i++) {
                animators.get(i).cancel();
                animators.get(i).removeAllListeners();
                animators.get(i).removeAllUpdateListeners();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        float circleSpacing = spacing;
        // Fits three diameters and two gaps into the shorter side. For example, with w=1080, h=120
        // and spacing=24, radius=(120-48)/6=12 and x=540-48=492. The centers then fall at 492, 540
        // and 588, so the middle ball sits at the horizontal center.
        float radius = (Math.min(w, h) - circleSpacing * 2) / 6;
        float x = w / 2 - (radius * 2 + circleSpacing);
        float y = h / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            // Translating to the ball center before scaling makes each ball shrink about its own
            // center rather than the view origin.
            canvas.translate(translateX, y);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }


    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // Skips a second start while already running, which would otherwise attach the same
        // listener twice.
        if (animating) {
            return;
        }
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener updateListener = listenerMap.get(animator);
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
        animating = true;
        paint.setColor(animatingColor);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Removes the update listeners before end(). Without this, end() would fire one more
        // update, write scales and post another redraw.
        if (animators != null && animating) {
            animating = false;
            scales = new float[]{1, 1, 1};
            for (ValueAnimator animator : animators) {
                if (animator != null) {
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
        paint.setColor(normalColor);
        // Returns 0 in every case.
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        if (!animatingColorSet) {
            // With two or more colors, the first becomes the animating color and the second the
            // normal color. With a single color, only the normal color changes, set to that color
            // under a translucent white overlay. Each flag is then cleared, so these theme colors
            // do not block later theme calls. The animating flag is cleared only in the two-color
            // case.
            if (colors.length > 1) {
                setAnimatingColor(colors[0]);
                animatingColorSet = false;
            }
        }
        if (!normalColorSet) {
            if (colors.length > 1) {
                setNormalColor(colors[1]);
            } else if (colors.length > 0) {
                setNormalColor(ColorUtils.compositeColors(0x99ffffff, colors[0]));
            }
            normalColorSet = false;
        }
    }

    /**
     * 设置指示器颜色
     */
    public ShortVideoPlayBallPulseFooter setNormalColor(int color) {
        normalColor = color;
        normalColorSet = true;
        // While animating, the new normal color is only stored and is applied later by onFinish.
        if (!animating) {
            paint.setColor(color);
        }
        return this;
    }


    /**
     * 设置指示器动画色
     */
    public ShortVideoPlayBallPulseFooter setAnimatingColor(int color) {
        animatingColor = color;
        animatingColorSet = true;
        // While idle, the animating color is only stored and is applied on the next
        // onStartAnimator.
        if (animating) {
            paint.setColor(color);
        }
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

}
