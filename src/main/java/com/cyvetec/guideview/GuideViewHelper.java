package com.cyvetec.guideview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.guideview.style.CenterTopStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 组装并显示 [GuideView]：添加要高亮的控件、点击关闭规则、动画时长，最后 [show]。
 * OneByOne 模式下每次点击展示下一个高亮，全部展示过后关闭。
 */
public class GuideViewHelper {

    private final Activity mActivity;
    private final List<GuideView.Light> mLights = new ArrayList<>();
    private boolean mDismissOnOutside;
    private boolean mDismissOnTarget;
    private int mAnimDuration;
    private int mLightPadding;
    private int mBorderWidth;
    private int mBorderColor;
    private DisplayMode mDisplayMode = DisplayMode.Add;
    private GuideView.OnDismissListener mOnDismissListener;
    private GuideView mGuideView;
    private int mIndex;

    private GuideViewHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * with and create both return a fresh helper; neither reuses any state.
     */
    public static GuideViewHelper with(Activity activity) {
        return new GuideViewHelper(activity);
    }

    public static GuideViewHelper create(Activity activity) {
        return new GuideViewHelper(activity);
    }

    /**
     * @param padding 高亮区域比控件多出的边距（px）
     * @param delay   OneByOne 模式下展示这一项前的等待（毫秒）
     */
    public GuideViewHelper addLightView(View view, int padding, CenterTopStyle style, LightType type, long delay) {
        // The order of these calls is the OneByOne order.
        mLights.add(new GuideView.Light(view, padding, style, type, delay));
        return this;
    }

    public GuideViewHelper addHighLightView(View view, int padding, CenterTopStyle style, LightType type, long delay) {
        return addLightView(view, padding, style, type, delay);
    }

    public GuideViewHelper dismissOnOutsideClick() {
        mDismissOnOutside = true;
        return this;
    }

    public GuideViewHelper dismissOnTargetClick() {
        mDismissOnTarget = true;
        return this;
    }

    /** 点击任意位置都进入下一步或关闭 */
    public GuideViewHelper autoDismiss() {
        mDismissOnOutside = true;
        mDismissOnTarget = true;
        return this;
    }

    public GuideViewHelper setAnimDuration(int duration) {
        mAnimDuration = duration;
        return this;
    }

    /**
     * Added to each light's own padding, on every side.
     */
    public GuideViewHelper setLightPadding(int padding) {
        mLightPadding = padding;
        return this;
    }

    public GuideViewHelper setBorder(int width, int color) {
        mBorderWidth = width;
        mBorderColor = color;
        return this;
    }

    public GuideViewHelper setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        return this;
    }

    public GuideViewHelper setOnDismissListener(GuideView.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    /**
     * Overrides any mode set earlier.
     */
    public void show(DisplayMode mode) {
        mDisplayMode = mode;
        show();
    }

    public void show() {
        // A second show while an overlay is up is ignored; with no lights nothing is shown.
        if (mActivity == null || mActivity.isFinishing() || mLights.isEmpty() || mGuideView != null) {
            return;
        }
        final ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        mGuideView = new GuideView(mActivity);
        mGuideView.setExtraPadding(mLightPadding);
        mGuideView.setBorder(mBorderWidth, mBorderColor);
        mGuideView.setDismissRule(mDismissOnOutside, mDismissOnTarget);
        // next runs only for taps that match the dismiss rules.
        mGuideView.setOnTap(this::next);
        decor.addView(mGuideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mGuideView.setAlpha(0f);
        // The default duration of 0 makes the fade instant; the same duration is used to fade out.
        mGuideView.animate().alpha(1f).setDuration(mAnimDuration).start();
        mIndex = 0;
        // Posted so the overlay and targets are laid out before positions are read.
        mGuideView.post(this::showCurrent);
    }

    private void showCurrent() {
        if (mGuideView == null) {
            return;
        }
        if (mDisplayMode == DisplayMode.OneByOne) {
            // mIndex stays in range: show resets it to 0 on a non-empty list, and next only raises
            // it while it is below size - 1.
            final GuideView.Light light = mLights.get(mIndex);
            final List<GuideView.Light> one = new ArrayList<>();
            one.add(light);
            // mGuideView is checked again because the overlay may be dismissed during the wait.
            mGuideView.postDelayed(() -> {
                if (mGuideView != null) {
                    mGuideView.showLights(one);
                }
            }, light.delay);
        } else {
            // Passes all lights at once; their delays are not used.
            mGuideView.showLights(mLights);
        }
    }

    private void next() {
        // A tap on the last light, or any tap in Add mode, dismisses.
        if (mDisplayMode == DisplayMode.OneByOne && mIndex < mLights.size() - 1) {
            mIndex++;
            showCurrent();
            return;
        }
        dismiss();
    }

    private void dismiss() {
        final GuideView view = mGuideView;
        if (view == null) {
            return;
        }
        // Cleared at once, so repeated taps and pending delayed shows find no overlay while it
        // fades out.
        mGuideView = null;
        view.animate().alpha(0f).setDuration(mAnimDuration).withEndAction(() -> {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The listener runs after the view is removed, at the end of the fade.
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        }).start();
    }
}
