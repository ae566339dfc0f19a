package com.cyvetec.library.ui.view.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow 的链式封装：设置内容、尺寸、动画与关闭回调后 [createPopup]，
 * 再用 showAsDropDown / showAtLocation / showAtAnchorView 显示。
 * showAtAnchorView 的纵向对齐：0 居中、1 在锚点上方、2 在下方、3 顶部对齐、4 底部对齐；
 * 横向对齐：0 居中、1 在锚点左侧、2 在右侧、3 左边对齐、4 右边对齐。
 */
public class EasyPopWindowView {

    /**
     * Vertical and horizontal constants share values (ABOVE and LEFT are both 1, ALIGN_TOP and
     * ALIGN_LEFT both 3), so the same int means different things to computeX and computeY.
     */
    private static final int CENTER = 0;
    private static final int ABOVE = 1;
    private static final int BELOW = 2;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int ALIGN_TOP = 3;
    private static final int ALIGN_BOTTOM = 4;
    private static final int ALIGN_LEFT = 3;
    private static final int ALIGN_RIGHT = 4;

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mLayoutId;
    private boolean mFocusAndOutsideEnable = true;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mAnimationStyle;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private View mAnchorView;
    private int mVerticalGravity = BELOW;
    /**
     * The defaults put the popup below the anchor, with its right edge on the anchor's left edge.
     */
    private int mHorizontalGravity = LEFT;

    public EasyPopWindowView(Context context) {
        mContext = context;
    }

    /**
     * A layout id drops any view set earlier; it is inflated only in createPopup.
     */
    public EasyPopWindowView setContentView(int layoutId) {
        mContentView = null;
        mLayoutId = layoutId;
        return this;
    }

    /**
     * A view clears the layout id, so whichever setter runs last wins.
     */
    public EasyPopWindowView setContentView(View contentView) {
        mContentView = contentView;
        mLayoutId = 0;
        return this;
    }

    /**
     * Like the size and animation setters, this only takes effect at the next createPopup; a
     * window already created keeps its old setting.
     */
    public EasyPopWindowView setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopWindowView setWidth(int width) {
        mWidth = width;
        return this;
    }

    /**
     * 弹窗宽度：创建后取实际宽度，未创建时取设置的宽度
     */
    public int getWidth() {
        return mPopupWindow != null ? mPopupWindow.getWidth() : mWidth;
    }

    public EasyPopWindowView setHeight(int height) {
        mHeight = height;
        return this;
    }

    public EasyPopWindowView setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    /**
     * Unlike the other setters, this also reaches a window that has already been created.
     */
    public EasyPopWindowView setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
        if (mPopupWindow != null) {
            mPopupWindow.setOnDismissListener(listener);
        }
        return this;
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return mOnDismissListener;
    }

    public EasyPopWindowView setAnchorView(View anchorView) {
        mAnchorView = anchorView;
        return this;
    }

    public EasyPopWindowView setHorizontalGravity(int horizontalGravity) {
        mHorizontalGravity = horizontalGravity;
        return this;
    }

    /**
     * Each call builds a new PopupWindow from the current settings, and later shows use that one.
     */
    public EasyPopWindowView createPopup() {
        if (mContentView == null && mLayoutId != 0) {
            // With a null root, the layout's root LayoutParams are dropped, so the size comes only
            // from mWidth and mHeight.
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        }
        // With neither a view nor a layout id, the window has no content, and showAtAnchorView
        // then shows nothing.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        // One flag drives both focus and outside touch. The transparent background below gives the
        // window a background drawable, so an outside tap closes it.
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(mOnDismissListener);
        if (mContentView != null) {
            onPopupWindowViewCreated(mContentView);
        }
        return this;
    }

    /**
     * 内容控件建好后调用，子类在这里找控件、设监听
     */
    protected void onPopupWindowViewCreated(View contentView) {
    }

    /**
     * Builds the window on first show, so callers may skip createPopup.
     */
    private PopupWindow popup() {
        if (mPopupWindow == null) {
            createPopup();
        }
        return mPopupWindow;
    }

    public View getContentView() {
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Null before any content view exists. The cast is unchecked, so a wrong T fails with
        // ClassCastException at the caller.
        return mContentView == null ? null : (T) mContentView.findViewById(viewId);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void showAsDropDown(View anchor) {
        popup().showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int offsetX, int offsetY) {
        popup().showAsDropDown(anchor, offsetX, offsetY);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popup().showAtLocation(parent, gravity, x, y);
    }

    /**
     * 按 [setAnchorView] 与 [setHorizontalGravity] 显示在锚点下方
     */
    public void showAtAnchorView() {
        // Without an anchor this neither shows nor creates the window.
        if (mAnchorView != null) {
            showAtAnchorView(mAnchorView, mVerticalGravity, mHorizontalGravity, 0, 0);
        }
    }

    public void showAtAnchorView(View anchor, int verticalGravity, int horizontalGravity) {
        showAtAnchorView(anchor, verticalGravity, horizontalGravity, 0, 0);
    }

    public void showAtAnchorView(View anchor, int verticalGravity, int horizontalGravity, int x, int y) {
        PopupWindow popupWindow = popup();
        View content = popupWindow.getContentView();
        if (content == null) {
            return;
        }
        // Measured unconstrained to get its natural size, because the content has not been laid
        // out before the first show.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A positive set size wins; WRAP_CONTENT (-2) or MATCH_PARENT (-1) falls back to the
        // measured size. For example, mWidth -2 with content measured at 300 gives 300.
        int popupWidth = mWidth > 0 ? mWidth : content.getMeasuredWidth();
        int popupHeight = mHeight > 0 ? mHeight : content.getMeasuredHeight();
        // The caller's x and y are added on top of the gravity offsets.
        int offsetX = x + computeX(anchor, horizontalGravity, popupWidth);
        int offsetY = y + computeY(anchor, verticalGravity, popupHeight);
        popupWindow.showAsDropDown(anchor, offsetX, offsetY);
    }

    /**
     * Offsets are from the anchor's left edge. With an anchor 200 wide and a popup 100 wide: LEFT
     * gives -100, RIGHT 200, ALIGN_RIGHT 100, ALIGN_LEFT 0, CENTER 50. Unknown values fall back to
     * CENTER.
     */
    private static int computeX(View anchor, int gravity, int popupWidth) {
        switch (gravity) {
            case LEFT:
                return -popupWidth;
            case RIGHT:
                return anchor.getWidth();
            case ALIGN_RIGHT:
                return anchor.getWidth() - popupWidth;
            case ALIGN_LEFT:
                return 0;
            case CENTER:
            default:
                return (anchor.getWidth() - popupWidth) / 2;
        }
    }

    /** showAsDropDown 的原点在锚点左下角 */
    private static int computeY(View anchor, int gravity, int popupHeight) {
        // With an anchor 60 high and a popup 100 high: ABOVE gives -160, ALIGN_TOP -60,
        // ALIGN_BOTTOM -100, CENTER -80 (the two centres line up), BELOW 0. An odd sum truncates
        // toward zero. Unknown values fall back to BELOW.
        switch (gravity) {
            case ABOVE:
                return -(popupHeight + anchor.getHeight());
            case ALIGN_TOP:
                return -anchor.getHeight();
            case ALIGN_BOTTOM:
                return -popupHeight;
            case CENTER:
                return -(popupHeight + anchor.getHeight()) / 2;
            case BELOW:
            default:
                return 0;
        }
    }
}
