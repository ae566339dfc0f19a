package com.cyvetec.fresco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.AspectRatioMeasure;
import com.facebook.drawee.view.DraweeHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Fresco 的 DraweeView 放在 AppCompatImageView 上：持有一个 DraweeHolder，随 attach/detach 启停加载，
 * 支持宽高比，并在每次测量后通知登记的 [OnMeasureListener]。
 */
public class AppCompatDraweeView extends AppCompatImageView {

    public interface OnMeasureListener {
        void onMeasured(AppCompatDraweeView view);
    }

    /**
     * Reused for every measure pass, so onMeasure allocates no new spec.
     */
    private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();
    /**
     * 0 means no ratio, and the layout params alone decide the size.
     */
    private float mAspectRatio = 0;
    private DraweeHolder<GenericDraweeHierarchy> mDraweeHolder;
    private final List<OnMeasureListener> mMeasureListeners = new ArrayList<>();

    public AppCompatDraweeView(Context context) {
        super(context);
        init(context);
    }

    public AppCompatDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppCompatDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** 父类构造时可能先调到 setImageXxx，所以 holder 在第一次用到时才建。 */
    private void init(Context context) {
        // The AppCompatImageView constructor may call setImageXxx, which calls init before this
        // constructor runs. The guard keeps that holder.
        if (mDraweeHolder != null) {
            return;
        }
        // The holder starts with no hierarchy. setDraweeHierarchy sets one later.
        mDraweeHolder = DraweeHolder.create(null, context);
    }

    protected void setDraweeHierarchy(GenericDraweeHierarchy hierarchy) {
        mDraweeHolder.setHierarchy(hierarchy);
        // super.setImageDrawable is used because this class's override would drop the controller.
        super.setImageDrawable(mDraweeHolder.getTopLevelDrawable());
    }

    protected GenericDraweeHierarchy getDraweeHierarchy() {
        return mDraweeHolder.getHierarchy();
    }

    public boolean hasHierarchy() {
        return mDraweeHolder.hasHierarchy();
    }

    @Nullable
    public Drawable getTopLevelDrawable() {
        return mDraweeHolder.getTopLevelDrawable();
    }

    protected void setDraweeController(@Nullable DraweeController controller) {
        mDraweeHolder.setController(controller);
        // The top-level drawable is set again after the controller changes, so the ImageView shows
        // the holder's drawable.
        super.setImageDrawable(mDraweeHolder.getTopLevelDrawable());
    }

    @Nullable
    protected DraweeController getDraweeController() {
        return mDraweeHolder.getController();
    }

    public boolean hasController() {
        return mDraweeHolder.getController() != null;
    }

    /**
     * 不等 View 挂到窗口上就让 holder 进入 attach 状态，加载立即开始。
     */
    protected void attachHolder() {
        mDraweeHolder.onAttach();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mDraweeHolder.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDraweeHolder.onDetach();
    }

    /**
     * The holder is detached while the view is temporarily detached, as during list recycling, and
     * reattached when it returns.
     */
    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        mDraweeHolder.onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mDraweeHolder.onAttach();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The holder sees touches first. super runs only if the holder did not consume the event.
        if (mDraweeHolder.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** 直接设置图片时丢弃 Drawee 的 controller，行为同普通 ImageView。 */
    @Override
    public void setImageDrawable(Drawable drawable) {
        init(getContext());
        // Dropping the controller keeps a Drawee load from overwriting the image set directly.
        mDraweeHolder.setController(null);
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        init(getContext());
        mDraweeHolder.setController(null);
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        init(getContext());
        mDraweeHolder.setController(null);
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        init(getContext());
        mDraweeHolder.setController(null);
        super.setImageURI(uri);
    }

    public void setAspectRatio(float aspectRatio) {
        // An equal ratio returns early and triggers no relayout.
        if (aspectRatio == mAspectRatio) {
            return;
        }
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public void registerOnMeasureListener(OnMeasureListener listener) {
        // A listener registered twice is still called only once per measure.
        if (!mMeasureListeners.contains(listener)) {
            mMeasureListeners.add(listener);
        }
    }

    public void unregisterOnMeasureListener(OnMeasureListener listener) {
        mMeasureListeners.remove(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureSpec.width = widthMeasureSpec;
        mMeasureSpec.height = heightMeasureSpec;
        // Adjusts the width and height specs in mMeasureSpec to fit mAspectRatio, taking padding
        // into account.
        AspectRatioMeasure.updateMeasureSpec(
                mMeasureSpec, mAspectRatio, getLayoutParams(),
                getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
        // Iterates over a copy, so a listener may unregister itself inside onMeasured.
        for (OnMeasureListener listener : new ArrayList<>(mMeasureListeners)) {
            listener.onMeasured(this);
        }
    }
}
