/*
 * A ViewSwitcher that cycles through adapter items on a timer. The switch interval and the in/out
 * animations come from XML attributes, falling back to defaults. startAutoSwitch installs this
 * class as the view factory once, then starts an RxJava interval. Each tick binds the current item
 * into the hidden child, switches to it and advances the index. mmAdapter must be set before
 * startAutoSwitch, because makeView builds the children through the adapter, and detaching from
 * the window disposes the timer.
 */
package com.cyvetec.pay.member.ui.viewswitcher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewSwitcher
import com.cyvetec.client.library.pay.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class VipViewSwitcher<T>(context: Context, attrs: AttributeSet?) :
    ViewSwitcher(context, attrs),
    ViewSwitcher.ViewFactory {

    private val defaultTimeSpan = 3000
    private val defaultInAnim = R.anim.last_v_in_from_bottom
    private val defaultOutAnim = R.anim.last_v_out_to_top

    /**
     * This is the interval in milliseconds between switches, overwritten by the timeSpan attribute
     * in init.
     */
    private var timeSpan = 3000
    private var inAnim = defaultInAnim
    private var outAnim = defaultOutAnim

    /**
     * The setter only stores the value and refreshes nothing, so startAutoSwitch must be called
     * again to show a new adapter.
     */
    var mmAdapter: ViewSwitcherAdapter<out Any>? = null
        set(value) {
            field = value
        }

    var currentIndex = 0
    /**
     * setFactory adds two child views, and a ViewSwitcher holds at most two, so this flag limits
     * it to a single call.
     */
    var initFactory = false
    var dispose: Disposable? = null

    // 类型擦除 拿到特化类型
    private val mAdapter: ViewSwitcherAdapter<T>?
        get() = mmAdapter as? ViewSwitcherAdapter<T>

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.VipViewSwitcher)
        timeSpan = array.getInteger(R.styleable.VipViewSwitcher_timeSpan, defaultTimeSpan)
        inAnim = array.getResourceId(R.styleable.VipViewSwitcher_inAnim, defaultInAnim)
        outAnim = array.getResourceId(R.styleable.VipViewSwitcher_outAnim, defaultOutAnim)
        array.recycle()
        applyAnimations()
    }

    /**
     * This loads the resource ids currently held in inAnim and outAnim. It runs from init only
     * after the attributes have replaced the defaults.
     */
    fun applyAnimations() {
        val inputAnimation = AnimationUtils.loadAnimation(context, inAnim)
        val outputAnimation = AnimationUtils.loadAnimation(context, outAnim)
        inAnimation = inputAnimation
        outAnimation = outputAnimation
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping the interval here keeps ticks from binding and switching views on a detached
        // switcher.
        dispose?.dispose()
    }

    override fun makeView(): View? {
        // This returns null without an adapter. startAutoSwitch returns early in that case, so the
        // factory is never installed without one.
        return mAdapter?.createView()
    }

    fun startAutoSwitch() {
        if (mAdapter == null) {
            return
        }
        if (!initFactory) {
            setFactory(this)
            initFactory = true
        }
        // Any earlier timer is disposed first, so repeated calls never leave two intervals
        // switching the same views.
        dispose?.dispose()
        currentIndex = 0
        // 每隔 timeSpan 毫秒在主线程切换到下一项
        dispose = Observable
            .interval(0L, timeSpan.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The first tick fires at once because the initial delay is zero. Ticks run on the
                // main thread because they change views.
                mAdapter?.let {
                    // nextView is the child currently hidden, so it is filled before showNext
                    // brings it in.
                    it.bindView(nextView, it.getItem(currentIndex))
                    showNext()
                    // With a count of 3 the index runs 0, 1, 2, 0, wrapping through the modulo.
                    currentIndex++
                    currentIndex %= it.getCount()
                }
            }
    }
}
