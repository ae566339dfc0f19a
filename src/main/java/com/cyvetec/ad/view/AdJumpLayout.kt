/*
 * Shows an ad skip control that fills a round progress bar on a fixed tick and tells the caller
 * when the given duration has passed. startCountdown drives a KKTimer whose ticks update the bar,
 * and findViewCached keeps view lookups out of each tick.
 */
package com.cyvetec.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.ui.view.RoundProgressBar

import java.util.HashMap

class AdJumpLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var timer: KKTimer? = null
    var clickCallback: (() -> Unit)? = null
    init {
        inflate(context, R.layout.view_ad_jump_layout, this)
        setOnClickListener { clickCallback?.invoke() }
    }

    fun startCountdown(duration: Int, emitter: KKTimer.OnTimeEmitter) {
        // This is local to each call, so every start counts from zero in the unit that duration
        // uses.
        var elapsedTime = 0L
        val period = 30L
        //更新进度条
        timer = KKTimer().setDelayAndPeriod(period, period).runOnMain().setEmitter(object : KKTimer.OnTimeEmitter {
            override fun onEmitter() {
                elapsedTime += period
                // With duration 3000 and a bar max of 100, the tenth tick gives 300 / 3000 * 100 =
                // 10; a duration of 30 or less ends on the first tick.
                val progress = (elapsedTime / duration.toFloat()) * findViewCached<RoundProgressBar>(R.id.progressBar).max
                findViewCached<RoundProgressBar>(R.id.progressBar).setProgress(progress.toLong())
                if (elapsedTime >= duration) {
                    //防止短时间内多次回调emitter
                    timer?.stop()
                    emitter.onEmitter()
                }
            }
        }).start()
    }

    fun stopCountdown() {
        timer?.stop()
    }
    private var viewCache: HashMap<Int, View?>? = null

    //缓存查找过的View
    fun <T : View?> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is stored but counts as a miss, so it is looked up again; the cast to T is
        // unchecked.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }

    companion object {}
}
