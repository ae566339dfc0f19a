package com.cyvetec.comic.comicdetails.view;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.me.relex.photodraweeview.OnPhotoTapListener;
import com.cyvetec.me.relex.photodraweeview.OnScaleDragGestureListener;
import com.cyvetec.me.relex.photodraweeview.OnViewTapListener;
import com.cyvetec.me.relex.photodraweeview.ScaleDragDetector;

import java.lang.ref.WeakReference;

/**
 * 给漫画图片控件加上双指缩放、拖动、惯性滑动和双击缩放：图片按 [getDrawMatrix] 变换后绘制，
 * 单击与双击交给 [ComicDefaultOnDoubleTapListener]。
 */
public class ComicAttacher implements View.OnTouchListener, OnScaleDragGestureListener {

    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private static final long ZOOM_DURATION = 200L;

    private final float[] matrixValues = new float[9];
    private final RectF displayRect = new RectF();
    private final Matrix matrix = new Matrix();
    private final Interpolator zoomInterpolator = new AccelerateDecelerateInterpolator();

    private final float minimumScale = 1.0f;
    private final float mediumScale = 1.75f;
    private final float maximumScale = 3.0f;

    private final WeakReference<KKSimpleDraweeView> imageView;
    private final ScaleDragDetector scaleDragDetector;
    private final GestureDetector gestureDetector;

    private boolean blockParentIntercept = false;
    private int scrollEdge = EDGE_BOTH;
    private int imageInfoWidth = -1;
    private int imageInfoHeight = -1;
    private FlingRunnable currentFlingRunnable;

    private OnPhotoTapListener onPhotoTapListener;
    private OnViewTapListener onViewTapListener;
    private View.OnLongClickListener onLongClickListener;

