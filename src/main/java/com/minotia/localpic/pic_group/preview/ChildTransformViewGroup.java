/*
 * Turns a container into a pill-shaped switch between two child views: a narrow collapsed one and
 * a wider expanded one. A single radius value drives everything. setRadius clamps the radius to
 * half the height, derives the container width by linear interpolation between the two child
 * widths, derives the state, and notifies a listener that cross-fades the children. dispatchDraw
 * then masks the content with a rounded rectangle of that radius. transition must run first,
 * because it creates the path, paint, rect, settings and animator that expand, collapse,
 * setProgress and dispatchDraw rely on.
 */
package com.minotia.localpic.pic_group.preview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class ChildTransformViewGroup extends RelativeLayout {
    private boolean transitionStarted;
    private State state;
    private Path clipPath;
    private Paint paint;
    private RectF rect;
    private float radius;
    private int currentWidth;
    private ValueAnimator animator;
    private StateChangeListener stateListener;

    public ChildTransformViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildTransformViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    Settings settings;

    /**
     * Each call fades the container in over 150 ms. The first call builds all shared state and
     * takes the expanded width from the second child's laid-out width. Later calls only measure
     * the second child again at its natural size and resize the container to match the stored
     * state.
     */
    public void transition(final View first, final View second, final State state) {
        setAlpha(0f);
        ViewCompat
                .animate(this)
                .alpha(1f)
                .setDuration(150)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        view.setAlpha(0f);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        view.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .start();
        if (transitionStarted) {
            prepareLayout(first, second);
        } else {
            transitionStarted = true;
            bindStateListener(first, second);
            settings = new Settings();
            // Posting waits until after the children are laid out; before layout, getWidth and
            // getHeight return 0, which would make every setting zero.
            second.post(new Runnable() {
                @Override
                public void run() {
                    settings.configure(first.getWidth(), second.getWidth(), first.getHeight());
                    if (state == State.COLLAPSED) {
                        first.setVisibility(View.VISIBLE);
                        second.setVisibility(View.GONE);
                    } else {
                        first.setVisibility(View.GONE);
                        second.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The requested initial state is stored now, while the posted runnable shows only the
            // child that matches it once the sizes are known.
            this.state = state;
            clipPath = new Path();
            // The mask rect starts at the container's current size, and onSizeChanged keeps it
            // matched to later sizes.
            rect = new RectF(0, 0, getWidth(), getHeight());
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps existing pixels only where the path is drawn, so the rounded rect works
            // as a mask. The hardware layer limits this blend to this view's own pixels.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            setLayerType(LAYER_TYPE_HARDWARE, null);
            // The 0-to-0 range is a placeholder; expand and collapse set the real range before
            // each start.
            animator = ValueAnimator.ofFloat(0f, 0f);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setRadius((float) animation.getAnimatedValue());
                }
            });
        }
    }

    private void prepareLayout(final View first, final View second) {
        second.post(new Runnable() {
            @Override
            public void run() {
                // measure the second view at its natural size to get the expanded width
                second.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        , MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                settings.configure(first.getWidth(), second.getMeasuredWidth(), first.getHeight());
                // Example: with collapsed width 100, measured width 300 and height 80, maxRadius
                // is 40, so EXPANDED gives width 300 and radius 0, while COLLAPSED gives width 100
                // and radius 0.
                if (ChildTransformViewGroup.this.state == State.EXPANDED) {
                    currentWidth = settings.getExpandedWidth();
                    radius = settings.getMaxRadius();
                } else {
                    currentWidth = settings.getCollapsedWidth();
                    radius = 0f;
                }
                getLayoutParams().width = currentWidth;
                requestLayout();
            }
        });
    }

    private void bindStateListener(final View first, final View second) {
        setStateChangeListener(new StateChangeListener() {
            @Override
            public void onCollapsed() {
                ViewCompat.animate(first)
                        .alpha(1f)
                        .setDuration(150)
                        .start();
                ViewCompat.animate(second)
                        .alpha(0f)
                        .setDuration(150)
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {
                                first.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                second.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        })
                        .start();
            }

            @Override
            public void onExpanded() {
                ViewCompat.animate(first)
                        .alpha(0f)
                        .setDuration(200)
                        .start();
                ViewCompat.animate(second)
                        .alpha(1f)
                        .setDuration(200)
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {
                                second.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                first.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        })
                        .start();
            }

            @Override
            public void onProgress(float dif) {
                if (dif > 0)
                    first.setVisibility(View.GONE);
                if (dif < 1)
                    second.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // rect is null until transition runs. transition starts the rect at the current size.
        if (rect != null)
            rect.set(0, 0, w, h);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the mask below is applied on top of their pixels.
        int save = canvas.save();
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        // mask the children with a rounded rect of the current radius
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        canvas.drawPath(clipPath, paint);
    }

    public State getState() {
        return state;
    }

    public void expand() {
        if (state != State.COLLAPSED)
            return;
        // The radius falls from maxRadius to 0, which widens the container to the expanded width.
        // The last update reaches 0 and sets the state to EXPANDED.
        animator.setFloatValues(settings.getMaxRadius(), 0);
        animator.start();
    }

    public void collapse() {
        if (state != State.EXPANDED)
            return;
        // The radius rises from 0 to maxRadius, which narrows the container to the collapsed width
        // and ends in COLLAPSED.
        animator.setFloatValues(0, settings.getMaxRadius());
        animator.start();
    }

    public void setProgress(float p) {
        // Values outside 0 to 1 are ignored. p=1 gives radius 0 (expanded) and p=0 gives maxRadius
        // (collapsed); with maxRadius 40, p=0.25 gives a radius of 30.
        if (p > 1 || p < 0)
            return;
        setRadius(settings.getMaxRadius() - settings.getMaxRadius() * p);
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateListener = listener;
    }

    private void setRadius(float r) {
        // Negative radii are dropped. The radius is clamped first, so width and state are derived
        // from the clamped field and not from the raw argument.
        if (r < 0f)
            return;
        updateRadius(r);
        updateWidth(radius);
        updateState(radius);
        getLayoutParams().width = currentWidth;
        requestLayout();
    }

    private void updateRadius(float val) {
        radius = val < settings.getMaxRadius() ? val : settings.getMaxRadius();
    }

    // width shrinks linearly from expanded to collapsed as the radius grows
    private void updateWidth(float val) {
        // Example: collapsed width 100, expanded width 300, maxRadius 40. For val 20, diffW=200,
        // delta=100 and newW=200-100+100=200. For val 0 the width is 300, and for val 40 it is
        // 100.
        float diffW = settings.getExpandedWidth() - settings.getCollapsedWidth();
        float delta = val * diffW / settings.getMaxRadius();
        float newW = diffW - delta + settings.getCollapsedWidth();
        if (newW > settings.getExpandedWidth())
            currentWidth = settings.getExpandedWidth();
        else if (newW < settings.getCollapsedWidth())
            currentWidth = settings.getCollapsedWidth();
        else
            currentWidth = (int) newW;
    }

    private void updateState(float val) {
        // These exact float comparisons work because updateRadius sets the radius to maxRadius
        // itself whenever the value reaches or exceeds it.
        if (val == 0f)
            state = State.EXPANDED;
        else if (val == settings.getMaxRadius())
            state = State.COLLAPSED;
        else
            state = State.PROGRESSING;
        notifyStateListener();
    }

    private void notifyStateListener() {
        // This runs on every setRadius call, so onExpanded or onCollapsed starts its fades again
        // each time an end radius is set, not only on the first arrival.
        if (stateListener != null) {
            if (state == State.COLLAPSED)
                stateListener.onCollapsed();
            else if (state == State.EXPANDED)
                stateListener.onExpanded();
            else
                stateListener.onProgress(radius / settings.getMaxRadius());
        }
    }

    public class Settings {
        private int collapsedWidth;
        private int expandedWidth;
        private float maxRadius;

        public Settings() {
        }

        public void configure(int collapsedWidth, int expandedWidth, int height) {
            this.collapsedWidth = collapsedWidth;
            this.expandedWidth = expandedWidth;
            // The height is halved with integer division before conversion to float; for example,
            // a height of 81 gives a maxRadius of 40.0, not 40.5.
            this.maxRadius = height / 2 * 1f;
        }

        public int getCollapsedWidth() {
            return collapsedWidth;
        }

        public int getExpandedWidth() {
            return expandedWidth;
        }

        public float getMaxRadius() {
            return maxRadius;
        }
    }

    public interface StateChangeListener {
        void onExpanded();

        void onCollapsed();

        void onProgress(float dif);
    }

    public enum State {
        EXPANDED,
        COLLAPSED,
        PROGRESSING
    }
}
