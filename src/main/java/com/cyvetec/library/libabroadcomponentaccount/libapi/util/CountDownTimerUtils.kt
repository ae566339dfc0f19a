/*
 * Runs a 60-second resend countdown on a TextView. A lifecycle-bound timer ticks once a second and
 * writes the remaining seconds into the resend text while clicks are disabled. When the count
 * drops below zero, the timer stops and a clickable red resend label is shown. bindLifecycle must
 * run before startCountDown, because only bindLifecycle gives the timer its per-second emitter.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.util

import android.graphics.Color
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.libabroadcomponentaccount.libapi.R

class CountDownTimerUtils(private val textView: TextView) {
    private val resendText: String = Global.getApplication().getString(R.string.account_resend_verification_code)
    private var remainingSeconds = 0

    private val timer: KKTimer = KKTimer()

    /**
     * 绑定生命周期
     */
    fun bindLifecycle(lifecycle: Lifecycle) {
        // The timer is registered as an observer of the given lifecycle, so this should be called
        // once for each owner.
        lifecycle.addObserver(timer)
        timer.setDelayAndPeriod(1000L, 1000L).runOnMain().setEmitter {
            onTimerTick()
        }
    }

    /**
     * 启动倒计时
     */
    fun startCountDown() {
        // Calling this again while the timer is running only resets the count to 60 and does not
        // start a second timer.
        remainingSeconds = 60
        updateCountdownText()
        if (timer.isStarted()) return
        timer.start()
    }

    /**
     * 每秒钟触发
     */
    private fun onTimerTick() {
        updateCountdownText()
    }

    /**
     * 更新文本信息
     */
    private fun updateCountdownText() {
        // Trace: start shows 60 and leaves 59, ticks then show 59 down to 0, and the tick after
        // that sees -1 and shows the button.
        if (remainingSeconds < 0) {
            showResendButton()
            return
        }
        textView.isClickable = false
        textView.setTextColor(Color.parseColor("#FF999999"))
        val formattedString = String.format(resendText, remainingSeconds.toString())
        textView.text = formattedString
        remainingSeconds--
    }

    /**
     * 显示可点击按钮
     */
    private fun showResendButton() {
        // Stopping here means a later startCountDown finds the timer not started and starts it
        // again.
        timer.stop()
        textView.text = textView.context.getString(R.string.account_resend_verification_code1)
        textView.setTextColor(Color.parseColor("#FFFF5058"))
        textView.isClickable = true
    }
}