    public ComicAttacher(KKSimpleDraweeView view) {
        imageView = new WeakReference<>(view);
        view.getHierarchy().setActualImageScaleType(KKScaleType.FIT_CENTER);
        view.setOnTouchListener(this);
        scaleDragDetector = new ScaleDragDetector(view.getContext(), this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                KKSimpleDraweeView v = getImageView();
                if (onLongClickListener != null && v != null) {
                    onLongClickListener.onLongClick(v);
                }
            }
        });
        gestureDetector.setOnDoubleTapListener(new ComicDefaultOnDoubleTapListener(this));
    }

    public KKSimpleDraweeView getImageView() {
        return imageView.get();
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return onPhotoTapListener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        onLongClickListener = listener;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public float getScale() {
        matrix.getValues(matrixValues);
        return (float) Math.sqrt(Math.pow(matrixValues[Matrix.MSCALE_X], 2) + Math.pow(matrixValues[Matrix.MSKEW_Y], 2));
    }

    /**
     * Scales about (focalX, focalY); a scale outside the minimum..maximum range is ignored.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        KKSimpleDraweeView view = getImageView();
        if (view == null || scale < minimumScale || scale > maximumScale) {
            return;
        }
        if (animate) {
            view.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
        } else {
            matrix.setScale(scale, scale, focalX, focalY);
            checkMatrixAndInvalidate();
        }
    }

    public Matrix getDrawMatrix() {
        return matrix;
    }

    /**
     * The image bounds in view coordinates after zoom and drag, or null before [update] gave the
     * image size.
     */
    public RectF getDisplayRect() {
        checkMatrixBounds();
        return getDisplayRect(matrix);
    }

    /**
     * Takes the loaded image's size and resets zoom and drag.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        this.imageInfoWidth = imageInfoWidth;
        this.imageInfoHeight = imageInfoHeight;
        if (imageInfoWidth == -1 && imageInfoHeight == -1) {
            return;
        }
        matrix.reset();
        checkMatrixBounds();
        KKSimpleDraweeView view = getImageView();
        if (view != null) {
            view.invalidate();
        }
    }

    public void onDetachedFromWindow() {
        cancelFling();
    }

    private RectF getDisplayRect(Matrix m) {
        KKSimpleDraweeView view = getImageView();
        if (view == null || (imageInfoWidth == -1 && imageInfoHeight == -1)) {
            return null;
        }
        displayRect.set(0f, 0f, imageInfoWidth, imageInfoHeight);
        view.getHierarchy().getGenericDraweeHierarchy().getActualImageBounds(displayRect);
        m.mapRect(displayRect);
        return displayRect;
    }

    private void checkMatrixAndInvalidate() {
        KKSimpleDraweeView view = getImageView();
        if (view != null && checkMatrixBounds()) {
            view.invalidate();
        }
    }

    /**
     * Keeps the image inside the view: centred on an axis where it is smaller than the view,
     * otherwise with no gap at its edges.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(matrix);
        KKSimpleDraweeView view = getImageView();
        if (rect == null || view == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0f;
        float deltaY = 0f;
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0f) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0f) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        matrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private void checkMinScale() {
        KKSimpleDraweeView view = getImageView();
        if (view == null || getScale() >= minimumScale) {
            return;
        }
        RectF rect = getDisplayRect();
        if (rect != null) {
            view.post(new AnimatedZoomRunnable(getScale(), minimumScale, rect.centerX(), rect.centerY()));
        }
    }

    private void cancelFling() {
        if (currentFlingRunnable != null) {
            currentFlingRunnable.cancelFling();
            currentFlingRunnable = null;
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        KKSimpleDraweeView view = getImageView();
        if (view == null || scaleDragDetector.isScaleInProgress()) {
            return;
        }
        matrix.postTranslate(dx, dy);
        checkMatrixAndInvalidate();
        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }
        // At an edge the swipe goes on to the parent, which turns the page.
        if (!blockParentIntercept && (scrollEdge == EDGE_BOTH
                || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        } else {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        KKSimpleDraweeView view = getImageView();
        if (view == null) {
            return;
        }
        currentFlingRunnable = new FlingRunnable(view);
        currentFlingRunnable.fling(view.getWidth(), view.getHeight(), (int) velocityX, (int) velocityY);
        view.post(currentFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (getScale() < maximumScale || scaleFactor < 1f) {
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkMatrixAndInvalidate();
        }
    }

    @Override
    public void onScaleEnd() {
        checkMinScale();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        ViewParent parent = v.getParent();
        if (action == MotionEvent.ACTION_DOWN) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            cancelFling();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        boolean wasScaling = scaleDragDetector.isScaleInProgress();
        boolean wasDragging = scaleDragDetector.isDragging();
        boolean handled = scaleDragDetector.handleTouchEvent(event);
        boolean noScale = !wasScaling && !scaleDragDetector.isScaleInProgress();
        boolean noDrag = !wasDragging && !scaleDragDetector.isDragging();
        blockParentIntercept = noScale && noDrag;
        if (gestureDetector.onTouchEvent(event)) {
            handled = true;
        }
        return handled;
    }

    private class AnimatedZoomRunnable implements Runnable {
        private final float focalX;
        private final float focalY;
        private final long startTime;
        private final float zoomStart;
        private final float zoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            this.startTime = System.currentTimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            KKSimpleDraweeView view = getImageView();
            if (view == null) {
                return;
            }
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
            t = zoomInterpolator.getInterpolation(t);
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            onScale(scale / getScale(), focalX, focalY);
            if (t < 1f) {
                view.postOnAnimation(this);
            }
        }
    }

    private class FlingRunnable implements Runnable {
        private final OverScroller scroller;
        private int currentX;
        private int currentY;

        FlingRunnable(View view) {
            scroller = new OverScroller(view.getContext());
        }

        void cancelFling() {
            scroller.forceFinished(true);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX;
            int maxX;
            int minY;
            int maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            KKSimpleDraweeView view = getImageView();
            if (view != null && scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                matrix.postTranslate(currentX - newX, currentY - newY);
                view.invalidate();
                currentX = newX;
                currentY = newY;
                view.postOnAnimation(this);
            }
        }
    }
}
