/*
 * Displays a drawable through an image matrix that the user can drag with one finger and pinch to
 * zoom, then animates it back inside scale and edge limits on release. On the first global layout
 * with a drawable, computeFitScale derives the minimum scale from the view and image sizes, and
 * the matrix is centred, scaled and optionally rotated. During a drag, onScroll damps motion past
 * the edges. On finger up, onTouchEvent either starts a staggered scale run through animHandler
 * toward mMaxScale or mMinScale, or calls clampToBounds, which animates the translation back.
 * These paths all change the shared mMatrix and report scale and translation to an optional
 * OnStateChangedListener.
 */
package com.cyvetec.library.ui.cropscaleview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Registers itself as a global layout listener while attached, so the initial matrix is built only
 * once both the view size and the drawable are known.
 */
public class KKCropWithScaleView extends AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener {
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private boolean mNeedsLayout;
    private Paint mPaint;
    /**
     * Holds the image position; each change is pushed with setImageMatrix, and the MATRIX scale
     * type makes the image view draw with it.
     */
    private Matrix mMatrix;
    private ValueAnimator mAnimator;
    /**
     * Both limits are replaced at first layout: mMinScale by computeFitScale, and mMaxScale
     * possibly by onGlobalLayout.
     */
    private float mMinScale = 1.0f;
    private float mMaxScale = 3.0f;
    /**
     * Cumulative pinch factor seen at the previous onScale call; reset to 1 on finger up so the
     * next pinch starts from no change.
     */
    private float mLastScaleFactor = 1.0f;
    /**
     * Focus of the last applied pinch step, reused as the pivot of the staggered snap animation.
     */
    private float mFocusX;
    private float mFocusY;
    private boolean mIsInteracting;
    /**
     * Counts handler steps of the current staggered snap; reset to 0 on finger up and when the
     * final snap runs.
     */
    private int mAnimStep;
    private static int gridParts = 3;        //3x3 Grid for image bouncing
    private static float bounceFactor = 3.0f; //Image bounce factor (higher is less bouncing)
    private static int maxAnimSteps = 10;     //number of steps in the staggered scale animation
    /**
     * Message codes telling the final handler step to set the scale to mMaxScale (zoomInWhat) or
     * to mMinScale (zoomOutWhat).
     */
    private static int zoomInWhat = 0;
    private static int zoomOutWhat = 1;
    private OnStateChangedListener stateListener;
    /**
     * Rotation in degrees applied at first layout; 90 and 270 switch clamping and getScale to
     * their rotated handling.
     */
    private int postRotate = 0;

    private static int baseZoomLimit = 3;
    private static int baseZoomSteps = 3;

    public int getPostRotate() {
        return postRotate;
    }

    public KKCropWithScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKCropWithScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The listener fields are already assigned here, because instance field initializers run
        // before the rest of the constructor body.
        this.mScaleDetector = new ScaleGestureDetector(context, this.mScaleListener);
        this.mGestureDetector = new GestureDetector(context, this.mGestureListener);
        this.mNeedsLayout = true;
        this.mMatrix = new Matrix();
        this.setScaleType(ImageView.ScaleType.MATRIX);
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setColor(Color.WHITE);
        this.mPaint.setStrokeWidth((float) dpToPx(context, 0.5f));

