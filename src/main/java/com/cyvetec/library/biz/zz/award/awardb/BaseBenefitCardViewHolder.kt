/*
 * Binds a TaskCard to a list row with a title, description and button, and counts down the card's
 * timeToFree while the row is attached to a window. timeToFree is in seconds. Each one-minute tick
 * subtracts 60 and redraws the remaining time, or posts AwardEvent(3) and stops the timer once it
 * reaches zero. The timer starts on attach only if time remains, and it stops on detach. Tapping
 * the row passes the card to NewUserAwardHelper and sends a GrowthItemClk tracking event.
 */
package com.cyvetec.library.biz.zz.award.awardb

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.biz.zz.award.R
import com.cyvetec.library.biz.zz.award.event.AwardEvent
import com.cyvetec.library.biz.zz.award.model.TaskCard
import com.cyvetec.library.biz.zz.award.util.DateFormatter
import com.cyvetec.library.biz.zz.award.util.NewUserAwardHelper
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.standardizedbutton.KKButton
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.EventBus

open class BaseBenefitCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var taskCard: TaskCard? = null

    protected fun getTaskCard(): TaskCard? {
        return taskCard
    }

    val title by lazy {
        itemView.findViewById<KKTextView>(R.id.title)
    }

    val desc by lazy {
        itemView.findViewById<KKTextView>(R.id.desc)
    }

    val button by lazy {
        itemView.findViewById<KKButton>(R.id.button)
    }

    val kkTimer by lazy {
        // The first tick comes after 60,000 ms and later ticks follow every 60,000 ms, so one tick
        // equals the 60 seconds subtracted in onCountdownTick.
        KKTimer().setDelayAndPeriod(1000 * 60, 1000 * 60).runOnBackground().setEmitter(KKTimer.OnTimeEmitter {
            LogUtils.info("BaseBenefitCardViewHolder", "kkTime on reach....")
            onCountdownTick()
        })
    }

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // A card with no time left never starts the timer. A card bound while the row is
                // already attached does not start it until the next attach.
                if ((getTaskCard()?.timeToFree?: 0L) > 0L) {
                    kkTimer.start()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                kkTimer.stop()
            }

        })
    }

    fun onCountdownTick() {
        taskCard?.let {
            // Example: with timeToFree 90, one tick leaves 30 and shows 30,000 ms; the next tick
            // leaves -30, which posts the event and stops the timer.
            it.timeToFree -= 60
            if (it.timeToFree <= 0) {
                //抛出事件
                EventBus.getDefault().post(AwardEvent(3))
                kkTimer.stop()
            } else {
                updateCountdownText()
            }
        }
    }

    private fun updateCountdownText() {
        // Converts seconds to milliseconds for DateFormatter, and posts the text change to the UI
        // thread because ticks may arrive on another thread.
        val ms = (taskCard?.timeToFree?: 0L) * 1000
        ThreadPoolUtils.runOnUiThread(Runnable {
            desc.text = "剩余${DateFormatter.formatDuration(ms)}"
        })
    }

    fun refresh() {
        taskCard?.run {
            // Zero or negative time shows the card's own description in place of the countdown.
            if (timeToFree <= 0) {
                desc.text = description
                kkTimer.stop()
            } else {
                updateCountdownText()
            }
        }
    }

    open fun bind(data: ViewItemData<Any?>?) {
        (data?.data as? TaskCard)?.let { card ->
            taskCard = card
            title.text = card.title
            // Runs after taskCard is set, because refresh reads that field.
            refresh()
            button.text = card.subTitle
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (TeenageAspect.isClickAllowed(v)) {
                        return
                    }
                    TrackAspect.onViewClickBefore(v)
                    // The card captured here is the one bound at this call, so a later bind
                    // replaces the listener along with it.
                    NewUserAwardHelper.handleTaskClick(itemView.context, card)
                    KKTracker.with(null).eventName("GrowthItemClk")
                            .addParam("SourceModule", "萌新福利")
                            .addParam("ElementShowTxt", card.subTitle)
                            .addParam("SubModuleStatus", card.subModuleStatus)
                            .addParam("SubModuleTitle", card.title)
                            .addParam("SubModuleType", "福利")
                            .addParam("CurPage", "FindNewPage_推荐")
                            .toSensor(true)
                            .track()
                    TrackAspect.onViewClickAfter(v)

                }
            })
        }
    }
}
