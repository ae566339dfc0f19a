/*
 * Shows a list of tips one at a time in a ViewSwitcher, swapping to the next tip on each timer
 * emission. showTipAt writes the tip's model into the hidden view, flips to it and advances
 * currentPos. Before each timer-driven step, normalizePos clamps or wraps that position. The
 * running flag mirrors the timer, so bind and dismiss restart it only when idle.
 */
package com.cyvetec.library.ui.tips

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ViewSwitcher
import com.cyvetec.library.base.utils.KKTimer

class KKTipAnimationLayout : ViewSwitcher, KKTimer.OnTimeEmitter, KKTipsOperation {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    var repeat: Boolean = false
    var kkTipViewList = mutableListOf<KKTips>()
    var currentPos = 0
    private var running: Boolean = false
    private val timer = KKTimer()

    fun initViewFactory() = setFactory(object : ViewSwitcher.ViewFactory {
        override fun makeView(): View = createTip()

        private fun createTip(): KKTips = KKTips(context)
    })

    // Restarts the timer, emitting every 2 seconds on the main thread.
    fun start() {
        when {
            !timer.isState(3) -> {
                timer.stop()
                running = false
            }
        }
        timer.setDelayAndPeriod(2000, 2000)
                .runOnMain()
                .setEmitter(this)
                .start()
        running = true
    }

    override fun onEmitter() {
        showTipAt(normalizePos())
    }

    /**
     * Maps currentPos into the list: with 3 tips and currentPos 5, repeat gives 5 % 3 = 2, and no
     * repeat stays on the last index 2; negatives become 0.
     */
    fun normalizePos(): Int {
        var pos = currentPos
        pos = when {
            pos >= kkTipViewList.size -> when {
                repeat -> currentPos % kkTipViewList.size
                else -> kkTipViewList.size - 1
            }
            pos < 0 -> 0
            else -> pos
        }
        return pos
    }

    fun showTipAt(pos: Int) {
        val nextTip = nextView as? KKTips
        val tipViewModel = kkTipViewList.getOrNull(pos)
        // A position outside the list leaves the view and currentPos unchanged.
        tipViewModel ?: return
        nextTip?.tipViewModel = tipViewModel.tipViewModel
        showNext()
        currentPos++
    }

    override fun bind(tips: KKTips) {
        tips ?: return
        // Below two tips the new one goes at index 1, after the single existing tip; an empty list
        // gives 1 > 0 and the tip is not added.
        val nextPos = if (kkTipViewList.size < 2) 1 else normalizePos()
        if (nextPos < 0 || nextPos > kkTipViewList.size) return
        kkTipViewList.add(nextPos, tips)
        currentPos = nextPos
        if (!running) {
            showTipAt(nextPos)
            start()
        }
    }

    // Resumes the rotation when it is idle and there are at least two tips.
    override fun dismiss() {
        when {
            running -> return
            kkTipViewList.size < 2 -> return
            else -> {
                showTipAt(currentPos)
                start()
            }
        }
    }

    // Stops the rotation timer if it is running.
    override fun show() {
        when {
            running -> {
                timer.stop()
                running = false
            }
            else -> return
        }
    }

    /**
     * Stops the timer when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        show()
    }
}
