/*
 * Inflates a layout and shows it as an overlay child of the activity's content container,
 * animating it in and out through AnimationUtils. show() adds the view with FrameLayout params
 * built from the size, gravity and offset fields, posts the enter animation and schedules
 * dismiss() after mDuration. dismiss() plays the exit animation and removes the view when it ends.
 * Views carry a prefixed tag, so the static isShowing and hide can find a toast in an activity
 * without holding the instance. Layout fields are read at show(), while the animation code and
 * animation duration are read each time an animator is built.
 */
package com.cyvetec.library.ui.view.toast;

import android.animation.Animator;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;

/**
 * 高级Toast
 */
public class SmartToast {
    /**
     * AnimationUtils reads these codes; any other value passed to setAnimations falls back there
     * to a plain alpha fade.
     */
    public static final int ANIMATIONS_FADE = 1;
    public static final int ANIMATIONS_FLY = 2;
    public static final int ANIMATIONS_SCALE = 3;
    public static final int ANIMATIONS_POP = 4;

    private ViewGroup mViewGroup;
    private View mView;
    private int mXOffset;
    private int mYOffset;
    private int mGravity = Gravity.CENTER;
    /**
     * Milliseconds before the auto dismiss fires. The exit animation (mAnimaDuration, 300ms by
     * default) runs after it, so with the defaults the view leaves the container about 3800ms
     * after show().
     */
    private int mDuration = 3500;
    private int mAnimaDuration = 300;
    private Runnable mDismissRunnable;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mAnimations = ANIMATIONS_POP;
    /**
     * smart tag
     */
    private static final String TAG_PREFIX = SmartToast.class.getSimpleName() + "_tag_prefix_";

    public SmartToast(Activity mActivity, int viewLayoutId, String toastViewTag) {
        // The content container is resolved through ViewExposureAop, which may return a wrapping
        // container instead of the plain content view; the toast is added to whatever it returns.
        mViewGroup = (ViewGroup) ViewExposureAop.findExposureView(mActivity, android.R.id.content,
                "com.cyvetec.library.ui.view.toast.SmartToast : <init> : (Landroid/app/Activity;ILjava/lang/String;)V");
        // Inflated without a parent, so the layout root's own layout attributes are not applied;
        // show() sets params built by getLayoutParams instead.
        mView = LayoutInflater.from(mActivity).inflate(viewLayoutId, null);
        // Without a tag, the static isShowing and hide cannot find this view.
        if (!TextUtils.isEmpty(toastViewTag)) {
            //设置Tag
            mView.setTag(getTag(toastViewTag));
        }
    }

    /**
     * 获取view的最终Tag
     */
    private static String getTag(String originalTag) {
        return TAG_PREFIX + originalTag;
    }

    /**
     * 设置宽度
     *
     * @param width 宽度值
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * 设置高度
     *
     * @param height 高度值
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * 设置动画
     *
     * @param anima 动画值
     */
    public void setAnimations(int anima) {
        this.mAnimations = anima;
    }

    /**
     * 设置水平方向offset
     *
     * @param offset 水平方向offset
     */
    public void setXOffset(int offset) {
        this.mXOffset = offset;
    }

    /**
     * 设置垂直方向offset
     *
     * @param offset 垂直方向offset
     */
    public void setYOffset(int offset) {
        this.mYOffset = offset;
    }

    /**
     * 对齐方式
     *
     * @param gravity 对其方式
     */
    public void setGravity(int gravity) {
        this.mGravity = gravity;
    }

    /**
     * 设置显示时长
     *
     * @param duration 显示时长
     */
    public void setShowDuration(int duration) {
        this.mDuration = duration;
    }

    /**
     * 设置动画时长
     *
     * @param animDuration 动画时长
     */
    public void setAnimaDuration(int animDuration) {
        this.mAnimaDuration = animDuration;
    }

    /**
     * 获取动画时长
     *
     * @return 动画时长
     */
    public int getAnimaDuration() {
        return mAnimaDuration;
    }

    /**
     * 获取动画
     *
     * @return 动画
     */
    public int getAnimations() {
        return mAnimations;
    }

    /**
     * 获取显示内容相应的view
     *
     * @return view
     */
    public View getView() {
        return mView;
    }

    /**
     * 是否显示
     *
     * @return 显示/隐藏
     */
    public boolean isShowing() {
        // isShown is true only while the view is attached and it and every ancestor are visible,
        // so this turns false once remove() or hide() detaches the view.
        return mView != null && mView.isShown();
    }

    public final View findViewById(int resourceId) {
        return mView.findViewById(resourceId);
    }

