package com.cyvetec.library.ui.scaleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.cyvetec.library.ui.scaleview.decoder.FrescoImageDecoder;

/**
 * 可双指缩放、拖动、双击放大的图片控件。图片解码后整张显示，缩放在最小缩放（按
 * [setMinimumScaleType] 或 [setDesignationMinScale]）与最大缩放之间，拖动时图片不会离开控件。
 */
public class SubsamplingScaleImageView extends View {

    /**
     * USE_EXIF reads the rotation from the file's EXIF tag. The other values are clockwise degrees
     * applied to the bitmap before display.
     */
    public static final int ORIENTATION_USE_EXIF = -1;
    public static final int ORIENTATION_0 = 0;
    public static final int ORIENTATION_90 = 90;
    public static final int ORIENTATION_180 = 180;
    public static final int ORIENTATION_270 = 270;

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    public static final int EASE_OUT_QUAD = 1;
    public static final int EASE_IN_OUT_QUAD = 2;

    public static final int ORIGIN_ANIM = 1;
    public static final int ORIGIN_TOUCH = 2;
    public static final int ORIGIN_DOUBLE_TAP_ZOOM = 4;

    public interface OnImageEventListener {
        void onReady();

        void onImageLoaded(int sWidth, int sHeight);

        void onPreviewLoadError(Exception e);

        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);

