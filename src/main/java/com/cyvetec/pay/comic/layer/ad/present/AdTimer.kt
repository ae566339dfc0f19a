/*
 * Wraps CountDownTimer so a single callback gets false on every tick and true once the countdown
 * finishes.
 */
package com.cyvetec.pay.comic.layer.ad.present

import android.os.CountDownTimer

class AdTimer(countDownMills:Long, countDownInterval:Long, private val action: (isFinish:Boolean) -> Unit) :
    CountDownTimer(countDownMills, countDownInterval) {
    override fun onFinish() {
        action.invoke(true)
    }

    override fun onTick(millisUntilFinished: Long) {
        action.invoke(false)
    }
}