    /**
     * 获取属性布局
     *
     * @return 属性布局
     */
    private FrameLayout.LayoutParams getLayoutParams() {
        // Fresh params are built from the current fields on each show, so setters called before
        // show() take effect on that show.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(mWidth, mHeight);
        flp.width = mWidth;
        flp.height = mHeight;
        flp.gravity = mGravity;
        // Each offset becomes an equal margin on both sides. FrameLayout places the child against
        // its gravity edge plus that margin, so gravity BOTTOM with yOffset 100 sits 100px above
        // the bottom. Under CENTER the two equal margins cancel and the offset has no effect.
        flp.topMargin = mYOffset; // 相当于y方向的平移
        flp.bottomMargin = mYOffset;
        flp.leftMargin = mXOffset;// 相当于x方向的平移
        flp.rightMargin = mXOffset;
        return flp;
    }

    /**
     * 展示
     */
    public void show() {
        // A toast that is already on screen is neither re-added nor re-timed.
        if (isShowing()) {
            return;
        }

        if (mView == null) {
            return;
        }

        mView.setLayoutParams(getLayoutParams());
        mView.setVisibility(View.VISIBLE);
        try {
            // addView throws if the view already has a parent. The catch below keeps that from
            // crashing, but in that case no animation or auto dismiss is scheduled.
            mViewGroup.addView(mView);
            // Posted rather than started here, so it runs after the add has been processed and the
            // FADE case can read a laid-out height.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.getShowAnimation(SmartToast.this).start();
                }
            });
            // Auto-dismiss is queued on the view. A manual dismiss() earlier cancels it.
            mView.removeCallbacks(mDismissRunnable);
            // A new runnable is made on each show; keeping it in the field lets dismiss() and the
            // next show() cancel exactly this one.
            mDismissRunnable = new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            };
            mView.postDelayed(mDismissRunnable, mDuration);
        } catch (Exception e) {
            // 防止add时闪退
            Log.e(this.getClass().getName(), e.toString());
        }

        // The accessibility event and the show listener are reached even when the add threw and
        // was only logged.
        AccessibilityUtils.sendAccessibilityEvent(mView);

        if (mShowListener != null) {
            mShowListener.onShow();
        }
    }

    /**
     * Cancels the pending auto dismiss and then plays the exit animator. The view is removed only
     * when that animator ends, so it stays attached and isShowing() stays true for the animation's
     * duration.
     */
    public void dismiss() {
        if (mView != null) {
            mView.removeCallbacks(mDismissRunnable);
        }
        //监听动画结束时，将Toast从视图中移除
        Animator animator = AnimationUtils.getHideAnimation(this);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The dismiss listener fires as the exit animation starts, not after the view is
                // removed.
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The removal goes through ThreadPoolUtils.runOnUiThread, which keeps the
                // view-tree change on the UI thread.
                ThreadPoolUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private DismissListener mDismissListener;

    /**
     * 设置关闭回调
     *
     * @param dismissListener 关闭回调
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    private ShowListener mShowListener;

    /**
     * 设置开启回调
     *
     * @param showListener 开启回调
     */
    public void setShowListener(ShowListener showListener) {
        this.mShowListener = showListener;
    }

    /**
     * 从父布局中移除自身
     */
    private void remove() {
        if (mView != null && mViewGroup != null) {
            mView.setVisibility(View.INVISIBLE);
            mViewGroup.removeView(mView);
        }
    }

    /**
     * 判断给定activity中是否存在指定tag的Toast
     */
    public static boolean isShowing(Activity activity, String tag) {
        // Looks up by tag without any instance. It is true while a view with the prefixed tag
        // exists anywhere under the activity's content root, which is resolved the same way as in
        // the constructor.
        if (activity == null) {
            return false;
        }
        View rootView = ViewExposureAop.findExposureView(activity, android.R.id.content,
                "com.cyvetec.library.ui.view.toast.SmartToast : isShowing : (Landroid/app/Activity;Ljava/lang/String;)Z");
        if (rootView == null) {
            return false;
        }

        return rootView.findViewWithTag(getTag(tag)) != null;
    }

    /**
     * Removes the tagged view at once on the UI thread, with no exit animation and no dismiss
     * listener, and without cancelling that toast's pending auto dismiss. A missing view or a root
     * that is not a ViewGroup makes this a no-op.
     */
    public static void hide(final Activity activity, final String tag) {
        if (activity == null) {
            return;
        }

        ThreadPoolUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View contentView = ViewExposureAop.findExposureView(activity, android.R.id.content,
                        "com.cyvetec.library.ui.view.toast.SmartToast$4 : run : ()V");
                if (contentView instanceof ViewGroup) {
                    View targetView = contentView.findViewWithTag(getTag(tag));
                    if (targetView != null) {
                        ((ViewGroup) contentView).removeView(targetView);
                    }
                }
            }
        });
    }

    public interface ShowListener {
        void onShow();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