        void onPreviewReleased();
    }

    public static class DefaultOnImageEventListener implements OnImageEventListener {
        @Override
        public void onReady() {
        }

        @Override
        public void onImageLoaded(int sWidth, int sHeight) {
        }

        @Override
        public void onPreviewLoadError(Exception e) {
        }

        @Override
        public void onImageLoadError(Exception e) {
        }

        @Override
        public void onTileLoadError(Exception e) {
        }

        @Override
        public void onPreviewReleased() {
        }
    }

    public interface OnStateChangedListener {
        void onPointPositionChanged(PointF screenPoint, PointF sourcePoint);

        void onScaleChanged(float newScale, int origin);

        void onCenterChanged(PointF newCenter, int origin);
    }

    public interface OnAnimationEventListener {
        void onComplete();

        void onInterruptedByUser();

        void onInterruptedByNewAnim();
    }

    /**
     * 缩放动画的配置，[start] 后开始
     */
    public final class AnimationBuilder {
        private final float targetScale;
        private final PointF targetCenter;
        private long duration = 500;
        private int easing = EASE_IN_OUT_QUAD;
        private boolean interruptible = true;
        private OnAnimationEventListener listener;

        private AnimationBuilder(float scale, PointF center) {
            targetScale = scale;
            targetCenter = center;
        }

        public AnimationBuilder withDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationBuilder withEasing(int easing) {
            this.easing = easing;
            return this;
        }

        public AnimationBuilder withInterruptible(boolean interruptible) {
            this.interruptible = interruptible;
            return this;
        }

        public AnimationBuilder withOnAnimationEventListener(OnAnimationEventListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            startAnimation(this);
        }
    }

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final PointF mTranslate = new PointF();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    private Bitmap mBitmap;
    private float mLoadPicScale = 1f;
    private float mScale;
    private int mOrientation = ORIENTATION_0;
    private int mAppliedOrientation;
    private int mMinimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private float mMaxScale = 2f;
    private float mMaxScaleTimes = -1f;
    private float mDesignationMinScale = -1f;
    private float mDoubleTapZoomScale = 1f;
    private int mMinimumTileDpi;
    private int mMaxTileWidth = Integer.MAX_VALUE;
    private int mMaxTileHeight = Integer.MAX_VALUE;
    private boolean mReady;
    private ImageViewState mPendingState;
    /**
     * Incremented by each setImage. A decode result or error carrying an older token is dropped,
     * so a slow earlier load cannot replace a newer image.
     */
    private int mLoadToken;

    private OnImageEventListener mImageEventListener;
    private OnStateChangedListener mStateChangedListener;
    private ValueAnimator mAnimator;
    private AnimationBuilder mRunningAnimation;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances point opposite to the finger's movement, hence the negation.
                // fitToBounds then pulls the image back inside the view.
                mTranslate.offset(-distanceX, -distanceY);
                fitToBounds(ORIGIN_TOUCH);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Acts as a toggle. Below 90% of the double-tap scale it zooms in to at least that
                // scale (never below min); otherwise it zooms out to min. E.g. min 0.5 and
                // double-tap 1: at 0.8 it goes to 1, at 1 it goes to 0.5.
                float target = mScale < mDoubleTapZoomScale * 0.9f ? Math.max(mDoubleTapZoomScale, minScale()) : minScale();
                // The tapped point in image coordinates; the animation centers the view on it.
                PointF center = viewToSourceCoord(e.getX(), e.getY());
                AnimationBuilder builder = new AnimationBuilder(target, center);
                startAnimation(builder);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Keeps the image point under the focus fixed on screen. The factor uses the
                // clamped scale, so nothing drifts at the limits. E.g. focus 100, translate 0,
                // factor 2 gives translate -100.
                float newScale = clampScale(mScale * detector.getScaleFactor());
                float factor = newScale / mScale;
                mTranslate.x = detector.getFocusX() - (detector.getFocusX() - mTranslate.x) * factor;
                mTranslate.y = detector.getFocusY() - (detector.getFocusY() - mTranslate.y) * factor;
                mScale = newScale;
                if (mStateChangedListener != null) {
                    mStateChangedListener.onScaleChanged(mScale, ORIGIN_TOUCH);
                }
                fitToBounds(ORIGIN_TOUCH);
                return true;
            }
        });
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        mImageEventListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mStateChangedListener = listener;
    }

    public void setImage(ImageSource source) {
        setImage(source, null);
    }

    /**
     * @param state 加载完成后恢复的显示状态，可为空
     */
    public void setImage(ImageSource source, ImageViewState state) {
        reset();
        mPendingState = state;
        if (source == null) {
            return;
        }
        if (source.getBitmap() != null) {
            // A bitmap source is used as is, with load scale 1 and no EXIF lookup, so USE_EXIF
            // falls back to 0 degrees.
            onBitmapLoaded(source.getBitmap(), 1f, mOrientation == ORIENTATION_USE_EXIF ? ORIENTATION_0 : mOrientation, ++mLoadToken);
        } else if (source.getUri() != null) {
            loadUri(source.getUri(), ++mLoadToken);
        }
    }

    private void loadUri(final Uri uri, final int token) {
        final Context context = getContext().getApplicationContext();
        // The orientation is read here on the UI thread, so a later setOrientation does not affect
        // this load.
        final int requestedOrientation = mOrientation;
        new Thread(() -> {
            try {
                final int orientation = requestedOrientation == ORIENTATION_USE_EXIF ? exifOrientation(uri) : requestedOrientation;
                final float[] sourceWidth = new float[1];
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // Only the bounds of the file at the path are read, not its pixels. If the path is
                // not a readable file, outWidth is not positive and the load scale falls back to
                // 1.
                if (uri.getPath() != null) {
                    BitmapFactory.decodeFile(uri.getPath(), bounds);
                }
                sourceWidth[0] = bounds.outWidth;
                new FrescoImageDecoder().decode(context, uri, bitmap -> post(() -> {
                    // The load scale is decoded width over file width, e.g. 2000 / 4000 = 0.5.
                    float loadScale = sourceWidth[0] > 0 ? bitmap.getWidth() / sourceWidth[0] : 1f;
                    onBitmapLoaded(bitmap, loadScale, orientation, token);
                }));
            } catch (final Exception e) {
                // Errors are delivered on the UI thread, and only for the current load.
                post(() -> {
                    if (token == mLoadToken && mImageEventListener != null) {
                        mImageEventListener.onImageLoadError(e);
                    }
                });
            }
        }, "ScaleImageDecode").start();
    }

    /**
     * A read failure or any other EXIF value, including the mirrored ones, maps to 0 degrees.
     */
    private static int exifOrientation(Uri uri) {
        if (uri.getPath() == null) {
            return ORIENTATION_0;
        }
        try {
            int exif = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (exif) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return ORIENTATION_90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return ORIENTATION_180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return ORIENTATION_270;
                default:
                    return ORIENTATION_0;
            }
        } catch (Exception e) {
            return ORIENTATION_0;
        }
    }

    private void onBitmapLoaded(Bitmap bitmap, float loadPicScale, int orientation, int token) {
        // Results from an earlier setImage are ignored, and so is a null bitmap.
        if (token != mLoadToken || bitmap == null) {
            return;
        }
        mAppliedOrientation = orientation;
        if (orientation != ORIENTATION_0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(orientation);
            // Rotating by 90 or 270 swaps width and height, so the size limit below applies to the
            // rotated bitmap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
        }
        if (bitmap.getWidth() > mMaxTileWidth || bitmap.getHeight() > mMaxTileHeight) {
            // A uniform shrink fits both limits and is folded into the load scale. E.g. 8000x2000
            // with limits of 4096 gives shrink 0.512 and a 4096x1024 bitmap.
            float shrink = Math.min((float) mMaxTileWidth / bitmap.getWidth(), (float) mMaxTileHeight / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * shrink)),
                    Math.max(1, (int) (bitmap.getHeight() * shrink)), true);
            loadPicScale *= shrink;
        }
        mBitmap = bitmap;
        mLoadPicScale = loadPicScale;
        if (mImageEventListener != null) {
            mImageEventListener.onImageLoaded(bitmap.getWidth(), bitmap.getHeight());
        }
        // Min scale needs the view size, so until there is one, onSizeChanged completes the setup.
        if (getWidth() > 0 && getHeight() > 0) {
            onReady();
        } else {
            requestLayout();
        }
        invalidate();
    }

    private void onReady() {
        if (mReady || mBitmap == null) {
            return;
        }
        mReady = true;
        mScale = minScale();
        PointF center = new PointF(mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        ImageViewState state = mPendingState;
        mPendingState = null;
        // A scale of 0 means nothing was saved; the view keeps min scale and the bitmap center.
        if (state != null && state.scale > 0) {
            // A saved scale refers to the bitmap loaded then. E.g. saved at load 0.5 with scale 2,
            // now loaded at 1: ratio 2 gives scale 1 and a center twice as far out.
            float ratio = state.loadPicScale > 0 ? mLoadPicScale / state.loadPicScale : 1f;
            mScale = clampScale(state.scale / ratio);
            if (state.pointF != null) {
                center = new PointF(state.pointF.x * ratio, state.pointF.y * ratio);
            }
        }
        centerOn(center);
        fitToBounds(ORIGIN_ANIM);
        if (mImageEventListener != null) {
            mImageEventListener.onReady();
        }
    }

    private void reset() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mBitmap = null;
        mReady = false;
        mScale = 0f;
        mTranslate.set(0, 0);
        mLoadPicScale = 1f;
        invalidate();
    }

    public boolean isReady() {
        return mReady;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        // With USE_EXIF this reports the rotation actually applied to the last loaded image.
        return mOrientation == ORIENTATION_USE_EXIF ? mAppliedOrientation : mOrientation;
    }

    public void setMinimumScaleType(int scaleType) {
        mMinimumScaleType = scaleType;
        // Re-clamps at once against the new minimum. This does nothing before the image is ready.
        fitToBounds(ORIGIN_ANIM);
    }

    public void setMaxScale(float maxScale) {
        // Takes effect at the next clamp, from a gesture, animation or resize.
        mMaxScale = maxScale;
    }

    /**
     * 最大缩放为最小缩放的若干倍（小于等于 0 时改用 [setMaxScale] 的值）
     */
    public void setMaxScaleTimes(float times) {
        mMaxScaleTimes = times;
    }

    /**
     * 指定最小缩放，覆盖按缩放类型算出的值；小于等于 0 时恢复按类型计算
     */
    public void setDesignationMinScale(float minScale) {
        mDesignationMinScale = minScale;
        fitToBounds(ORIGIN_ANIM);
    }

    public void setDoubleTapZoomScale(float scale) {
        mDoubleTapZoomScale = scale;
    }

    public void setMinimumTileDpi(int dpi) {
        mMinimumTileDpi = dpi;
    }

    /**
     * 解码后的图片超过此尺寸时缩小显示
     */
    public void setMaxTileSize(int maxPixels) {
        setMaxTileSize(maxPixels, maxPixels);
    }

    /**
     * Both limits default to Integer.MAX_VALUE, so nothing shrinks unless they are set. They must
     * be set before setImage to affect that load.
     */
    public void setMaxTileSize(int maxPixelsX, int maxPixelsY) {
        mMaxTileWidth = maxPixelsX;
        mMaxTileHeight = maxPixelsY;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * 加载的位图相对原图的比例，例如原图宽 4000、位图宽 2000 时为 0.5
     */
    public float getLoadPicScale() {
        return mLoadPicScale;
    }

    /**
     * 控件中心对应的图片坐标
     */
    public PointF getCenter() {
        return viewToSourceCoord(getWidth() / 2f, getHeight() / 2f);
    }

    public PointF getSourcePointLeftTop() {
        return viewToSourceCoord(0, 0);
    }

    public PointF getSourcePointRightBottom() {
        return viewToSourceCoord(getWidth(), getHeight());
    }

    public AnimationBuilder animateScaleAndCenter(float scale, PointF center) {
        // Returns null until an image is ready, so callers must check before chaining.
        if (!mReady) {
            return null;
        }
        return new AnimationBuilder(scale, center);
    }

    private PointF viewToSourceCoord(float vx, float vy) {
        // Returns null while the scale is 0, i.e. before the image is ready.
        if (mScale <= 0) {
            return null;
        }
        return new PointF((vx - mTranslate.x) / mScale, (vy - mTranslate.y) / mScale);
    }

    private float minScale() {
        // Returns 1 while there is no image or no view size yet.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        if (mDesignationMinScale > 0) {
            return mDesignationMinScale;
        }
        // E.g. a 1080x1920 view with a 2160x1920 image gives sx 0.5 and sy 1. CENTER_INSIDE takes
        // 0.5 so the whole image shows; CENTER_CROP takes 1 so the view is filled.
        float sx = (float) getWidth() / mBitmap.getWidth();
        float sy = (float) getHeight() / mBitmap.getHeight();
        return mMinimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    private float maxScale() {
        float min = minScale();
        // Max is never below min. E.g. min 0.5 with times 4 gives 2. Without times, mMaxScale
        // applies, raised to min if it is smaller.
        float max = mMaxScaleTimes > 0 ? min * mMaxScaleTimes : mMaxScale;
        return Math.max(min, max);
    }

    private float clampScale(float scale) {
        return Math.max(minScale(), Math.min(maxScale(), scale));
    }

    private void centerOn(PointF center) {
        // Sets the translation that puts the given image point at the middle of the view.
        mTranslate.x = getWidth() / 2f - center.x * mScale;
        mTranslate.y = getHeight() / 2f - center.y * mScale;
    }

    private void fitToBounds(int origin) {
        if (!mReady || mBitmap == null) {
            return;
        }
        // The old center is taken before clamping, so a shift caused by the clamp is reported too.
        PointF oldCenter = getCenter();
        mScale = clampScale(mScale);
        float scaledWidth = mBitmap.getWidth() * mScale;
        float scaledHeight = mBitmap.getHeight() * mScale;
        // On an axis where the image is smaller than the view it is centered. Where it is larger,
        // translate stays between viewSize - scaledSize and 0, so no gap shows at either edge.
        if (scaledWidth <= getWidth()) {
            mTranslate.x = (getWidth() - scaledWidth) / 2f;
        } else {
            mTranslate.x = Math.max(getWidth() - scaledWidth, Math.min(0, mTranslate.x));
        }
        if (scaledHeight <= getHeight()) {
            mTranslate.y = (getHeight() - scaledHeight) / 2f;
        } else {
            mTranslate.y = Math.max(getHeight() - scaledHeight, Math.min(0, mTranslate.y));
        }
        PointF newCenter = getCenter();
        // Only an actual change of center is reported. onPointPositionChanged pairs the view's
        // top-left with its image point.
        if (mStateChangedListener != null && newCenter != null && !newCenter.equals(oldCenter)) {
            mStateChangedListener.onCenterChanged(newCenter, origin);
            mStateChangedListener.onPointPositionChanged(new PointF(0, 0), getSourcePointLeftTop());
        }
        invalidate();
    }

    private void startAnimation(final AnimationBuilder builder) {
        if (!mReady) {
            return;
        }
        // A running animation is replaced. Its listeners are removed before cancel so it never
        // reports onComplete; it gets onInterruptedByNewAnim instead.
        if (mAnimator != null && mAnimator.isRunning()) {
            AnimationBuilder previous = mRunningAnimation;
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            if (previous != null && previous.listener != null) {
                previous.listener.onInterruptedByNewAnim();
            }
        }
        final float startScale = mScale;
        final PointF startCenter = getCenter();
        // The target scale is clamped at the start. A null center keeps the current center.
        final float endScale = clampScale(builder.targetScale);
        final PointF endCenter = builder.targetCenter != null ? builder.targetCenter : startCenter;
        mRunningAnimation = builder;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(builder.duration);
        mAnimator.setInterpolator(builder.easing == EASE_OUT_QUAD
                ? new DecelerateInterpolator() : new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            // Scale and center move linearly in t; easing comes only from the interpolator applied
            // to t.
            mScale = startScale + (endScale - startScale) * t;
            centerOn(new PointF(startCenter.x + (endCenter.x - startCenter.x) * t,
                    startCenter.y + (endCenter.y - startCenter.y) * t));
            // fitToBounds can pull the center back on each frame, so near an edge the final center
            // may differ from the requested one.
            fitToBounds(ORIGIN_ANIM);
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRunningAnimation = null;
                if (mStateChangedListener != null) {
                    mStateChangedListener.onScaleChanged(mScale, ORIGIN_ANIM);
                }
                if (builder.listener != null) {
                    builder.listener.onComplete();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A bitmap that loaded before layout becomes ready here. Otherwise the image point at the
        // old view center stays at the new center.
        if (!mReady) {
            onReady();
        } else {
            PointF center = viewToSourceCoord(oldw / 2f, oldh / 2f);
            mScale = clampScale(mScale);
            if (center != null) {
                centerOn(center);
            }
            fitToBounds(ORIGIN_ANIM);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mReady) {
            return super.onTouchEvent(event);
        }
        // A finger down stops an interruptible animation without onComplete and reports
        // onInterruptedByUser.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mAnimator != null && mAnimator.isRunning()) {
            AnimationBuilder running = mRunningAnimation;
            if (running != null && running.interruptible) {
                mAnimator.removeAllListeners();
                mAnimator.cancel();
                mRunningAnimation = null;
                if (running.listener != null) {
                    running.listener.onInterruptedByUser();
                }
            }
        }
        // While zoomed past min or while two fingers are down, the parent is kept from taking over
        // the gesture.
        if (event.getPointerCount() > 1 || mScale > minScale()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event. The scale result is not allowed to short-circuit the
        // gesture detector.
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled = mGestureDetector.onTouchEvent(event) || handled;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mStateChangedListener != null) {
            mStateChangedListener.onScaleChanged(mScale, ORIGIN_TOUCH);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || !mReady) {
            return;
        }
        mMatrix.reset();
        // Scale first, then translate: screen = image * scale + translate, the inverse of
        // viewToSourceCoord.
        mMatrix.postScale(mScale, mScale);
        mMatrix.postTranslate(mTranslate.x, mTranslate.y);
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
    }
}
