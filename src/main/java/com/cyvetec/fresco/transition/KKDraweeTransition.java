package com.cyvetec.fresco.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.transition.TransitionValues;
import android.view.ViewGroup;

import com.cyvetec.fresco.view.AppCompatGenericDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

/**
 * Fresco DraweeTransition 的 [AppCompatGenericDraweeView] 版本：共享元素转场时
 * 在两种缩放方式之间插值，图片随控件边界平滑变化。
 */
public class KKDraweeTransition extends Transition {

    /**
     * Bounds are stored under this key only for AppCompatGenericDraweeView, and only that type is
     * given an animator.
     */
    private static final String PROPNAME_BOUNDS = "kk_drawee_transition:bounds";

    private final ScalingUtils.ScaleType mFromScale;
    private final ScalingUtils.ScaleType mToScale;

    public static TransitionSet createTransitionSet(ScalingUtils.ScaleType fromScale, ScalingUtils.ScaleType toScale) {
        TransitionSet transitionSet = new TransitionSet();
        // ChangeBounds moves and resizes the view. This transition only changes how the image is
        // scaled inside it.
        transitionSet.addTransition(new ChangeBounds());
        transitionSet.addTransition(new KKDraweeTransition(fromScale, toScale));
        return transitionSet;
    }

    public KKDraweeTransition(ScalingUtils.ScaleType fromScale, ScalingUtils.ScaleType toScale) {
        mFromScale = fromScale;
        mToScale = toScale;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    private void captureValues(TransitionValues transitionValues) {
        if (transitionValues.view instanceof AppCompatGenericDraweeView) {
            // The origin is always 0,0, because the scale type works in the view's own
            // coordinates.
            transitionValues.values.put(PROPNAME_BOUNDS, new Rect(0, 0,
                    transitionValues.view.getWidth(), transitionValues.view.getHeight()));
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null) {
            return null;
        }
        Rect startBounds = (Rect) startValues.values.get(PROPNAME_BOUNDS);
        Rect endBounds = (Rect) endValues.values.get(PROPNAME_BOUNDS);
        // With no stored bounds, or the same scale at both ends, there is nothing to interpolate.
        // Returning null leaves the work to ChangeBounds.
        if (startBounds == null || endBounds == null || mFromScale == mToScale) {
            return null;
        }
        // This cast holds because bounds exist only for AppCompatGenericDraweeView.
        final AppCompatGenericDraweeView draweeView = (AppCompatGenericDraweeView) startValues.view;
        final GenericDraweeHierarchy hierarchy = draweeView.getHierarchy().getGenericDraweeHierarchy();
        final ScalingUtils.InterpolatingScaleType scaleType =
                new ScalingUtils.InterpolatingScaleType(mFromScale, mToScale, startBounds, endBounds);
        // The interpolating type replaces the current scale type for the length of the animation.
        hierarchy.setActualImageScaleType(scaleType);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(animation -> {
            // 0 shows mFromScale and 1 shows mToScale. Invalidate makes every step redraw.
            scaleType.setValue((float) animation.getAnimatedValue());
            draweeView.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The plain end scale is set back once the animation ends, so the interpolating
                // type is not left in place.
                hierarchy.setActualImageScaleType(mToScale);
            }
        });
        return animator;
    }
}
