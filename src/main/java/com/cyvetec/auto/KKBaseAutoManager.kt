/*
 * Plans and starts one automatic scroll step at a time. advance() needs frames and an idle engine,
 * then runs the subclass hooks in a fixed order: prepare, which must set currentModel, then
 * onAnimationStart, onAnimationSetup and createAnimationModel. createAnimationModel receives the
 * current comic offset plus half the screen width. The resulting model goes to a lazily created
 * KKAutoAnimationEngine, which also holds the listeners. Subclasses fill mFrames through
 * updateFrames and may read the widget list and ad pair that callers set.
 */
package com.cyvetec.auto

import com.cyvetec.auto.animation.KKAutoReadAnimationModel
import com.cyvetec.auto.data.KKAutoReadFrame
import com.cyvetec.auto.view.KKIAutoScrollView
import com.cyvetec.library.base.utils.ScreenUtils

abstract class KKBaseAutoManager(mTarget: KKIAutoScrollView) {

    protected val scrollView: KKIAutoScrollView = mTarget
    protected var currentModel: KKAutoReadAnimationModel? = null
    protected var currentAdInfo: Pair<Int, Int>? = null

    /**
     * Public and mutable, default 0.8; this class never reads it, so only subclasses or callers
     * give it meaning.
     */
    var factor = 0.8f
    protected val duration = 750L
    protected val delay = 100L
    protected val maxDuration = 1000L

    protected val mFrames: MutableList<KKAutoReadFrame> by lazy { ArrayList<KKAutoReadFrame>() }

    protected val mWidgets: MutableList<Pair<Int, Int>> by lazy { ArrayList<Pair<Int, Int>>() }

    private val mEngine by lazy {
        KKAutoAnimationEngine(scrollView)
    }

    private val screenWidth = ScreenUtils.getScreenWidth()

    abstract fun updateFrames(begin: Int, end: Int, frameList: List<KKAutoReadFrame>)

    abstract fun release()

    fun advance(): Boolean {
        // Calls made while there are no frames or while a step is animating return false and
        // change nothing.
        if (mFrames.isEmpty() || mEngine.isAnimating) return false
        // Cleared so that prepare must set a fresh model; if it leaves it null, the step ends with
        // false and no listener is told.
        currentModel = null
        prepare()
        if (currentModel == null) return false
        onAnimationStart()
        onAnimationSetup()
        val offset = scrollView.getOffsetRelativeToCurrentComic()
        // A negative offset returns false after both setup hooks have already run.
        if (offset < 0) return false
        // Integer division, e.g. offset 1200 on a 1080 px wide screen passes 1200 + 540 = 1740.
        val target = createAnimationModel(offset + screenWidth / 2)
        if (target != null) {
            // The engine's current animation is cancelled before the new one starts, so only one
            // runs at a time.
            mEngine.cancelAnimation()
            mEngine.startAnimation(target)
            return true
        }
        // No further step could be planned, so auto reading has reached its end
        mEngine.listeners.forEach {
            it.onAutoReadFinished()
        }
        return false
    }

    fun stopAnimation() {
        if (mEngine.isAnimating) {
            mEngine.cancelAnimation()
        }
    }

    fun setWidgets(widgets: List<Pair<Int, Int>>) {
        mWidgets.clear()
        mWidgets.addAll(widgets)
    }

    fun setAdInfo(adInfo: Pair<Int, Int>) {
        if (currentAdInfo?.first == adInfo.first && currentAdInfo?.second == adInfo.second) {
            return
        }
        currentAdInfo = adInfo
    }

    fun isAnimating(): Boolean {
        return mEngine.isAnimating
    }

    fun addListener(listener: KKAutoListener) {
        mEngine.addListener(listener)
    }

    fun removeAllListeners() {
        mEngine.removeAllListeners()
    }

    protected abstract fun prepare()

    protected abstract fun onAnimationStart()

    protected abstract fun onAnimationSetup()

    protected abstract fun createAnimationModel(position: Int): KKAutoReadAnimationModel?
}
