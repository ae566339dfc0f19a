/*
 * Static helpers that build and start view animations: an alpha blink, layout-height changes, a
 * Y-axis flip that swaps an image mid-turn, and translation along one axis. Height changes all go
 * through createHeightAnimator, which rewrites the view's layout params on every frame. Each
 * helper starts its animator right away and returns nothing, except createHeightAnimator, which
 * returns an unstarted animator for the caller to extend.
 */
package com.cyvetec.app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.R;

/**
 * 动画帮助类
 */
public class AnimatorUtils {


	/**
	 * 闪烁动画
	 *
	 * @param target   目标控件
	 * @param duration 动画时长
	 */
	public static void blink(View target, long duration) {
		// Keyframes are spaced evenly, so the view fades out and back in twice, each fade taking a
		// quarter of duration.
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f, 1f, 0f, 1f);
		animator.setDuration(duration);
		animator.start();
	}

	/**
	 * 高度变化动画
	 *
	 * @param target 目标
	 * @param height 原始高度
	 * @param toHeight 目标值
	 */
	public static void animateHeight(View target, int height, int toHeight) {
		// Made visible first so that growing a view that was GONE can be seen.
		target.setVisibility(View.VISIBLE);
		ValueAnimator translateAnimator = createHeightAnimator(target, height, toHeight);
		translateAnimator.start();
	}

    /**
     * 高度折叠动画
     *
     * @param target      目标view
     * @param hideOnEnd   折叠完是否隐藏View，true-隐藏，false-不隐藏
     */
    public static void collapseHeight(View target, boolean hideOnEnd) {
        // Starts from the current measured height; a view not yet laid out reports 0, so nothing
        // visible happens.
        ValueAnimator valueAnimator = createHeightAnimator(target, target.getHeight(), 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the listener hides the view; without hideOnEnd it stays VISIBLE with a
                // layout height of 0.
                if (hideOnEnd) {
                    target.setVisibility(View.GONE);
                }
            }
        });
        valueAnimator.start();
    }

	/**
	 * 创建高度改变动画
	 *
	 * @param target   目标景
	 * @param startHeight 原始高度
	 * @param targetHeight 目标值
	 * @return 动画
	 */
	public static ValueAnimator createHeightAnimator(final View target, int startHeight, int targetHeight) {
		ValueAnimator translationYAnimator = ValueAnimator.ofInt(startHeight, targetHeight);
		translationYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame writes the interpolated height into the existing layout params and
				// reapplies them, so the view must already have layout params.
				int animated = (int) animation.getAnimatedValue();
				ViewGroup.LayoutParams targetParams = target.getLayoutParams();
				targetParams.height = animated;
				target.setLayoutParams(targetParams);
			}
		});
		return translationYAnimator;
	}

    /**
     * 分几个阶段来旋转图片，方便更换图片资源
     *
     * @param comicLikeImageView 目标图片控件
     * @param currentImageResId  旋转过程中换上的图片资源
     */
    public static void flipToImage(final ImageView comicLikeImageView, final int currentImageResId) {
        // ValueAnimator spaces the six values evenly, so each of the five segments takes a fifth
        // of the run: 0 to 90, held at 90 for two fifths, 90 through 0 to -90, then -90 back to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 90f, 90f, 90f, -90f, 0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean canChangeImage = true;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float abs = (float) animation.getAnimatedValue();
                comicLikeImageView.setRotationY(abs);
                // The image is swapped once, when the angle first reaches 87 degrees, where the
                // view is almost edge-on; the flag lives in this listener instance, so each flip
                // swaps once.
                if (canChangeImage && abs >= 87f) {
                    comicLikeImageView.setImageResource(currentImageResId);
                    canChangeImage = false;
                }
            }
        });
        // Pause, cancel and end also set the image, so it ends up set even if no frame reached 87
        // degrees.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationPause(Animator animation) {
                comicLikeImageView.setImageResource(currentImageResId);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                comicLikeImageView.setImageResource(currentImageResId);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                comicLikeImageView.setImageResource(currentImageResId);
            }
        });
        valueAnimator.start();
    }
	/**
	 * 实现沿y轴平移动画
	 *
	 * @param target   目标景
	 * @param endValue 目标Y位置
	 */
	public static void translateY(View target, float endValue, android.animation.Animator.AnimatorListener animatorListener) {
		animateTranslation(target, true, endValue, animatorListener);
	}

	/**
	 * 实现沿x或y轴平移动画
	 *
	 * @param target       目标景
	 * @param directionY   是否沿y轴平移
	 * @param endValue     目标位置
	 * @param endListener  动画回调
	 */
	private static void animateTranslation(View target, boolean directionY, float endValue, android.animation.Animator.AnimatorListener endListener) {
		// The property name picks the axis; with one value, ObjectAnimator animates from the
		// view's current translation to endValue.
		String direction = directionY ? "translationY" : "translationX";
		ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(target, direction, endValue);

		AnimatorSet animatorSet = new AnimatorSet();
		// Duration comes from the same integer resource used for activity transitions.
		animatorSet.setDuration(UIUtil.getIntegerById(R.integer.activity_transition_anim_duration));
		animatorSet.playTogether(translationAnimator);
		if (endListener != null) {
			animatorSet.addListener(endListener);
		}
		animatorSet.start();
	}
}
