// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a layout whose content can be pulled
// down to refresh through its header and pulled up (or scrolled to the end) to load more through its footer.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;

import com.scwang.smartrefresh.layout.api.RefreshContent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Unlike SmartRefreshLayout, which also acts as a nested scrolling parent, this stub moves its
 * header and footer only from its own touch events and its scroll watcher.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    protected RefreshState mState = RefreshState.None;
    /** Offset of the content: positive while the header shows, negative while the footer shows. */
    protected int mSpinner;
    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected float mHeaderMaxDragRate = 2.5f;
    protected float mFooterMaxDragRate = 2.5f;
    protected float mHeaderTriggerRate = 1f;
    protected float mFooterTriggerRate = 1f;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableScrollContentWhenRefreshed = true;
    protected boolean mFooterNoMoreData = false;
    protected int mReboundDuration = 300;
    protected Interpolator mReboundInterpolator = new DecelerateInterpolator();
    protected ValueAnimator reboundAnimator;
    protected long mLastOpenTime;
    protected float mLastTouchX;
    protected float mLastTouchY;
    protected Handler mHandler;
    protected RefreshInternal mRefreshHeader;
    protected RefreshInternal mRefreshFooter;
    protected RefreshContent mRefreshContent;
    protected RefreshKernel mKernel = new Kernel();
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;

    private View mContentView;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mIsBeingDragged;
    private int mDragSign;
    private int mInitializedHeaderHeight = -1;
    private int mInitializedFooterHeight = -1;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            autoLoadMoreIfAtEnd();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHandler = new Handler(Looper.getMainLooper());
        mHeaderHeight = DensityUtil.dp2px(100);
        mFooterHeight = DensityUtil.dp2px(60);
        setClipToPadding(false);
    }

    // <editor-fold desc="children">

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                mEnableLoadMore = true;
            } else if (mContentView == null) {
                setContent(child);
            }
        }
    }

    private void setContent(View content) {
        mContentView = content;
        mRefreshContent = new Content(content);
    }

    private View findContent() {
        if (mContentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isHeaderOrFooter(child)) {
                    setContent(child);
                    break;
                }
            }
        }
        return mContentView;
    }

    private boolean isHeaderOrFooter(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        mInitializedHeaderHeight = -1;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mInitializedFooterHeight = -1;
        if (footer != null) {
            footer.setNoMoreData(mFooterNoMoreData);
            addView(footer.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public RefreshState getState() {
        return mState;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    public SmartRefreshLayout setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
        return this;
    }

    public SmartRefreshLayout setFooterTriggerRate(float rate) {
        mFooterTriggerRate = rate;
        return this;
    }

    /** Footer height in dp. */
    public SmartRefreshLayout setFooterHeight(float heightDp) {
        mFooterHeight = (int) DensityUtil.dp2px(heightDp);
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    /** Marks whether all data is loaded; while it is, no more loading starts. */
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter instanceof RefreshFooter) {
            ((RefreshFooter) mRefreshFooter).setNoMoreData(noMoreData);
        }
        return this;
    }

    // </editor-fold>

    // <editor-fold desc="measure and layout">

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = findContent();
        int innerWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                mHeaderHeight = measureEdge(child, innerWidthSpec, mHeaderHeight);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                mFooterHeight = measureEdge(child, innerWidthSpec, mFooterHeight);
            } else if (child == content) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
            height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        notifyInitialized();
    }

    /** Measures a header or footer at the full width; its height comes from its params, else its content, else [fallback]. */
    private int measureEdge(View child, int widthSpec, int fallback) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int edge = fallback;
        if (lp != null && lp.height > 0) {
            edge = lp.height;
        } else if (lp != null && lp.height == LayoutParams.WRAP_CONTENT) {
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (child.getMeasuredHeight() > 0) edge = child.getMeasuredHeight();
        }
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY));
        return edge;
    }

    private void notifyInitialized() {
        if (mRefreshHeader != null && mInitializedHeaderHeight != mHeaderHeight) {
            mInitializedHeaderHeight = mHeaderHeight;
            mRefreshHeader.onInitialized(mKernel, mHeaderHeight, (int) (mHeaderMaxDragRate * mHeaderHeight));
        }
        if (mRefreshFooter != null && mInitializedFooterHeight != mFooterHeight) {
            mInitializedFooterHeight = mFooterHeight;
            mRefreshFooter.onInitialized(mKernel, mFooterHeight, (int) (mFooterMaxDragRate * mFooterHeight));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = findContent();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
            contentBottom = ct + content.getMeasuredHeight() + lp.bottomMargin;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content || child.getVisibility() == GONE) continue;
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - mHeaderHeight, left + child.getMeasuredWidth(), top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.layout(left, contentBottom, left + child.getMeasuredWidth(), contentBottom + mFooterHeight);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
        }
        applySpinner();
    }

    private void applySpinner() {
        View content = findContent();
        if (content != null) content.setTranslationY(mSpinner);
        if (mRefreshHeader != null) mRefreshHeader.getView().setTranslationY(mSpinner);
        if (mRefreshFooter != null) mRefreshFooter.getView().setTranslationY(mSpinner);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
            reboundAnimator = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Reads only width, height and margins; SmartRefreshLayout's own layout params also read a
     * background color and a spinner style.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // </editor-fold>

    // <editor-fold desc="touch">

    private boolean canPullDown() {
        View content = findContent();
        return mEnableRefresh && mRefreshHeader != null && mState == RefreshState.None
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View content = findContent();
        return mEnableLoadMore && mRefreshFooter != null && !mFooterNoMoreData && mState == RefreshState.None
                && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    private void startDragIfPulled(float y) {
        float dy = y - mDownY;
        if (dy > mTouchSlop && canPullDown()) {
            mDragSign = 1;
        } else if (dy < -mTouchSlop && canPullUp()) {
            mDragSign = -1;
        } else {
            return;
        }
        mIsBeingDragged = true;
        mDownY = y;
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
            reboundAnimator = null;
        }
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mLastTouchX = ev.getX();
        mLastTouchY = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(ev.getY());
                    return mIsBeingDragged;
                }
                float dy = (ev.getY() - mDownY) * mDragSign;
                int max = mDragSign > 0 ? (int) (mHeaderHeight * mHeaderMaxDragRate) : (int) (mFooterHeight * mFooterMaxDragRate);
                // Half the finger's travel, capped at the max drag; SmartRefreshLayout itself
                // damps the pull more the further it goes.
                int pulled = (int) Math.min(Math.max(0f, dy * 0.5f), max);
                mKernel.moveSpinner(pulled * mDragSign, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    overSpinner();
                    return true;
                }
                return false;
            default:
                return mIsBeingDragged;
        }
    }

    /** After a drag: start refreshing or loading when pulled far enough, else spring back. */
    protected void overSpinner() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setStateRefreshing();
        } else if (mState == RefreshState.ReleaseToLoad) {
            setStateLoading();
        } else if (mState == RefreshState.Refreshing) {
            mKernel.animSpinner(mHeaderHeight);
        } else if (mState == RefreshState.Loading) {
            mKernel.animSpinner(-mFooterHeight);
        } else if (mSpinner != 0) {
            mKernel.animSpinner(0);
        } else {
            resetStatus();
        }
    }

    private void autoLoadMoreIfAtEnd() {
        View content = findContent();
        if (mEnableAutoLoadMore && content != null && content.canScrollVertically(-1)
                && !content.canScrollVertically(1) && canPullUp()) {
            setStateLoading();
        }
    }

    // </editor-fold>

    // <editor-fold desc="state">

    protected void notifyStateChanged(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, oldState, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, oldState, state);
    }

    protected void resetStatus() {
        if (mState != RefreshState.None && mSpinner == 0) {
            notifyStateChanged(RefreshState.None);
        }
    }

    /** Opens the header to its height and starts refreshing. */
    protected void setStateRefreshing() {
        AnimatorListenerAdapter refreshing = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLastOpenTime = System.currentTimeMillis();
                notifyStateChanged(RefreshState.Refreshing);
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else if (mOnMultiPurposeListener == null) {
                    finishRefresh(3000);
                }
                int maxDrag = (int) (mHeaderMaxDragRate * mHeaderHeight);
                if (mRefreshHeader != null) {
                    mRefreshHeader.onStartAnimator(SmartRefreshLayout.this, mHeaderHeight, maxDrag);
                }
                if (mOnMultiPurposeListener != null && mRefreshHeader instanceof RefreshHeader) {
                    mOnMultiPurposeListener.onRefresh(SmartRefreshLayout.this);
                    mOnMultiPurposeListener.onHeaderStartAnimator((RefreshHeader) mRefreshHeader, mHeaderHeight, maxDrag);
                }
            }
        };
        notifyStateChanged(RefreshState.RefreshReleased);
        ValueAnimator animator = mKernel.animSpinner(mHeaderHeight);
        int maxDrag = (int) (mHeaderMaxDragRate * mHeaderHeight);
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, mHeaderHeight, maxDrag);
        }
        if (mOnMultiPurposeListener != null && mRefreshHeader instanceof RefreshHeader) {
            mOnMultiPurposeListener.onHeaderReleased((RefreshHeader) mRefreshHeader, mHeaderHeight, maxDrag);
        }
        if (animator != null) {
            animator.addListener(refreshing);
        } else {
            refreshing.onAnimationEnd(null);
        }
    }

    /** Opens the footer to its height and starts loading more. */
    protected void setStateLoading() {
        AnimatorListenerAdapter loading = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLastOpenTime = System.currentTimeMillis();
                notifyStateChanged(RefreshState.Loading);
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                } else if (mOnMultiPurposeListener == null) {
                    finishLoadMore(2000);
                }
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onLoadMore(SmartRefreshLayout.this);
                }
                if (mRefreshFooter != null) {
                    mRefreshFooter.onStartAnimator(SmartRefreshLayout.this, mFooterHeight, (int) (mFooterMaxDragRate * mFooterHeight));
                }
            }
        };
        notifyStateChanged(RefreshState.LoadReleased);
        ValueAnimator animator = mKernel.animSpinner(-mFooterHeight);
        if (mRefreshFooter != null) {
            mRefreshFooter.onReleased(this, mFooterHeight, (int) (mFooterMaxDragRate * mFooterHeight));
        }
        if (animator != null) {
            animator.addListener(loading);
        } else {
            loading.onAnimationEnd(null);
        }
    }

    public boolean autoRefresh() {
        return autoRefresh(0, mReboundDuration, 1f);
    }

    /** After {@code delay} ms, pulls the header down to {@code dragRate} of its height over {@code duration} ms and refreshes. */
    public boolean autoRefresh(int delay, final int duration, final float dragRate) {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        if (reboundAnimator != null) reboundAnimator.cancel();
        Runnable pull = new Runnable() {
            @Override
            public void run() {
                reboundAnimator = ValueAnimator.ofInt(mSpinner, (int) (mHeaderHeight * dragRate));
                reboundAnimator.setDuration(duration);
                reboundAnimator.setInterpolator(new DecelerateInterpolator());
                reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mKernel.moveSpinner((Integer) animation.getAnimatedValue(), true);
                    }
                });
                reboundAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        reboundAnimator = null;
                        setStateRefreshing();
                    }
                });
                reboundAnimator.start();
            }
        };
        if (delay > 0) {
            mHandler.postDelayed(pull, delay);
        } else {
            pull.run();
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        long passed = System.currentTimeMillis() - mLastOpenTime;
        return finishRefresh((int) Math.min(Math.max(0, 300 - passed), 300), true);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        long passed = System.currentTimeMillis() - mLastOpenTime;
        return finishRefresh(success ? (int) Math.min(Math.max(0, 300 - passed), 300) : 0, success);
    }

    /** After {@code delayed} ms, lets the header finish and closes it. */
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing || mRefreshHeader == null) return;
                int startDelay = mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                notifyStateChanged(RefreshState.RefreshFinish);
                if (mSpinner == 0) {
                    resetStatus();
                } else {
                    animSpinner(0, startDelay, mReboundInterpolator, mReboundDuration);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        long passed = System.currentTimeMillis() - mLastOpenTime;
        return finishLoadMore((int) Math.min(Math.max(0, 300 - passed), 300), true, mFooterNoMoreData);
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, mFooterNoMoreData);
    }

    /** After {@code delayed} ms, lets the footer finish and closes it, scrolling the content to what was loaded. */
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading || mRefreshFooter == null) return;
                int startDelay = mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                notifyStateChanged(RefreshState.LoadFinish);
                setNoMoreData(noMoreData);
                if (mSpinner == 0) {
                    resetStatus();
                    return;
                }
                ValueAnimator.AnimatorUpdateListener scroll = success && mRefreshContent != null ? mRefreshContent.scrollContentWhenFinished(mSpinner) : null;
                ValueAnimator animator = animSpinner(0, startDelay, mReboundInterpolator, mReboundDuration);
                if (animator != null && scroll != null) animator.addUpdateListener(scroll);
            }
        }, Math.max(0, delayed));
        return this;
    }

    /** Animates the spinner to {@code endSpinner}; at 0 the layout goes back to its idle state. */
    protected ValueAnimator animSpinner(final int endSpinner, int startDelay, Interpolator interpolator, int duration) {
        if (mSpinner == endSpinner) return null;
        if (reboundAnimator != null) reboundAnimator.cancel();
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, endSpinner);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mKernel.moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (reboundAnimator == animator) reboundAnimator = null;
                if (endSpinner == 0 && mState != RefreshState.Refreshing && mState != RefreshState.Loading) {
                    resetStatus();
                }
            }
        });
        reboundAnimator = animator;
        animator.start();
        return animator;
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        if (mSpinner == spinner) return;
        mSpinner = spinner;
        applySpinner();
        if (isDragging) {
            if (spinner > 0 && mRefreshHeader != null && isPullingState()) {
                notifyStateChanged(spinner >= mHeaderHeight * mHeaderTriggerRate ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (spinner < 0 && mRefreshFooter != null && isPullingState()) {
                notifyStateChanged(-spinner >= mFooterHeight * mFooterTriggerRate ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
        if (spinner >= 0 && mRefreshHeader != null) {
            int maxDrag = (int) (mHeaderMaxDragRate * mHeaderHeight);
            float percent = mHeaderHeight == 0 ? 0f : spinner * 1f / mHeaderHeight;
            mRefreshHeader.onMoving(isDragging, percent, spinner, mHeaderHeight, maxDrag);
            if (mOnMultiPurposeListener != null && mRefreshHeader instanceof RefreshHeader) {
                mOnMultiPurposeListener.onHeaderMoving((RefreshHeader) mRefreshHeader, isDragging, percent, spinner, mHeaderHeight, maxDrag);
            }
        }
        if (spinner <= 0 && mRefreshFooter != null) {
            int maxDrag = (int) (mFooterMaxDragRate * mFooterHeight);
            float percent = mFooterHeight == 0 ? 0f : -spinner * 1f / mFooterHeight;
            mRefreshFooter.onMoving(isDragging, percent, -spinner, mFooterHeight, maxDrag);
            if (mOnMultiPurposeListener != null && mRefreshFooter instanceof RefreshFooter) {
                mOnMultiPurposeListener.onFooterMoving((RefreshFooter) mRefreshFooter, isDragging, percent, -spinner, mFooterHeight, maxDrag);
            }
        }
    }

    private boolean isPullingState() {
        return mState == RefreshState.None || mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh
                || mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad;
    }

    private class Kernel implements RefreshKernel {
        @Override
        public RefreshKernel moveSpinner(int spinner, boolean isDragging) {
            SmartRefreshLayout.this.moveSpinner(spinner, isDragging);
            return this;
        }

        @Override
        public ValueAnimator animSpinner(int endSpinner) {
            return SmartRefreshLayout.this.animSpinner(endSpinner, 0, mReboundInterpolator, mReboundDuration);
        }
    }

    private static class Content implements RefreshContent {
        private final View view;

        Content(View view) {
            this.view = view;
        }

        @Override
        public ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner) {
            if (spinner >= 0 || !view.canScrollVertically(1) && !view.canScrollVertically(-1)) return null;
            return new ValueAnimator.AnimatorUpdateListener() {
                private int last = 0;
                private boolean started;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    if (!started) {
                        started = true;
                        last = value;
                        return;
                    }
                    int dy = value - last;
                    last = value;
                    if (view instanceof AbsListView) {
                        ((AbsListView) view).scrollListBy(dy);
                    } else {
                        view.scrollBy(0, dy);
                    }
                }
            };
        }
    }

    // </editor-fold>
}