        // With the default size of 1 per entry, a max size of Integer.MAX_VALUE sets no practical
        // limit on the entry count; the cache is emptied on detach.
        bitmapCache = new LruCache<>(Integer.MAX_VALUE);
    }

    //Touch slop, resolved lazily on the first touch event
    private int mTouchSlop = -1;

    public boolean onTouchEvent(MotionEvent event) {
        if (this.mTouchSlop < 0) {
            ViewConfiguration config = ViewConfiguration.get(this.getContext());
            this.mTouchSlop = config.getScaledTouchSlop();
        }

        // getAction is used unmasked, so a second finger's pointer actions match none of these
        // cases.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as scroll containers from taking over the gesture once a
                // finger lands.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                mIsInteracting = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the factor lets the next pinch compute its deltas from 1.
                this.mLastScaleFactor = 1.0f;
                this.mAnimStep = 0;
                this.mIsInteracting = false;
                this.invalidate();
                float scale = this.getScale();

                // Only a positive scale leads to snapping or clamping.
                if (scale > 0) {
                    // Over the limit, the remaining ratio is split into equal multiplicative
                    // steps: scale 4.5 with max 3 gives 3 / 4.5 = 0.667, whose tenth root is
                    // 0.960, and ten such steps bring 4.5 down to 3.
                    if (scale > this.mMaxScale) {
                        float dif = this.mMaxScale / scale;
                        dif = computeStepFactor(dif, maxAnimSteps);
                        sendScaleMessage(dif, zoomInWhat, 0);
                    } else if (scale < this.mMinScale) {
                        float dif = this.mMinScale / scale;
                        dif = computeStepFactor(dif, maxAnimSteps);
                        sendScaleMessage(dif, zoomOutWhat, 0);
                    } else {
                        // Within the scale limits only the position is corrected.
                        this.clampToBounds();
                    }
                }

                this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        // The scale detector receives only events the gesture detector does not consume; the view
        // reports every event as handled either way.
        if (this.mGestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            this.mScaleDetector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Returns early, keeping mNeedsLayout set, until a drawable exists, then clears the flag so
     * later layout passes leave the user's zoom alone unless the flag is set again.
     */
    public void onGlobalLayout() {
        if (this.mNeedsLayout) {
            this.mMatrix.reset();
            int cw = this.getWidth();
            int ch = this.getHeight();
            Drawable d = this.getDrawable();
            if (d == null) {
                return;
            }
            this.mNeedsLayout = false;

            int iw = d.getIntrinsicWidth();
            int ih = d.getIntrinsicHeight();
            imageWidth = iw;
            imageHeight = ih;
            isLandscape = iw > ih;
            // xo and yo centre the unscaled image, and the later postScale about the view centre
            // keeps it centred; for example, a 1080x1920 view and a 1000x2000 image give offsets
            // 40 and -40.
            int xo = (cw - iw) / 2;
            int yo = (ch - ih) / 2;
            // Must run before the matrix is built, because it sets mMinScale, which the postScale
            // calls below use.
            float scale = this.computeFitScale(cw, ch);
            if (isQuarterTurned()) {
                mMatrix.postTranslate(xo, yo);
                // cw / 2 is integer division before the cast, so an odd size puts the pivot half a
                // pixel left or up.
                this.mMatrix.postScale(this.mMinScale, this.mMinScale, (float) (cw / 2), (float) (ch / 2));
                // Rotation is applied last and about the view centre, so the image stays centred
                // after turning.
                this.mMatrix.postRotate(postRotate, (float) (cw / 2), (float) (ch / 2));
            } else {
                mMatrix.postTranslate(xo, yo);
                this.mMatrix.postScale(this.mMinScale, this.mMinScale, (float) (cw / 2), (float) (ch / 2));
            }
            this.setImageMatrix(this.mMatrix);
            // Resets the zoom ceiling. With neither fitInside nor fillCrop, a fit scale of 4.2
            // makes mMinScale 4.2, so the ceiling becomes floor(4.2) + 2 = 6. A fit scale under 1
            // caps zooming at 1.
            if (scale >= this.mMaxScale) {
                this.mMaxScale = (int) Math.floor(this.mMinScale) + 2;
            } else if (scale < 1.0f) {
                this.mMaxScale = 1.0f;
            }

            // Reports the starting state so a listener can sync with the initial position.
            if (stateListener != null) {
                stateListener.onScaled(this.getScale(), getLocation()[0], getLocation()[1]);
                stateListener.onTranslated(this.getLocation()[0], this.getLocation()[1]);
            }
        }
    }

    /**
     * 计算不同方式计算出来的缩放比例
     * 如fitCenter、centerCrop、fitInside
     *
     * @param cw View的实际宽
     * @param ch View的实际高
     * @return 最佳比例
     */
    private float computeFitScale(int cw, int ch) {
        int iw = imageWidth;
        int ih = imageHeight;
        // Starts with the cover scale (the larger ratio) and the fit scale (the smaller ratio) of
        // the real image; the branches below may replace both.
        float scale = Math.max((float) cw / (float) iw, (float) ch / (float) ih);
        float tempScale = 0f;
        float fillOrCrop = Math.min((float) cw / (float) iw, (float) ch / (float) ih);
        // 3 * ih > 4 * iw means taller than 3:4. scale then fits a 3:4 box of the same width, and
        // fillOrCrop fits a 9:16 box.
        if (3 * ih > 4 * iw) {
            //图比较长，按4:3与16:9计算
            ih = (int) (4 * iw / 3.0f);
            scale = Math.min((float) cw / (float) iw, (float) ch / (float) ih);
            ih = (int) (16 * iw / 9.0f);
            fillOrCrop = Math.min((float) cw / (float) iw, (float) ch / (float) ih);
        } else if (3 * iw > 4 * ih) {
            //图比较宽，按4:3与16:9计算
            iw = (int) (4 * ih / 3.0f);
            // Example: a 1080x1080 view and a 1600x900 image give iw 1200 and scale min(0.9, 1.2)
            // = 0.9; iw 1600 then gives fillOrCrop min(0.675, 1.2) = 0.675.
            scale = Math.min((float) cw / (float) iw, (float) ch / (float) ih);
            iw = (int) (16 * ih / 9.0f);
            fillOrCrop = Math.min((float) cw / (float) iw, (float) ch / (float) ih);
        } else {
            //图比较正常，不需要考虑填充到4:3或者16:9
            float ratio = iw / (float) ih;
            // ratio reproduces iw or ih up to int truncation, so tempScale is the cover scale of
            // the image as it is; tempScale is assigned only in this branch.
            if (ratio > 1) {
                //水平图片
                iw = (int) (ih * ratio);
                tempScale = Math.max((float) cw / (float) iw, (float) ch / (float) ih);
            } else {
                //垂直图片
                ih = (int) (iw / ratio);
                tempScale = Math.max((float) cw / (float) iw, (float) ch / (float) ih);
            }
        }
        // fitInside takes precedence over fillCrop; the method returns scale whatever minimum is
        // chosen here.
        if (fitInside) {
            mMinScale = tempScale;
        } else if (fillCrop) {
            mMinScale = fillOrCrop;
        } else {
            mMinScale = scale;
        }
        return scale;
    }

    /**
     * Only exactly 90 and 270 count; other angles such as 180 follow the unrotated paths.
     */
    private boolean isQuarterTurned() {
        return postRotate == 90 || postRotate == 270;
    }

    /**
     * Compares the mapped image edges with per-mode bounds and animates the translation toward a
     * target for each edge that sits at or inside its bound; each axis may start two animations.
     */
    private void clampToBounds() {
        RectF rect = this.getMatrixRectF();
        float width = rect.right - rect.left;
        float height = rect.bottom - rect.top;
        // outw is the side gap when the image is narrower than the view and 0 otherwise: a
        // 1080-wide view gives 140 for an 800-wide image and 0 for a 1500-wide one.
        int outw = (int) (((float) this.getWidth() - width) / 2.0F);
        if (outw <= 0) {
            outw = 0;
        }

        float left = getLeftBound(outw);
        float rLeft = getLeftTarget(outw);
        // Example: a 1500-wide image with its left edge at 120 in a 1080-wide view has bound 0, so
        // the translation animates from 120 to 0. When quarter-turned, the start value is taken
        // from rect.right.
        if (rect.left >= left) {
            this.animateMatrixValue(isQuarterTurned() ? rect.right : rect.left, rLeft, true);
        }

        float right = getRightBound(outw);
        float rRight = getRightTarget(outw, width);
        // The target puts the right edge on the bound, because rRight is the bound minus the image
        // width.
        if (rect.right <= right) {
            this.animateMatrixValue(isQuarterTurned() ? rect.right : rect.left, rRight, true);
        }

        // The vertical pass applies the same rule to MTRANS_Y, with no rotation case.
        int outh = (int) (((float) this.getHeight() - height) / 2.0F);
        if (outh <= 0) {
            outh = 0;
        }

        float top = getTopBound(outh);
        if (rect.top >= top) {
            this.animateMatrixValue(rect.top, top, false);
        }

        float bottom = getBottomBound(outh);
        if (rect.bottom <= bottom) {
            this.animateMatrixValue(rect.top, bottom - height, false);
        }
    }

    /**
     * fillCrop moves the bottom bound up by the vertical gap, while the other modes use the view
     * height; the top, left and right helpers below follow the same pattern.
     */
    private float getBottomBound(int outh) {
        return fitInside ? getHeight() : (fillCrop ? getHeight() - outh : getHeight());
    }

    private float getTopBound(int outh) {
        return fitInside ? 0f : (fillCrop ? outh : 0f);
    }

    /**
     * When fitInside and quarter-turned, the target is the raw view width, not reduced by the
     * image width.
     */
    private float getRightTarget(int outw, float width) {
        if (fitInside && isQuarterTurned()) {
            return getWidth();
        }
        float rRight = fitInside ? getWidth()
                : (fillCrop ? getWidth() - outw : getWidth());
        return rRight - width;
    }

    private float getRightBound(int outw) {
        return fitInside ? getWidth() : (fillCrop ? getWidth() - outw : getWidth());
    }

    /**
     * Quarter-turned targets are the view width in every mode.
     */
    private float getLeftTarget(int outw) {
        return fitInside ? (isQuarterTurned() ? getWidth() : 0f) :
                (fillCrop ? (isQuarterTurned() ? getWidth() : outw) : (isQuarterTurned() ? getWidth() : 0f));
    }

    private float getLeftBound(int outw) {
        return fitInside ? 0f : (fillCrop ? outw : 0f);
    }

    /**
     * Runs a 200 ms linear tween whose frames each overwrite only MTRANS_X (index 2) or MTRANS_Y
     * (index 5), leaving scale and rotation as they are, and notifies the listener at the end.
     * mAnimator keeps only the most recent tween.
     */
    private void animateMatrixValue(float current, float target, final boolean horizontal) {
        this.mAnimator = ValueAnimator.ofFloat(current, target);
        this.mAnimator.setDuration(200L);
        this.mAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                if (stateListener != null) {
                    stateListener.onScaled(getScale(), getLocation()[0], getLocation()[1]);
                    stateListener.onTranslated(getLocation()[0], getLocation()[1]);
                }
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }
        });
        this.mAnimator.setInterpolator(new LinearInterpolator());
        this.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float mVal = (Float) animation.getAnimatedValue();
                float[] values = new float[9];
                mMatrix.getValues(values);
                if (horizontal) {
                    values[2] = mVal;
                } else {
                    values[5] = mVal;
                }

                mMatrix.setValues(values);
                setImageMatrix(mMatrix);
            }
        });
        this.mAnimator.start();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * When adjustAspect is set and the view is placed at the parent's origin, the bounds are
     * trimmed evenly on both sides: landscape removes a quarter of the height, portrait a quarter
     * of the width.
     */
    public void layout(int l, int t, int r, int b) {
        if (this.adjustAspect && l == 0 && t == 0) {
            float aspect = isLandscape ? 1.25F : 0.75F;
            int width = r - l;
            int height = b - t;
            if (aspect > 1.0F) {
                // Example: 1000x800 landscape gives adj = 800 * 0.25 / 2 = 100, so the top moves
                // to 100 and the bottom to 700.
                int adj = (int) ((float) height * (aspect - 1.0F) / 2.0F);
                t += adj;
                b -= adj;
            } else if (aspect < 1.0F) {
                int adj = (int) ((float) width * (1.0F - aspect) / 2.0F);
                l += adj;
                r -= adj;
            }
        }
        super.layout(l, t, r, b);
    }

    /**
     * Pairs with the removal in onDetachedFromWindow.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping queued messages stops any staggered snap still in progress.
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
        // removeOnGlobalLayoutListener exists from API 16; older versions use the earlier method
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    /**
     * Maps the drawable's intrinsic bounds through mMatrix to get its on-screen rectangle in view
     * coordinates; with no drawable the rectangle stays empty at the origin.
     */
    private RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0.0F, 0.0F, (float) d.getIntrinsicWidth(), (float) d.getIntrinsicHeight());
            this.mMatrix.mapRect(rect);
        }

        return rect;
    }

    /**
     * Returns only the translation entries MTRANS_X and MTRANS_Y; getTransition returns the same
     * pair.
     */
    public float[] getLocation() {
        float[] values = new float[9];
        this.mMatrix.getValues(values);
        float[] location = new float[]{values[2], values[5]};
        return location;
    }

    /**
     * Undoes postRotate about the view centre on a copy, then reads MSCALE_X, which holds the
     * scale once the rotation is removed. With postRotate 0, the 360-degree turn leaves the matrix
     * as it was.
     */
    public float getScale() {
        float values[] = new float[9];
        Matrix matrix = new Matrix();
        matrix.set(mMatrix);
        int ctx = getWidth();
        int cty = getHeight();
        matrix.postRotate(360 - postRotate, ctx / 2, cty / 2);
        matrix.getValues(values);
        float resultScale = values[Matrix.MSCALE_X];
        return resultScale;
    }

    public float[] getTransition() {
        float[] values = new float[9];
        this.mMatrix.getValues(values);
        float[] location = new float[]{values[2], values[5]};
        return location;
    }

    /**
     * Returns the steps-th root of factor, so applying it steps times multiplies by factor; zero
     * steps gives 1, meaning no change.
     */
    private static float computeStepFactor(float factor, double steps) {
        if (steps == 0.0D) {
            return 1.0F;
        } else {
            double base = 1.0D / steps;
            return (float) Math.pow(factor, base);
        }
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Returning true lets the detector go on to deliver scroll events for this gesture.
        public boolean onDown(MotionEvent e) {
            if (stateListener != null) {
                stateListener.onTouchDown();
            }
            return true;
        }

        // Drags only with one pointer. The distances are the previous position minus the current
        // one, so negative values mean the finger moves right or down.
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1.getPointerCount() == e2.getPointerCount() && e1.getPointerCount() == 1) {
                mIsInteracting = true;
                RectF rect = getMatrixRectF();
                float left = rect.left;
                float top = rect.top;
                // left equals rect.left, so right reduces to rect.right minus the view width. It
                // is positive when the image overhangs the right edge and negative when that edge
                // is inside the view; bottom works the same way.
                float right = rect.right + left - rect.left - (float) getWidth();
                float bottom = rect.bottom + top - rect.top - (float) getHeight();
                // Resistance applies within a third of the view size.
                int xBoundary = getWidth() / gridParts;
                int yBoundary = getHeight() / gridParts;
                int one;
                int two;
                float where;
                float center;
                boolean past;
                // Gap on the left while the right side still overhangs: dragging further right is
                // divided by 1, 2 or 3 as the gap grows, and stopped once the gap reaches a third
                // of the width. Example: width 1080 gives xBoundary 360, and a gap of 200 gives
                // one = (int)(3 / 360 * 200) = 1, halving the move.
                if (left > 0.0F && right > 0.0F) {
                    if (distanceX < 0.0F) {
                        if ((float) xBoundary > left) {
                            one = (int) ((bounceFactor / (float) xBoundary) * left);
                            distanceX /= (float) (one + 1);
                        } else {
                            distanceX = 0.0F;
                        }
                    }
                } else if (right < 0.0F && left < 0.0F) {
                    if (distanceX > 0.0F) {
                        if ((float) xBoundary > -right) {
                            one = (int) ((bounceFactor / (float) xBoundary) * (-right));
                            distanceX /= (float) (one + 1);
                        } else {
                            distanceX = 0;
                        }
                    }
                } else if (left > 0.0F && right < 0.0F) {
                    two = getWidth() / 2;
                    center = rect.left + (rect.right - rect.left) / 2.0F;
                    where = (float) two;
                    past = center >= where;
                    if (distanceX < 0.0F && past) {
                        one = (int) ((bounceFactor / (float) xBoundary) * (center - where));
                        distanceX /= (float) (one + 1);
                    } else if (distanceX > 0.0F && !past) {
                        one = (int) ((bounceFactor / (float) xBoundary) * (where - center));
                        distanceX /= (float) (one + 1);
                    }
                }

                // The vertical pass follows the same three cases with yBoundary.
                if (top > 0.0F && bottom > 0.0F) {
                    if (distanceY < 0.0F) {
                        if ((float) yBoundary > top) {
                            one = (int) ((bounceFactor / (float) yBoundary) * top);
                            distanceY /= (float) (one + 1);
                        } else {
                            distanceY = 0;
                        }
                    }
                } else if (bottom < 0.0F && top < 0.0F) {
                    if (distanceY > 0.0F) {
                        if ((float) yBoundary > -bottom) {
                            one = (int) ((bounceFactor / (float) yBoundary) * (-bottom));
                            distanceY /= (float) (one + 1);
                        } else {
                            distanceY = 0;
                        }
                    }
                } else if (top > 0.0F && bottom < 0.0F) {
                    two = getHeight() / 2;
                    center = rect.top + (rect.bottom - rect.top) / 2.0F;
                    where = (float) two;
                    past = center >= where;
                    if (distanceY < 0.0F && past) {
                        one = (int) ((bounceFactor / (float) yBoundary) * (center - where));
                        distanceY /= (float) (one + 1);
                    } else if (distanceY > 0.0F && !past) {
                        one = (int) ((bounceFactor / (float) yBoundary) * (where - center));
                        distanceY /= (float) (one + 1);
                    }
                }

                // Translating by the negated distances makes the image follow the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(mMatrix);

                if (stateListener != null) {
                    stateListener.onTranslated(getLocation()[0], getLocation()[1]);
                }

                return true;
            } else {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }
    };
    private boolean isLandscape = false;
    private boolean adjustAspect = false;
    private ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        // Because onScale returns false, the detector keeps its previous span, so getScaleFactor
        // here is cumulative since the gesture began. Subtracting mLastScaleFactor turns it into a
        // step applied as 1 + delta; for example, 1.2 then 1.3 gives postScale 1.1.
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning true without a drawable lets the detector update its baseline span.
            if ((KKCropWithScaleView.this.getDrawable() == null) || (mMatrix == null)) {
                return true;
            } else {
                mIsInteracting = true;
                float scale = KKCropWithScaleView.this.mScaleDetector.getScaleFactor();
                float deltaScale = scale - KKCropWithScaleView.this.mLastScaleFactor;
                if (scale != 1.0F && deltaScale != 0.0F) {
                    // The focus is stored as a side effect so that the release snap scales about
                    // the same point.
                    mMatrix.postScale(deltaScale + 1.0F, deltaScale + 1.0F, KKCropWithScaleView.this.mFocusX = KKCropWithScaleView.this.mScaleDetector.getFocusX(), KKCropWithScaleView.this.mFocusY = KKCropWithScaleView.this.mScaleDetector.getFocusY());
                    setImageMatrix(KKCropWithScaleView.this.mMatrix);
                }

                KKCropWithScaleView.this.mLastScaleFactor = scale;
                if (stateListener != null) {
                    stateListener.onScaled(KKCropWithScaleView.this.getScale(), KKCropWithScaleView.this.getLocation()[0], KKCropWithScaleView.this.getLocation()[1]);
                    stateListener.onTranslated(KKCropWithScaleView.this.getLocation()[0], KKCropWithScaleView.this.getLocation()[1]);
                }

                return false;
            }
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };
    private boolean fillCrop = false;
    private boolean fitInside = false;
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Created with the constructing thread's looper; each message performs one scaling step and
     * queues the next.
     */
    private Handler animHandler = new Handler() {
        //Runs animation steps for staggered scaling
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // Steps 0 to 9 each apply the stored factor about the last pinch focus and requeue it
            // 10 ms later. The eleventh message writes the limit chosen by msg.what into the scale
            // entries so the end scale is exactly that limit, then clamps the position.
            if (mAnimStep < maxAnimSteps) {
                float factor = (Float) msg.obj;
                mMatrix.postScale(factor, factor, mFocusX, mFocusY);
                setImageMatrix(mMatrix);
                mAnimStep++;
                sendScaleMessage(factor, msg.what, maxAnimSteps);
            } else if (mAnimStep >= maxAnimSteps) {
                float[] values = new float[9];
                mMatrix.getValues(values);
                mAnimStep = 0;
                if (msg.what == zoomInWhat) {
                    values[Matrix.MSCALE_X] = mMaxScale;
                    values[Matrix.MSCALE_Y] = mMaxScale;
                } else if (msg.what == zoomOutWhat) {
                    values[Matrix.MSCALE_X] = mMinScale;
                    values[Matrix.MSCALE_Y] = mMinScale;
                }

                mMatrix.setValues(values);
                setImageMatrix(mMatrix);
                if (stateListener != null) {
                    stateListener.onScaled(KKCropWithScaleView.this.getScale(), KKCropWithScaleView.this.getLocation()[0], KKCropWithScaleView.this.getLocation()[1]);
                    stateListener.onTranslated(KKCropWithScaleView.this.getLocation()[0], KKCropWithScaleView.this.getLocation()[1]);
                }

                clampToBounds();
            }

        }
    };
    /**
     * Clears the interacting flag and redraws when run.
     */
    private Runnable resetTask = new Runnable() {
        public void run() {
            mIsInteracting = false;
            invalidate();
        }
    };
    private LruCache<String, Bitmap> bitmapCache;

    /**
     * The Float factor travels in obj and the snap target in what; delay is in milliseconds.
     */
    private void sendScaleMessage(float scale, int which, long delay) {
        Message msg = new Message();
        msg.obj = scale;
        msg.what = which;
        this.animHandler.sendMessageDelayed(msg, delay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (this.mIsInteracting) {
                canvas.save();
                canvas.restore();
            }
        } catch (Exception e) {
            // drawing failures are ignored
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 0.5 dp at density 3 gives 2 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateListener = listener;
    }

    /**
     * x and y passed to these callbacks are the matrix translation values, not the image
     * rectangle's edges.
     */
    public interface OnStateChangedListener {
        void onTouchDown();

        void onTranslated(float x, float y);

        void onScaled(float scale, float x, float y);
    }
}
