/*
 * Wraps one scrollable content view in a layout that adds a pull-down header and a pull-up footer,
 * each hosted in a HeaderFooterContainer placed just outside the top or bottom edge.
 * onInterceptTouchEvent takes over a gesture only while the content sits at its top or bottom
 * edge. onTouchEvent then passes the scaled finger distance to moveSpinner on each move and to
 * finishSpinner on release. The header moves through tween Animations that offset its layout and
 * keep mCurrentHeaderTopY in step. The footer and content move through a ValueAnimator that writes
 * mPullUpDistance, which onLayout reads. Callers end a load with setRefreshing(false) or
 * setLoadingMore(false).
 */
package com.cyvetec.library.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyvetec.library.ui.R;

import java.lang.ref.WeakReference;

/**
 * 上拉下拉加载控件
 * 1. 上拉和下拉默认设置都是不生效的
 */
public class KKPullToLoadLayoutOld extends FrameLayout {

    /**
     * Shared by both header tweens and the footer ValueAnimator; a factor of 2 makes the slowdown
     * stronger than the interpolator's default of 1.
     */
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;

    /**
     * Header height is this ratio times the screen width, so a 1080 px wide screen gives
     * (int)(1080 * 0.25866666) = 279 px.
     */
    private static final float DEFAULT_HEADER_VIEW_RATIO = 0.25866666f;
    /**
     * Footer height is this ratio times the screen width, so 1080 px gives (int)(1080 * 0.16) =
     * 172 px, which is also the pull-up trigger distance.
     */
    private static final float DEFAULT_FOOTER_VIEW_RATIO = 0.16f;

    /**
     * 下拉刷新的滑动阻力系数
     */
    private static final float DRAG_RATE = .5f;

    /**
     * 初始的偏移y坐标
     */
    private int mOriginalHeaderTopY;

    /**
     * Found lazily by ensureTarget as the first child that is not a container, or replaced through
     * setTarget; measured to fill the padded area.
     */
    private View mTarget; // the content that gets pulled down
    /**
     * Position of the header container among the children, recomputed in every onMeasure because
     * bringToFront reorders children; -1 when it is not found.
     */
    private int mHeaderViewIndex = -1;

    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;
    /**
     * True only while the header's return-to-start tween runs; both touch handlers refuse to start
     * a drag while it is set.
     */
    private boolean mReturningToStart;
    private final DecelerateInterpolator mDecelerateInterpolator;
    private static final int DEFAULT_HEADER_VIEW_HEIGHT = 92;

    /**
     * Milliseconds for the header tween to the refresh position.
     */
    private static final int ANIMATE_TO_TRIGGER_DURATION = 200;
    public static final int ANIMATE_TO_START_DURATION = 200;
    /**
     * Milliseconds for the header shrink, also reused as the duration of every footer
     * ValueAnimator.
     */
    private static final int SCALE_DOWN_DURATION = 150;

    // Default background for the header and footer
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#F7F9FA");

    /**
     * Bottom margin of the default header's indicator as a fraction of screen width; 1080 px gives
     * 38 px.
     */
    private static final float DEFAULT_INDICATOR_BOTTOM_MARGIN_RATIO = 0.036f;
    /**
     * Side of the square default indicator as a fraction of screen width; 1080 px gives a 51 px
     * square.
     */
    private static final float DEFAULT_INDICATOR_HEIGHT_RATIO = 0.048f;
    /**
     * Pull-down trigger distance as a fraction of screen width: 1080 px gives 129.6. It is
     * compared with the drag after DRAG_RATE, so the finger must travel about 259 px.
     */
    private static final float DEFAULT_SPINNER_VIEW_RATIO = 0.12f;

    private HeaderFooterContainer mHeadViewContainer;
    private HeaderFooterContainer mFooterViewContainer;
    private int mHeaderViewWidth;
    private int mFooterViewWidth;
    private int mHeaderViewHeight;
    private int mFooterViewHeight;
    /**
     * Makes the rest position of the header get set in the first onMeasure only, so a measure pass
     * during a drag does not snap it back.
     */
    private boolean mOriginalTargetOffsetTopCalculated = false;
    /**
     * Decides whether reaching the refresh position calls onLoading; the public setRefreshing
     * passes false, a pull gesture passes true.
     */
    private boolean mNotify;
    /**
     * Start top shared by both header tweens; each animate method sets it before starting, and
     * applyTransformation reads it on every frame.
     */
    private int mFrom;
    /**
     * Y of the last ACTION_DOWN, recorded only in onInterceptTouchEvent; every drag distance in
     * this class is measured from it.
     */
    private float mInitialMotionY;
    /**
     * Current top of the header container; it equals minus the header height at rest and is
     * resynced from getTop after each offset.
     */
    private int mCurrentHeaderTopY;

    /**
     * Compared with the trigger distance in moveSpinner to detect the move that crosses it; reset
     * to -1 on finger down and up.
     */
    private float mLastOverScrollDistance; // 上一次拖动的距离（上拉或者下拉）
    private float mSpinnerFinalOffset;
    /**
     * Set once movement passes the touch slop in a direction that may be pulled; while true,
     * onInterceptTouchEvent returns true and moves are applied.
     */
    private boolean mIsBeingDragged;
    private int mTouchSlop;
    private OnPullListener mOnPullDownListener;
    private OnPullListener mOnPullUpListener;
    private int mFooterViewIndex = -1;

    /**
     * TargetView跟随LayoutView动，为true，内容直接和headerView接壤；为false，内容覆盖在headerView上面
     */
    private boolean targetScrollWithLayout = true;
    private boolean pullRefreshEnable = false;
    private boolean pullLoadMoreEnable = false;
    /**
     * Stays -1 until setHeaderTranslationY is called; resetTargetLayout applies this stored value
     * again after re-laying the header.
     */
    private int mHeaderTranslationY = -1;
    /**
     * Vertical shift of the footer and content during pull-up; zero at rest and negative while
     * pulled, since an upward drag gives a negative distance.
     */
    private int mPullUpDistance = 0;

