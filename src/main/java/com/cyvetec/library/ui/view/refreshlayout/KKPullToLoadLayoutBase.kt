/*
 * Extends SmartRefreshLayout to track whether the current refresh was started in code, to end a
 * refresh without checking the state, and to hold off auto load-more while a finger is down.
 * autoRefresh animates the spinner down to dragRate times the header height. It then calls
 * setStateRefreshing(false), which animates the spinner to headerEndRate times the header height.
 * When that animation ends, or at once if there is no animator, it switches to Refreshing and
 * calls the listeners. notifyStateChanged is the one hook that clears the auto-refresh flag and
 * records the previous state, which isAutoRefreshing() reads.
 */
package com.cyvetec.library.ui.view.refreshlayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import com.cyvetec.library.base.utils.LogUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * 下拉刷新和上拉加载更多的基础布局
 */
abstract class KKPullToLoadLayoutBase @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SmartRefreshLayout(context, attrs, defStyleAttr) {
    /**
     * Set by autoRefresh and setAutoRefreshing, and cleared in notifyStateChanged whenever the
     * state moves to RefreshFinish or None.
     */
    private var isAutoRefreshing = false
    /**
     * Runnable that starts the auto-refresh animation, kept so forceFinishRefresh can remove it
     * from mHandler before it runs.
     */
    private var refreshRunnable: Runnable? = null
    /**
     * Animator that moves the spinner to its refreshing position, kept so forceFinishRefresh can
     * detach its listeners and cancel it.
     */
    private var refreshSpinnerAnimator: Animator? = null
    /**
     * Multiplier on mHeaderHeight for where the spinner rests while refreshing; with a 100 px
     * header and 1.5, the header stays 150 px open.
     */
    protected var headerEndRate = 1f

    fun setAutoRefreshing(isAutoRefreshing: Boolean) {
        this.isAutoRefreshing = isAutoRefreshing
    }

    fun isAutoRefreshing(): Boolean {
        // While Refreshing, a user release has passed through RefreshReleased just before, so any
        // other previous state counts as automatic; outside Refreshing the stored flag is
        // returned.
        return if (mState == RefreshState.Refreshing) mLastState != RefreshState.RefreshReleased else isAutoRefreshing
    }

