package com.cyvetec.library.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 从顶部拉下的抽屉：第一个子控件是内容，最后一个子控件是抽屉，打开时自上而下盖在内容上。
 */
public class VerticalDrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public abstract static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    }

    private static final long ANIM_DURATION = 250;

    private DrawerListener mListener;
    /**
     * 0 means closed and 1 means fully open.
     */
    private float mOffset;
    private ValueAnimator mAnimator;

    public VerticalDrawerLayout(Context context) {
        super(context);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }

    private View getDrawerView() {
        // Needs at least two children. With one child there is no drawer, and open and close do
        // nothing.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    public boolean isDrawerOpen() {
        return mOffset > 0f;
    }

    public void openDrawerView() {
        animateTo(1f);
    }

    public void closeDrawer() {
        animateTo(0f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The translation depends on the drawer's height, so it is reapplied after every layout.
        applyOffset(mOffset);
    }

    private void animateTo(final float target) {
        View drawer = getDrawerView();
        if (drawer == null) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current offset, so reversing midway continues from where the drawer is.
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(animation -> {
            float offset = (float) animation.getAnimatedValue();
            applyOffset(offset);
            // Opened or closed is reported on the frame that reaches the target. A cancelled
            // animation reports neither.
            if (offset == target && mListener != null) {
                if (target == 1f) {
                    mListener.onDrawerOpened(drawer);
                } else {
                    mListener.onDrawerClosed(drawer);
                }
            }
        });
        mAnimator.start();
    }

    private void applyOffset(float offset) {
        View drawer = getDrawerView();
        if (drawer == null) {
            return;
        }
        // Slide is reported only when the offset changes, so reapplying it in onLayout stays
        // silent.
        boolean changed = offset != mOffset;
        mOffset = offset;
        // A closed drawer is made invisible but still keeps its layout size.
        drawer.setVisibility(offset > 0f ? VISIBLE : INVISIBLE);
        // At offset 0 the drawer is shifted up by its full height. At 0.5 it is shifted by half,
        // and at 1 it sits in place.
        drawer.setTranslationY(-drawer.getHeight() * (1f - offset));
        if (changed && mListener != null) {
            mListener.onDrawerSlide(drawer, offset);
        }
    }
}