    public KKPullToLoadLayoutOld(Context context) {
        this(context, null);
    }

    public KKPullToLoadLayoutOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKPullToLoadLayoutOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Minimum finger travel before movement counts as a drag rather than a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // ViewGroups skip onDraw by default; this clears that flag.
        setWillNotDraw(false);
        mDecelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);

        // Sizes come from the full display width, not from this view, so they are known before the
        // first measure.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mHeaderViewWidth = size.x;
        mFooterViewWidth = size.x;
        mHeaderViewHeight = (int) (mHeaderViewWidth * DEFAULT_HEADER_VIEW_RATIO);
        mFooterViewHeight = (int) (mFooterViewWidth * DEFAULT_FOOTER_VIEW_RATIO);
        mSpinnerFinalOffset = mHeaderViewWidth * DEFAULT_SPINNER_VIEW_RATIO;

        // The default header and footer are installed through the same path as custom ones, which
        // also creates the containers.
        DefaultHeader defaultHeader = new DefaultHeader(context, mHeaderViewWidth, mHeaderViewHeight);
        setCustomHeader(context, defaultHeader);

        DefaultFooter defaultFooter = new DefaultFooter(context, mFooterViewWidth, mFooterViewHeight);
        setCustomFooter(context, defaultFooter);

        // The containers are added first, so children added later, such as those inflated from a
        // layout file, come after them; ensureTarget skips the containers by identity.
        addView(mHeadViewContainer);
        addView(mFooterViewContainer);
        // Without this flag getChildDrawingOrder would never be consulted.
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }

    public KKPullToLoadLayoutOld enablePullRefresh(boolean pullRefreshEnable) {
        this.pullRefreshEnable = pullRefreshEnable;
        return this;
    }

    public KKPullToLoadLayoutOld enablePullLoadMore(boolean pullLoadMoreEnable) {
        this.pullLoadMoreEnable = pullLoadMoreEnable;
        return this;
    }

    /**
     * The container's addView removes its previous child first, so each call replaces the header.
     * The new view is stretched to the container's fixed screen-derived size.
     */
    public void setCustomHeader(Context context, View customHeaderView) {
        if (mHeadViewContainer == null) {
            mHeadViewContainer = new HeaderFooterContainer(context);
        }
        mHeadViewContainer.addView(customHeaderView);
    }

    public void setCustomFooter(Context context, View customFooterView) {
        if (mFooterViewContainer == null) {
            mFooterViewContainer = new HeaderFooterContainer(context);
        }
        mFooterViewContainer.addView(customFooterView);
    }

    /**
     * Notify the widget that refresh state has changed. Do not call this when
     * refresh is triggered by a swipe gesture.
     *
     * @param refreshing Whether or not the view should show the refresh indicator.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing) {
            // no change
            return;
        }
        // Public calls never notify, so a refresh started in code does not call onLoading.
        setRefreshing(refreshing, false);
    }


    /**
     * Notify the widget that load more state has changed. Do not call this when
     * refresh is triggered by a swipe gesture.
     *
     * @param loadingMore Whether or not the view should show the refresh indicator.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore) {
            // no change
            return;
        }
        // A negative target slides the footer and content up by the footer height; 0 hides the
        // footer.
        int to = loadingMore ? -mFooterViewHeight : 0;
        ensureTarget();
        // The footer animation's end callback changes mLoadingMore, so isLoadingMore still reports
        // the old value for the 150 ms of the animation.
        animatorFooterToEnd(mPullUpDistance, to);
    }

    private void setRefreshing(boolean refreshing, final boolean notify) {
        mNotify = notify;
        ensureTarget();
        // Set before the tween starts so that mRefreshListener's end callback takes the branch for
        // the new state.
        mRefreshing = refreshing;
        if (mRefreshing) {
            startRefresh();
        } else {
            stopRefresh();
        }
    }

    /**
     * Shows the header at full scale, starts its loading indicator, and tweens it from its current
     * top to the refresh position; onLoading fires when the tween ends, if mNotify is set.
     */
    private void startRefresh() {
        mHeadViewContainer.setVisibility(View.VISIBLE);
        setAnimationProgress(1f);
        ((HeaderFooterBehaviour) mHeadViewContainer).startLoadingAnim();
        animateHeaderOffsetToCorrectPosition(mCurrentHeaderTopY, mRefreshListener);
    }

    /**
     * Stops the indicator and tweens the header back; when mRefreshing is false, mRefreshListener
     * hides the header at the end.
     */
    private void stopRefresh() {
        ((HeaderFooterBehaviour) mHeadViewContainer).stopLoadingAnim();
        animateHeaderOffsetToStartPosition(mCurrentHeaderTopY, mRefreshListener);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    // 设置header的translationY
    public KKPullToLoadLayoutOld setHeaderTranslationY(int translationY) {
        if (mHeadViewContainer == null) return this;
        // Stored so that resetTargetLayout can apply it again after it re-lays the header.
        mHeaderTranslationY = translationY;
        mHeadViewContainer.setTranslationY(translationY);
        return this;
    }

    /**
     * finishSpinner starts a refresh only when this listener is non-null; without it a long pull
     * just springs back.
     */
    public KKPullToLoadLayoutOld setRefreshListener(OnPullListener listener) {
        mOnPullDownListener = listener;
        return this;
    }

    public KKPullToLoadLayoutOld setLoadMoreListener(OnPullListener listener) {
        mOnPullUpListener = listener;
        return this;
    }

    // targetScrollWithLayout的getter和setter
    public boolean isTargetScrollWithLayout() {
        return targetScrollWithLayout;
    }

    /**
     * Read by onLayout: when false the content stays at top 0 and the header slides over it
     * instead of pushing it down.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    /**
     * Attached to the header container by startRefresh and stopRefresh, so it runs at the end of
     * either tween.
     */
    private Animation.AnimationListener mRefreshListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mRefreshing) {
                if (mNotify) {
                    if (mOnPullDownListener != null) {
                        mOnPullDownListener.onLoading();
                    }
                }
            } else {
                // After the return tween, the header is snapped exactly to its rest top, since the
                // interpolated offsets are truncated to ints.
                mHeadViewContainer.setVisibility(View.GONE);
                setHeaderOffsetTopAndBottom(mOriginalHeaderTopY - mCurrentHeaderTopY);
            }
            // Resyncs from the container's real top, whichever branch ran.
            mCurrentHeaderTopY = mHeadViewContainer.getTop();
        }
    };

    /**
     * Places the header at mCurrentHeaderTopY and the footer just below the bottom edge, both
     * shifted by their drag state. Every other child goes below the header's bottom edge, so at
     * rest, with top -279 and height 279, the content starts at 0.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (mTarget == null) {
            ensureTarget();
        }
        if (mTarget == null) {
            return;
        }
        // At the refresh position the header top is -149, so the content starts at -149 + 279 =
        // 130, just below the visible part of the header.
        int childTop = mCurrentHeaderTopY + mHeadViewContainer.getMeasuredHeight();
        if (targetScrollWithLayout == false) {
            childTop = 0;
        }
        int childLeft = 0;
        int childWidth = width;
        int childHeight = height;

        // Every child other than the two containers is given the same padded frame, not only
        // mTarget.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeadViewContainer) {
                int containerWidth = mHeadViewContainer.getMeasuredWidth();
                int containerHeight = mHeadViewContainer.getMeasuredHeight();
                child.layout(width / 2 - containerWidth / 2, mCurrentHeaderTopY, width / 2 + containerWidth / 2, containerHeight + mCurrentHeaderTopY);
            } else if (child == mFooterViewContainer) {
                int containerWidth = mFooterViewContainer.getMeasuredWidth();
                int containerHeight = mFooterViewContainer.getMeasuredHeight();
                // With a height of 1920 and mPullUpDistance -172, the footer spans 1748 to 1920.
                child.layout(width / 2 - containerWidth / 2, height + mPullUpDistance, width / 2 + containerWidth / 2, containerHeight + height + mPullUpDistance);
            } else {
                childLeft = getPaddingLeft();
                // Content shifts by mPullUpDistance as well, so it and the footer move up
                // together.
                int targetTop = childTop + getPaddingTop() + mPullUpDistance;
                childWidth = width - getPaddingLeft() - getPaddingRight();
                childHeight = height - getPaddingTop() - getPaddingBottom();
                child.layout(childLeft, targetTop, childWidth + childLeft, childHeight + targetTop);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured again below with exact specs, replacing the sizes from this
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mTarget == null) {
            ensureTarget();
        }
        if (mTarget == null) {
            return;
        }
        mTarget.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));

        // Containers ignore this view's size and always take the screen-derived sizes from the
        // constructor.
        mHeadViewContainer.measure(MeasureSpec.makeMeasureSpec(mHeaderViewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderViewHeight, MeasureSpec.EXACTLY));

        mFooterViewContainer.measure(MeasureSpec.makeMeasureSpec(mFooterViewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterViewHeight, MeasureSpec.EXACTLY));

        if (!mOriginalTargetOffsetTopCalculated) {
            mOriginalTargetOffsetTopCalculated = true;
            // The rest position is the header's negative height, so it sits just above the top
            // edge: -279 for a 279 px header.
            mCurrentHeaderTopY = mOriginalHeaderTopY = -mHeadViewContainer.getMeasuredHeight();
        }

        // Indices are found again on every pass because bringToFront, called while dragging, moves
        // the containers to the end of the child list.
        mHeaderViewIndex = -1;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == mHeadViewContainer) {
                mHeaderViewIndex = index;
                break;
            }
        }
        mFooterViewIndex = -1;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == mFooterViewContainer) {
                mFooterViewIndex = index;
                break;
            }
        }
    }

    /**
     * Draws the header second to last and the footer last, so both paint over the content. The
     * other children shift down to fill the slots the containers left. With header 0, footer 1 and
     * content 2, index 0 maps to 2, index 1 to the header and index 2 to the footer.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        if (mHeaderViewIndex < 0 && mFooterViewIndex < 0) {
            return index;
        } else if (index == childCount - 2) {
            return mHeaderViewIndex;
        } else if (index == childCount - 1) {
            return mFooterViewIndex;
        }

        int biggerIndex = mFooterViewIndex > mHeaderViewIndex ? mFooterViewIndex : mHeaderViewIndex;
        int smallerIndex = mFooterViewIndex < mHeaderViewIndex ? mFooterViewIndex : mHeaderViewIndex;
        if (index >= smallerIndex && index < biggerIndex - 1) {
            return index + 1;
        } else if (index >= biggerIndex || index == biggerIndex - 1) {
            return index + 2;
        }

        return index;
    }

    /**
     * Scales the whole header container; when the container's isDefault flag is false, progress is
     * forced to 1.
     */
    private void setAnimationProgress(float progress) {
        if (!mHeadViewContainer.isDefault()) {
            progress = 1;
        }
        ViewCompat.setScaleX(mHeadViewContainer, progress);
        ViewCompat.setScaleY(mHeadViewContainer, progress);
    }

    private Animation mScaleDownAnimation;

    /**
     * Shrinks the header from scale 1 to 0 over 150 ms; finishSpinner runs it after a short pull
     * has returned to the start. The Animation is built once and reused.
     */
    private void startScaleDownAnimation(Animation.AnimationListener listener) {
        if (mScaleDownAnimation == null) {
            mScaleDownAnimation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    setAnimationProgress(1 - interpolatedTime);
                }
            };
            mScaleDownAnimation.setDuration(SCALE_DOWN_DURATION);
        }
        // The listener goes on the container, which forwards its own animation start and end
        // callbacks, so it replaces any listener set by an earlier tween.
        mHeadViewContainer.setAnimationListener(listener);
        // Cancels a running tween so that two tweens never offset the header at once.
        mHeadViewContainer.clearAnimation();
        mHeadViewContainer.startAnimation(mScaleDownAnimation);
    }


    /**
     * 确认TargetView是否为空，如果为空初始化TargetView
     */
    private void ensureTarget() {
        // If every child is a container, mTarget stays null and onMeasure and onLayout return
        // early.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(mHeadViewContainer) && !child.equals(mFooterViewContainer)) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    /**
     * 补间动画：回弹到刷新的位置
     */
    private void animateHeaderOffsetToCorrectPosition(int from, Animation.AnimationListener listener) {
        mFrom = from;
        // reset lets the single shared Animation be started again; mFrom must be set first because
        // applyTransformation reads it.
        mAnimateToCorrectPosition.reset();
        mAnimateToCorrectPosition.setDuration(ANIMATE_TO_TRIGGER_DURATION);
        mAnimateToCorrectPosition.setInterpolator(mDecelerateInterpolator);
        mHeadViewContainer.setAnimationListener(listener);
        mHeadViewContainer.clearAnimation();
        mHeadViewContainer.startAnimation(mAnimateToCorrectPosition);
    }

    /**
     * 补间动画：回弹到初始位置
     */
    private void animateHeaderOffsetToStartPosition(int from, Animation.AnimationListener listener) {
        mFrom = from;
        mAnimateHeaderToStartPosition.reset();
        mAnimateHeaderToStartPosition.setDuration(ANIMATE_TO_START_DURATION);
        mAnimateHeaderToStartPosition.setInterpolator(mDecelerateInterpolator);
        // A fresh listener on the Animation itself keeps mReturningToStart in step with this
        // tween, apart from the container listener.
        mAnimateHeaderToStartPosition.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mReturningToStart = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mReturningToStart = false;
            }
        });
        // A null listener leaves the container's previously set listener in place.
        if (listener != null) {
            mHeadViewContainer.setAnimationListener(listener);
        }
        mHeadViewContainer.clearAnimation();
        mHeadViewContainer.startAnimation(mAnimateHeaderToStartPosition);
        // Re-lays the children after the tween's duration so the content returns to its padded
        // top.
        resetTargetLayoutDelay(ANIMATE_TO_START_DURATION);
    }

    // 下拉刷新结束时，不是立即更新，而是等回弹动画结束后更新
    public void resetTargetLayoutDelay(int delayTime) {
        // A Handler built without arguments uses the calling thread's Looper, here the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetTargetLayout();
            }
        }, delayTime);
    }

    /**
     * Puts the content at the padded top-left with its current size, the header fully above the
     * top edge and the footer fully below the bottom edge. It calls layout directly and ignores
     * mCurrentHeaderTopY and mPullUpDistance.
     */
    public void resetTargetLayout() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        View child = mTarget;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childWidth = child.getWidth();
        int childHeight = child.getHeight();
        child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
        int containerWidth = mHeadViewContainer.getMeasuredWidth();
        int containerHeight = mHeadViewContainer.getMeasuredHeight();
        mHeadViewContainer.layout((width / 2 - containerWidth / 2), -containerHeight, (width / 2 + containerWidth / 2), 0);
        int footerContainerWidth = mFooterViewContainer.getMeasuredWidth();
        int footerContainerHeight = mFooterViewContainer.getMeasuredHeight();
        mFooterViewContainer.layout((width / 2 - footerContainerWidth / 2), height, (width / 2 + footerContainerWidth / 2), height + footerContainerHeight);

        setHeaderTranslationY(mHeaderTranslationY);
    }

    /**
     * Moves the header top from mFrom toward the refresh position. From -100 toward -149 at time
     * 0.5, the top becomes -100 + (int)(-24.5) = -124.
     */
    private final Animation mAnimateToCorrectPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int targetTop = 0;
            // With a 129.6 trigger distance and a -279 rest top, (int)(129.6 - 279) = -149.
            int endTarget = (int) (mSpinnerFinalOffset - Math.abs(mOriginalHeaderTopY));
            targetTop = (mFrom + (int) ((endTarget - mFrom) * interpolatedTime));
            // offsetTopAndBottom is relative, so the wanted absolute top is turned into a delta
            // from the current top.
            int offset = targetTop - mHeadViewContainer.getTop();
            setHeaderOffsetTopAndBottom(offset);
        }

        @Override
        public void setAnimationListener(Animation.AnimationListener listener) {
            super.setAnimationListener(listener);
        }
    };

    private final Animation mAnimateHeaderToStartPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            moveHeaderToStart(interpolatedTime);
        }
    };

    /**
     * Interpolates from mFrom to the rest top; from -149 at time 0.5, -149 + (int)(-130 * 0.5) =
     * -214.
     */
    private void moveHeaderToStart(float interpolatedTime) {
        int targetTop = mFrom + (int) ((mOriginalHeaderTopY - mFrom) * interpolatedTime);
        int offset = targetTop - mHeadViewContainer.getTop();
        setHeaderOffsetTopAndBottom(offset);
    }

    private void setHeaderOffsetTopAndBottom(int offset) {
        // Bringing the header to the end of the child list and requesting a layout makes onMeasure
        // recompute the indices that getChildDrawingOrder uses.
        mHeadViewContainer.bringToFront();
        mHeadViewContainer.offsetTopAndBottom(offset);
        // Kept in step here so that onLayout and the next tween start from the real position.
        mCurrentHeaderTopY = mHeadViewContainer.getTop();
    }

    /**
     * Shows the footer and moves it relative to its current top. bringToFront also requests a
     * layout, in which onLayout places the footer and content absolutely from mPullUpDistance.
     */
    private void updateFooterViewPosition() {
        mFooterViewContainer.setVisibility(View.VISIBLE);
        mFooterViewContainer.bringToFront();
        // Below API 19 the parent is also asked to lay out again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mFooterViewContainer.getParent().requestLayout();
        }
        mFooterViewContainer.offsetTopAndBottom(mPullUpDistance);
    }

    /**
     * Animates mPullUpDistance from start to end over 150 ms and moves the footer on each frame. A
     * non-zero end with a listener enters loading; anything else resets. Releasing at -200 with a
     * 172 px footer animates to -172, then calls onLoading.
     */
    private void animatorFooterToEnd(int start, final int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(SCALE_DOWN_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mPullUpDistance = (int) valueAnimator.getAnimatedValue();
                updateFooterViewPosition();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 如果是开始loadmore
                if (end != 0 && mOnPullUpListener != null) {
                    mLoadingMore = true;
                    mOnPullUpListener.onLoading();
                    ((HeaderFooterBehaviour) mFooterViewContainer).startLoadingAnim();
                } else {
                    // The reset path puts all children back at rest, stops the indicator, hides
                    // the footer and clears the flag.
                    resetTargetLayout();
                    ((HeaderFooterBehaviour) mFooterViewContainer).stopLoadingAnim();
                    mFooterViewContainer.setVisibility(View.GONE);
                    mLoadingMore = false;
                }
            }
        });
        valueAnimator.setInterpolator(mDecelerateInterpolator);
        valueAnimator.start();
    }

    /**
     * Return whether the child view of this layout cannot scroll up any further.
     * Override this if the child view is a custom view.
     */
    public boolean isChildScrollToTop() {
        // Also true when the content cannot scroll at all, such as a short list, which makes
        // isChildScrollToBottom false there.
        return !ViewCompat.canScrollVertically(mTarget, -1);
    }

    // 判断子View是否已滚动到底部
    public boolean isChildScrollToBottom() {
        // Content that also counts as at the top is never at the bottom, so pull-down takes
        // precedence and non-scrolling content cannot be pulled up.
        if (isChildScrollToTop()) {
            return false;
        }
        if (mTarget instanceof RecyclerView) {
            RecyclerView recyclerView = ((RecyclerView) mTarget);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The adapter must already be set, since its count is read without a check.
            int totalCount = recyclerView.getAdapter().getItemCount();
            // LinearLayoutManager and its subclasses, such as GridLayoutManager, use the last
            // completely visible position; other managers report false.
            if (layoutManager instanceof LinearLayoutManager && totalCount > 0) {
                int lastPos = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                if (lastPos == totalCount - 1) {
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                //统一用每列最后的View position来和总数-1比较
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // Passing null lets the manager allocate an array with one entry per span.
                int[] pos = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                // The largest of the span values is compared with the last adapter position.
                int lastPos = -1;
                // Spans reporting [10, 11] with 12 items give lastPos 11, which equals 12 - 1, so
                // the list is at the bottom.
                for (int p : pos) {
                    lastPos = Math.max(lastPos, p);
                }
                if (lastPos == totalCount - 1) {
                    return true;
                }
            }
            return false;
        } else if (mTarget instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) mTarget;
            final int count = absListView.getAdapter().getCount();
            final int firstVisiblePosition = absListView.getFirstVisiblePosition();
            // A first item whose top is inside the padding means the list is still at its top.
            if (firstVisiblePosition == 0
                    && absListView.getChildAt(0).getTop() >= absListView.getPaddingTop()) {
                return false;
            }
            int lastPos = absListView.getLastVisiblePosition();
            // lastPos > 0 rules out a one-item list, and count > 0 rules out an empty one.
            if (lastPos > 0 && count > 0 && lastPos == count - 1) {
                return true;
            }
        } else if (mTarget instanceof ScrollView) {
            final ScrollView scrollView = (ScrollView) mTarget;
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            if (view != null) {
                // The last child's bottom minus the visible bottom; 3000 - (1920 + 1080) = 0 means
                // fully scrolled.
                int calculatedBottom = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                if (calculatedBottom == 0) {
                    return true;
                }
            }
        } else if (mTarget instanceof NestedScrollView) {
            final NestedScrollView scrollView = (NestedScrollView) mTarget;
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            if (view != null) {
                // Same rule as for ScrollView: zero means the last child's bottom meets the
                // viewport's bottom.
                int calculatedBottom = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                if (calculatedBottom == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        // Content scrolled to neither edge is left alone; which direction is enabled is checked
        // later, in onTouchEvent.
        if (!isEnabled() || (!pullRefreshEnable && !pullLoadMoreEnable) || mReturningToStart || (!isChildScrollToTop() && !isChildScrollToBottom())) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }
        ensureTarget();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Outside a refresh, each new gesture starts with the header snapped to its rest
                // top.
                if (!isRefreshing()) {
                    setHeaderOffsetTopAndBottom(mOriginalHeaderTopY - mHeadViewContainer.getTop());
                }
                mIsBeingDragged = false;
                final float initialMotionY = ev.getY();
                // A y of exactly -1 ends interception for this event.
                if (initialMotionY == -1) {
                    return false;
                }
                // The only place the start point is recorded, so onTouchEvent's distances depend
                // on this DOWN having been seen here.
                mInitialMotionY = initialMotionY;
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = ev.getY();
                if (y == -1) {
                    return false;
                }
                // Positive when the finger moved down, negative when it moved up.
                final float yDiff = y - mInitialMotionY;
                if (isChildScrollToBottom()) {
                    // 如果footer是loadingMore状态，不能当作
                    if (mLoadingMore && !mIsBeingDragged) {
                        if (yDiff > mTouchSlop) {
                            setLoadingMore(false);
                            return false;
                        }
                        if (yDiff < 0) {
                            return false;
                        }
                    }
                    // An upward move past the slop starts a pull-up; with a slop of 24, moving
                    // from 1500 to 1470 gives -30 and starts it.
                    if (-yDiff > mTouchSlop && !mIsBeingDragged) {
                        mIsBeingDragged = true;
                    }
                } else {
                    // Mirrors the footer case: during a refresh an upward move past the slop
                    // cancels it, and downward moves are not intercepted.
                    if (mRefreshing && !mIsBeingDragged) {
                        if (-yDiff > mTouchSlop) {
                            setRefreshing(false);
                            return false;
                        }
                        if (yDiff > 0) {
                            return false;
                        }
                    }
                    if (yDiff > mTouchSlop && !mIsBeingDragged) {
                        mIsBeingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag ends with the finger, so the next gesture has to pass the slop again.
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);

        if (!isEnabled() || mReturningToStart || (!isChildScrollToTop() && !isChildScrollToBottom())) {
            // Fail fast if we're not in a state where a swipe is possible
            return super.onTouchEvent(event);
        }


        // Only a direction that is enabled is handled; otherwise the FrameLayout default runs.
        if (isChildScrollToBottom() && !pullLoadMoreEnable) {
            return super.onTouchEvent(event);
        } else if (isChildScrollToTop() && !pullRefreshEnable) {
            return super.onTouchEvent(event);
        }

        return handlePullTouchEvent(event, action);
    }

    private boolean handlePullTouchEvent(MotionEvent event, int action) {
        View pullView = mHeadViewContainer;
        // The edge the content is at picks the view that receives the pull callbacks.
        if (isChildScrollToBottom()) {
            pullView = mFooterViewContainer;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                // -1 is within any trigger distance, so moveSpinner treats the first move past the
                // trigger as a crossing.
                mLastOverScrollDistance = -1;
                ((HeaderFooterBehaviour) pullView).onStartPulling();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger going from 500 to 800 gives (800 - 500) * 0.5 = 150.
                final float overScrollTop = (event.getY() - mInitialMotionY) * DRAG_RATE;
                if (mIsBeingDragged) {
                    moveSpinner(overScrollTop);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    final float overScrollDistance = (event.getY() - mInitialMotionY) * DRAG_RATE;
                    mIsBeingDragged = false;
                    finishSpinner(overScrollDistance);
                }
                mLastOverScrollDistance = -1;
                // Returning false after release stops this view from consuming the end of the
                // gesture.
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        return true;
    }

    /**
     * 跟随手指移动动画
     */
    private void moveSpinner(float overScrollTop) {
        // The direction is decided again on every move from the content's scroll state.
        boolean pullDown = !isChildScrollToBottom();
        float originalDragPercent;
        float dragPercentTop;
        if (pullDown) {
            originalDragPercent = overScrollTop / mSpinnerFinalOffset;
            dragPercentTop = originalDragPercent;
        } else {
            // Dividing by the negative footer height turns an upward drag into a positive
            // fraction: -86 / -172 = 0.5.
            originalDragPercent = overScrollTop / -mFooterViewHeight;
            dragPercentTop = originalDragPercent;
        }
        float closePercent = dragPercentTop;
        View pullView = mHeadViewContainer;
        if (!pullDown) {
            pullView = mFooterViewContainer;
        }
        if (pullView.getVisibility() != View.VISIBLE) {
            pullView.setVisibility(View.VISIBLE);
        }

        ViewCompat.setScaleX(pullView, 1f);
        ViewCompat.setScaleY(pullView, 1f);
        // The indicator reaches full size at 1 / 1.2, about 83% of the trigger distance; 0.5
        // becomes 0.6.
        closePercent = closePercent * 1.2f;
        ((HeaderFooterBehaviour) pullView).setIndicateScale(closePercent >= 1f ? 1f : closePercent);

        // True once the drag has reached the trigger distance.
        boolean increase = Math.abs(overScrollTop) < Math.abs(pullDown ? mSpinnerFinalOffset : -mFooterViewHeight) ? false : true;

        // 1：越过触发位置，0：退回触发位置以内，-1：状态不变
        int status = -1;
        if (increase) {
            // 1 means the drag crossed outward, with the last value within the trigger and this
            // one at or past it; 0 means it came back inside; -1 means no crossing. With a trigger
            // of 129.6, going from 120 to 135 gives 1 and from 135 to 120 gives 0.
            status = Math.abs(mLastOverScrollDistance) <= Math.abs(pullDown ? mSpinnerFinalOffset : -mFooterViewHeight) ? 1 : -1;
        } else {
            status = Math.abs(mLastOverScrollDistance) < Math.abs(pullDown ? mSpinnerFinalOffset : -mFooterViewHeight) ? -1 : 0;
        }
        if (status > -1) {
            ((HeaderFooterBehaviour) pullView).onLoadToggle(status == 1 ? true : false);
        }
        if (!pullDown) { // footer
            // The footer follows the drag one to one.
            mPullUpDistance = (int) overScrollTop;
            updateFooterViewPosition();
        } else { // header
            // A finger back above its start leaves the header in place and skips the update of the
            // last distance.
            if (dragPercentTop < 0) {
                return;
            }
            // Header offset is the linear drag, capped at the trigger, plus a tension term for the
            // overshoot. With a 279 px header, a 129.6 trigger and a drag of 200: dragOffset
            // 129.6, slingshotDist 149.4, tension 0.208, extraMove 62.1, so targetY = -279 + 191 =
            // -88.
            float dragPercent = Math.min(1f, Math.abs(dragPercentTop));
            float extraOS = Math.abs(overScrollTop) - mSpinnerFinalOffset;
            float dragOffset = mSpinnerFinalOffset * dragPercent;
            float slingshotDist = Math.abs(mOriginalHeaderTopY + dragOffset);
            // The ratio is capped at 2, so this is at most 0.5 and tensionPercent at most 0.5.
            // extraMove then never exceeds slingshotDist, and with these ratios the header top
            // stops at 0.
            double tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist) / 4;
            float tensionPercent = (float) (tensionSlingshotPercent - Math.pow(tensionSlingshotPercent, 2)) * 2f;
            float extraMove = slingshotDist * tensionPercent * 2;

            int targetY = mOriginalHeaderTopY + (int) (dragOffset + extraMove);
            setHeaderOffsetTopAndBottom(targetY - mCurrentHeaderTopY);
        }
        mLastOverScrollDistance = overScrollTop;
    }

    /**
     * 刷新动作结束后动画
     */
    private void finishSpinner(float overScrollTop) {
        // Direction comes from the scroll state at release, matching the last moveSpinner call.
        boolean pullDown = !isChildScrollToBottom();
        float slingshotDist = pullDown ? mSpinnerFinalOffset : -mFooterViewHeight;

        View pullView = pullDown ? mHeadViewContainer : mFooterViewContainer;
        if (!pullDown) { // footer
            // A release beyond the footer height with a listener set holds the footer open;
            // anything shorter animates it back to 0.
            if (Math.abs(overScrollTop) > mFooterViewHeight && mOnPullUpListener != null) {
                setLoadingMore(true);
            } else {
                animatorFooterToEnd(mPullUpDistance, 0);
            }
        } else { // header
            if (overScrollTop > slingshotDist && mOnPullDownListener != null) {
                if (isRefreshing()) {
                    // Make sure the spinner returns to the refreshing position
                    animateHeaderOffsetToCorrectPosition(mCurrentHeaderTopY, null);
                    return;
                }
                // mRefreshing is false here, since the refreshing case returned above, so a
                // refresh started by a gesture always notifies.
                setRefreshing(true, !mRefreshing);
            } else {
                ((HeaderFooterBehaviour) pullView).onStopPulling();
                mRefreshing = false;
                Animation.AnimationListener listener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startScaleDownAnimation(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                };
                // A short pull tweens the header back to the start, then shrinks it to scale 0;
                // startRefresh and moveSpinner restore scale 1.
                animateHeaderOffsetToStartPosition(mCurrentHeaderTopY, listener);
            }
        }
    }

    /**
     * onLayout still lays out every non-container child, not only this one.
     */
    public void setTarget(View target) {
        mTarget = target;
    }

    /**
     * Callbacks from the layout to the header or footer content: onStartPulling on finger down;
     * setIndicateScale and onLoadToggle during the drag, with true when the trigger is crossed
     * outward; start and stop for loading; onStopPulling after a short pull-down.
     */
    private static interface HeaderFooterBehaviour {
        public void startLoadingAnim();

        public void stopLoadingAnim();

        public void setIndicateScale(float scale);

        public void onLoadToggle(boolean preOrNext);

        public void onStartPulling();

        public void onStopPulling();
    }

    /**
     * Fixed-size frame that holds a single header or footer view and starts hidden. It forwards
     * each behaviour call to that view when the view implements HeaderFooterBehaviour. The view is
     * also held as a child, so the weak reference stays set while the view is attached.
     */
    private static class HeaderFooterContainer extends FrameLayout implements HeaderFooterBehaviour {

        private boolean isDefault;
        private WeakReference<HeaderFooterBehaviour> behaviourWR;
        private Animation.AnimationListener mListener;

        public void setAnimationListener(Animation.AnimationListener listener) {
            mListener = listener;
        }

        /**
         * The framework calls these when an animation started through startAnimation on this view
         * begins and ends, which lets the layout swap one listener per container.
         */
        @Override
        public void onAnimationStart() {
            super.onAnimationStart();
            if (mListener != null) {
                mListener.onAnimationStart(getAnimation());
            }
        }

        @Override
        public void onAnimationEnd() {
            super.onAnimationEnd();
            if (mListener != null) {
                mListener.onAnimationEnd(getAnimation());
            }
        }

        public HeaderFooterContainer(Context context) {
            super(context);
            setVisibility(View.GONE);
        }

        /**
         * Only this overload is overridden; it removes the old child first, and null just empties
         * the container.
         */
        @Override
        public void addView(View child) {
            removeAllViews();
            if (child == null) {
                return;
            }
            if (child instanceof HeaderFooterBehaviour) {
                behaviourWR = new WeakReference<HeaderFooterBehaviour>((HeaderFooterBehaviour) child);
            }
            if (child instanceof DefaultHeaderFooter) {
                isDefault = true;
            }
            // MATCH_PARENT makes the child fill the container's exact screen-derived size.
            child.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            super.addView(child);
        }

        public boolean isDefault() {
            return isDefault;
        }

        @Override
        public void startLoadingAnim() {
            // Every forwarder does nothing when no behaviour child is set or the reference has
            // been cleared.
            if (behaviourWR != null && behaviourWR.get() != null) {
                behaviourWR.get().startLoadingAnim();
            }
        }

        @Override
        public void stopLoadingAnim() {
            if (behaviourWR != null && behaviourWR.get() != null) {
                behaviourWR.get().stopLoadingAnim();
            }
        }

        @Override
        public void setIndicateScale(float scale) {
            if (behaviourWR != null && behaviourWR.get() != null) {
                behaviourWR.get().setIndicateScale(scale);
            }
        }

        @Override
        public void onLoadToggle(boolean preOrNext) {
            if (behaviourWR != null && behaviourWR.get() != null) {
                behaviourWR.get().onLoadToggle(preOrNext);
            }
        }

        @Override
        public void onStartPulling() {
            if (behaviourWR != null && behaviourWR.get() != null) {
                behaviourWR.get().onStartPulling();
            }
        }

        @Override
        public void onStopPulling() {
            if (behaviourWR != null && behaviourWR.get() != null) {
                behaviourWR.get().onStopPulling();
            }
        }
    }

    /**
     * Shows a down arrow before the trigger, an up arrow past it and a loading icon while loading.
     * The indicator is bottom-centred: on a 1080 px screen, a 51 px square with a 38 px bottom
     * margin.
     */
    private static class DefaultHeader extends DefaultHeaderFooter {

        public DefaultHeader(Context context, int headerViewWidth, int headerViewHeight) {
            super(context, headerViewWidth, headerViewHeight);
        }

        @Override
        protected int getIndicatePreToggleImageResource() {
            return R.drawable.ic_drop_down_dermas_arraw_down;
        }

        @Override
        protected int getIndicateToggledImageResource() {
            return R.drawable.ic_drop_down_dermas_arraw_up;
        }

        @Override
        protected int getIndicateLoadingImageResource() {
            return R.drawable.ic_drop_down_dermas_refreshing;
        }

        @Override
        protected LayoutParams getIndicateLayoutParams(int headerViewWidth) {
            int imageIndicateWidth = (int) (headerViewWidth * DEFAULT_INDICATOR_HEIGHT_RATIO);
            LayoutParams lp = new LayoutParams(imageIndicateWidth, imageIndicateWidth, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = (int) (DEFAULT_INDICATOR_BOTTOM_MARGIN_RATIO * headerViewWidth);
            return lp;
        }
    }

    /**
     * Uses the header's arrows in reverse order, with the indicator centred in the footer.
     */
    private static class DefaultFooter extends DefaultHeaderFooter {

        public DefaultFooter(Context context, int headerViewWidth, int headerViewHeight) {
            super(context, headerViewWidth, headerViewHeight);
        }

        @Override
        protected int getIndicatePreToggleImageResource() {
            return R.drawable.ic_drop_down_dermas_arraw_up;
        }

        @Override
        protected int getIndicateToggledImageResource() {
            return R.drawable.ic_drop_down_dermas_arraw_down;
        }

        @Override
        protected int getIndicateLoadingImageResource() {
            return R.drawable.ic_drop_down_dermas_refreshing;
        }

        @Override
        protected LayoutParams getIndicateLayoutParams(int headerViewWidth) {
            int imageIndicateWidth = (int) (headerViewWidth * DEFAULT_INDICATOR_HEIGHT_RATIO);
            return new LayoutParams(imageIndicateWidth, imageIndicateWidth, Gravity.CENTER);
        }
    }

    /**
     * Base for the default header and footer, with one ImageView indicator whose drawables and
     * layout params come from the subclass. The abstract getters are called from this constructor,
     * so implementations must not rely on subclass fields.
     */
    public static abstract class DefaultHeaderFooter extends FrameLayout implements HeaderFooterBehaviour {

        private ImageView mIvIndicate;
        private ObjectAnimator mRotationAnimator;

        public DefaultHeaderFooter(Context context, int headerViewWidth, int headerViewHeight) {
            super(context);
            mIvIndicate = new ImageView(context);
            mIvIndicate.setImageResource(getIndicatePreToggleImageResource());

            LayoutParams layoutParams = getIndicateLayoutParams(headerViewWidth);
            // With null params the indicator is never added to this view.
            if (layoutParams != null) {
                mIvIndicate.setVisibility(View.VISIBLE);
                addView(mIvIndicate, layoutParams);
            }

            // Spins the indicator a full turn every second, at constant speed, until stopped.
            mRotationAnimator = ObjectAnimator.ofFloat(mIvIndicate, "rotation", 0, 359);
            mRotationAnimator.setDuration(1000);
            mRotationAnimator.setInterpolator(new LinearInterpolator());
            mRotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mRotationAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The loading drawable is shown whenever the spin starts.
                    mIvIndicate.setImageResource(getIndicateLoadingImageResource());
                }
            });
            setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
        }

        protected abstract int getIndicatePreToggleImageResource();

        protected abstract int getIndicateToggledImageResource();

        protected abstract int getIndicateLoadingImageResource();

        protected abstract LayoutParams getIndicateLayoutParams(int headerViewWidth);

        public void setIndicateImageResource(int resId) {
            mIvIndicate.setImageResource(resId);
        }

        @Override
        public void startLoadingAnim() {
            if (mIvIndicate != null) {
                // Cancels any flip from onLoadToggle and resets the rotation, so the spin starts
                // from 0.
                mIvIndicate.animate().cancel();
                mIvIndicate.setRotation(0);
                mIvIndicate.setImageResource(getIndicateLoadingImageResource());
                if (mIvIndicate.getVisibility() != View.VISIBLE) {
                    mIvIndicate.setVisibility(View.VISIBLE);
                }
                // Cancelling first makes start restart the spin when it is already running.
                mRotationAnimator.cancel();
                mRotationAnimator.start();
            }
        }

        @Override
        public void stopLoadingAnim() {
            if (mIvIndicate != null) {
                // Hides the indicator and restores the first drawable for the next pull.
                mIvIndicate.setVisibility(View.INVISIBLE);
                mRotationAnimator.end();
                mIvIndicate.setImageResource(getIndicatePreToggleImageResource());
            }
        }

        @Override
        public void setIndicateScale(float scale) {
            if (mIvIndicate == null) {
                return;
            }
            if (mIvIndicate.getVisibility() != View.VISIBLE) {
                mIvIndicate.setVisibility(View.VISIBLE);
            }
            // Grows the indicator with the drag; moveSpinner passes a value capped at 1.
            ViewCompat.setScaleX(mIvIndicate, scale);
            ViewCompat.setScaleY(mIvIndicate, scale);
        }

        @Override
        public void onLoadToggle(boolean preOrNext) {
            if (mIvIndicate == null) {
                return;
            }
            // true selects the drawable for past the trigger, false the one for before it.
            final int res = preOrNext ? getIndicateToggledImageResource() : getIndicatePreToggleImageResource();
            if (mIvIndicate.getVisibility() != View.VISIBLE) {
                mIvIndicate.setVisibility(View.VISIBLE);
            }
            // Rotates the arrow 180° over 300 ms, then swaps the drawable and clears the rotation,
            // so the flipped arrow stays shown.
            mIvIndicate.animate().rotation(180).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIvIndicate.setImageResource(res);
                    mIvIndicate.setRotation(0);
                }
            }).start();
        }

        @Override
        public void onStartPulling() {
            // Each new pull starts from the first drawable.
            setIndicateImageResource(getIndicatePreToggleImageResource());
        }

        @Override
        public void onStopPulling() {
            setIndicateImageResource(getIndicatePreToggleImageResource());
        }
    }

    /**
     * onLoading is called after a refresh gesture's header tween ends, or when the footer reaches
     * its open position; the caller then ends the load with setRefreshing(false) or
     * setLoadingMore(false).
     */
    public static interface OnPullListener {
        public void onLoading();
    }
}