    /**
     * State held just before the latest transition, written in notifyStateChanged.
     */
    private var mLastState = RefreshState.None
    /**
     * 延迟[delay]毫秒后以动画方式下拉到刷新位置,动画结束后进入刷新状态
     */
    override fun autoRefresh(delay: Int, duration: Int, dragRate: Float): Boolean {
        // Only starts from the idle state with refresh enabled; otherwise returns false and
        // changes nothing.
        if (mState == RefreshState.None && isEnableRefresh) {
            isAutoRefreshing = true
            if (reboundAnimator != null) {
                reboundAnimator!!.cancel()
            }
            // The animator is built inside the runnable, so it starts from the value mSpinner has
            // when the runnable runs, after any delay.
            refreshRunnable = Runnable {
                // With a 100 px header and dragRate 1.2, the spinner animates from its current
                // value to 120 px.
                reboundAnimator = ValueAnimator.ofInt(mSpinner, (mHeaderHeight * dragRate).toInt())
                reboundAnimator.setDuration(duration.toLong())
                reboundAnimator.setInterpolator(DecelerateInterpolator())
                reboundAnimator.addUpdateListener { animation -> mKernel.moveSpinner(animation.animatedValue as Int, true) }
                reboundAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        mLastTouchX = (measuredWidth / 2).toFloat()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        reboundAnimator = null
                        // Passing false skips the RefreshReleased notification, which is what
                        // makes isAutoRefreshing() report true once Refreshing is reached.
                        setStateRefreshing(false)
                    }
                })
                reboundAnimator.start()
            }
            if (delay > 0) {
                if (mHandler != null) {
                    mHandler!!.postDelayed(refreshRunnable!!, delay.toLong())
                }
            } else {
                refreshRunnable!!.run()
            }
            return true
        }
        return false
    }

    /**
     * 强制结束刷新,类似[.finishRefresh],差别在于强制结束逻辑不会判断当前是否在Loading状态,根据参数的[success]结束刷新动画
     */
    protected fun forceFinishRefresh(success: Boolean) {
        // Drops a pending delayed auto-refresh so it cannot start pulling again after the refresh
        // has been finished.
        if (refreshRunnable != null) {
            if (mHandler != null) {
                mHandler!!.removeCallbacks(refreshRunnable!!)
            }
            refreshRunnable = null
        }

        //分别取消刷新两个动画器
        if (refreshSpinnerAnimator != null) {
            // Listeners go first because Animator.cancel also fires onAnimationEnd, which would
            // otherwise enter Refreshing and call onRefresh.
            refreshSpinnerAnimator!!.removeAllListeners()
        }
        if (refreshSpinnerAnimator != null) {
            refreshSpinnerAnimator!!.cancel()
        }
        if (reboundAnimator != null) {
            reboundAnimator!!.cancel()
        }
        // The header's returned value is used as the start delay of the retract animation below.
        var delayed = mRefreshHeader.onFinish(this, success)
        notifyStateChanged(RefreshState.RefreshFinish)

        // Branches on the spinner position: open on the header side, negative on the footer side,
        // or already closed, where nothing animates, so the spinner is set to 0 and the status
        // reset directly.
        if (mSpinner > 0) {
            var updateListener: ValueAnimator.AnimatorUpdateListener? = null
            val animator = animSpinner(0, delayed, mReboundInterpolator, mReboundDuration)
            // The content scroll listener is attached to the retract animator only when
            // mEnableScrollContentWhenRefreshed is set, so the content moves with it.
            if (mEnableScrollContentWhenRefreshed) {updateListener = mRefreshContent.scrollContentWhenFinished(mSpinner)}
            if (animator != null && updateListener != null) {animator.addUpdateListener(updateListener)}
        } else if (mSpinner < 0) {
            animSpinner(0, delayed, mReboundInterpolator, mReboundDuration)
        } else {
            mKernel.moveSpinner(0, false)
            resetStatus()
        }
    }

    override fun finishLoadMore(): SmartRefreshLayout {
        //最少也需要展示300毫秒
        val delay: Int = Math.max(0, 300 - (System.currentTimeMillis() - mLastOpenTime).toInt())
        // Keeps the delay at most 300 ms even if the elapsed time comes out negative.
        val durationDelay: Int = Math.min(delay, 300)
        return finishLoadMore(durationDelay, true, mFooterNoMoreData)
    }

    /**
     * Caller's setting, kept apart because dispatchTouchEvent changes the superclass value for the
     * length of each touch.
     */
    private var enableAutoLoadMore = true
    final override fun setEnableAutoLoadMore(enabled: Boolean): SmartRefreshLayout {
        // Stored before passing it on, so the next ACTION_UP or ACTION_CANCEL restores this value.
        enableAutoLoadMore = enabled
        return super.setEnableAutoLoadMore(enabled)
    }

    final override fun setHeaderMaxDragRate(rate: Float): SmartRefreshLayout {
        return super.setHeaderMaxDragRate(rate)
    }

    final override fun setHeaderTriggerRate(rate: Float): SmartRefreshLayout {
        return super.setHeaderTriggerRate(rate)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            // Auto load-more stays off while a finger is down and returns to the caller's setting
            // on release or cancel.
            MotionEvent.ACTION_DOWN -> super.setEnableAutoLoadMore(false)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> super.setEnableAutoLoadMore(enableAutoLoadMore)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun notifyStateChanged(newState: RefreshState?) {
        LogUtils.trace("KKPullToLoadLayout", "onStateChanged oldState = " + mState + " newState = " + newState)
        when (newState) {
            RefreshState.RefreshFinish -> isAutoRefreshing = false
            RefreshState.None -> isAutoRefreshing = false
            else -> {}
        }
        // Read before super.notifyStateChanged, while mState still holds the old state.
        mLastState = mState
        super.notifyStateChanged(newState)
    }

    override fun setStateRefreshing() {
        setStateRefreshing(true)
    }

    /**
     * notify is true on the release path through setStateRefreshing(), which first announces
     * RefreshReleased; autoRefresh passes false and goes straight to the animation.
     */
    internal fun setStateRefreshing(notify: Boolean) {
        val refreshingAction = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                refreshSpinnerAnimator = null
                // mLastOpenTime is the start point for finishLoadMore's minimum display delay.
                mLastOpenTime = System.currentTimeMillis() // 从现在开始，记录时间
                notifyStateChanged(RefreshState.Refreshing) // 更新状态

                if (mRefreshListener != null) {
                    mRefreshListener!!.onRefresh(this@KKPullToLoadLayoutBase)
                } else if (mOnMultiPurposeListener == null) {
                    // With neither listener set, the refresh finishes itself after 3000 ms.
                    finishRefresh(3000) // 如果没有设置监听器的话，自动完成刷新
                }
                // 动画
                if (mRefreshHeader != null) {
                    mRefreshHeader.onStartAnimator(this@KKPullToLoadLayoutBase, mHeaderHeight, (mHeaderMaxDragRate * mHeaderHeight).toInt()) // 启动动画
                }
                if (mOnMultiPurposeListener != null && mRefreshHeader is RefreshHeader) {
                    mOnMultiPurposeListener!!.onRefresh(this@KKPullToLoadLayoutBase)
                    mOnMultiPurposeListener!!.onHeaderStartAnimator(mRefreshHeader as RefreshHeader, mHeaderHeight, (mHeaderMaxDragRate * mHeaderHeight).toInt())
                }
            }
        }
        if (notify) {
            notifyStateChanged(RefreshState.RefreshReleased)
        }
        // Animates to headerEndRate times mHeaderHeight; a null result means the end action is run
        // by hand further down.
        val refreshSpinnerAnimator = mKernel.animSpinner((mHeaderHeight * headerEndRate).toInt())
        this.refreshSpinnerAnimator = refreshSpinnerAnimator
        if (refreshSpinnerAnimator != null) {
            refreshSpinnerAnimator.addListener(refreshingAction)
        }

        // 动画
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, mHeaderHeight, (mHeaderMaxDragRate * mHeaderHeight).toInt()) // 启动动画
        }
        if (mOnMultiPurposeListener != null && mRefreshHeader is RefreshHeader) {
            mOnMultiPurposeListener!!.onHeaderReleased(mRefreshHeader as RefreshHeader, mHeaderHeight, (mHeaderMaxDragRate * mHeaderHeight).toInt())
        }
        if (this.refreshSpinnerAnimator == null) {
            // 没有动画就不会回调到 onAnimationEnd，
            // 这里模拟 onAnimationEnd 调用时的逻辑，让刷新时候的监听回调能够被回调到。
            // The listener does not read its argument; an idle animator stands in for the missing one.
            refreshingAction.onAnimationEnd(ValueAnimator())
        }
    }
}
