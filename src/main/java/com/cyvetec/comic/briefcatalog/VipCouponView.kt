/*
 * Shows a VIP coupon card with a countdown, and a help dialog that lists the coupon's privileges.
 * bindCouponInfo sets the title. When the coupon has no hold count, it splits the remaining
 * milliseconds into day, hour, minute and second fields and starts a KKTimer that ticks every
 * second. Each tick lowers the second field, and the setters borrow from the next larger unit,
 * posting TopicCatalogCouponEvent once the days run out. On detach the fields are folded back into
 * refreshRemainTime and the timer is destroyed, so a later bind resumes from that value.
 */
package com.cyvetec.comic.briefcatalog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.base.BaseActivity
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BaseRelativeLayout
import com.cyvetec.pay.model.CatalogCouponInfo
import com.cyvetec.pay.model.CatalogVipCoupon
import com.cyvetec.pay.topic.event.TopicCatalogCouponEvent
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.synthetic.main.layout_vip_coupon.view.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.backgroundResource

class VipCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseRelativeLayout(context, attrs, defStyle), View.OnClickListener {
    private var couponInfo: CatalogCouponInfo? = null
    private lateinit var icHelp: View
    private var timer: KKTimer? = null

    /**
     * While false, the setters only store their argument; startCountdown keeps it false while
     * seeding the fields so no borrow or event can fire during setup.
     */
    private var countdownEnabled = false
    private var day: Long = 0
    private var hour: Long = 0
    private var minute: Long = 0
    private var second: Long = 0


    init {
        icHelp.setOnClickListener(this)

        addOnAttachStateChangeListener(object : OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) {

            }

            override fun onViewDetachedFromWindow(v: View) {
                // keep the remaining time so the countdown can resume from it
                couponInfo?.vipCoupon?.refreshRemainTime =
                        day * 24 * 60 * 60 * 1000 +
                        hour * 60 * 60 * 1000 +
                        minute * 60 * 1000 +
                        second * 1000
                // Clearing the reference matters because startCountdown only builds a timer when
                // this is null.
                timer?.onDestroy()
                timer = null
            }

        })
    }

    
    override fun layoutId(): Int = R.layout.layout_vip_coupon

    /**
     * Binds the help icon and gives the card its rounded background.
     */
    override fun findViews() {
        icHelp = findViewById(R.id.helpTips)
        backgroundResource = R.drawable.bg_rounded_f7f9fa_4dp
    }

    private fun setDay(newDay: Long) {
        if (!countdownEnabled) {
            day = newDay
            return
        }
        // Reached by a borrow from setHour. If day is already zero the event is posted and day
        // stays zero; otherwise day takes the lowered value and the digits are redrawn.
        if (day == 0L) {
            // countdown finished
            EventBus.getDefault().post(TopicCatalogCouponEvent())
        } else {
            day = newDay
            refreshCountdownText()
        }
    }

    private fun setHour(newHour: Long) {
        if (!countdownEnabled) {
            hour = newHour
            return
        }
        // wrap around and borrow from the next larger unit
        if (hour == 0L) {
            hour = 23
            setDay(day - 1)
        } else {
            hour = newHour
            refreshCountdownText()
        }
    }

    private fun setMinute(newMinute: Long) {
        if (!countdownEnabled) {
            minute = newMinute
            return
        }
        if (minute == 0L) {
            minute = 59
            setHour(hour - 1)
        } else {
            minute = newMinute
            refreshCountdownText()
        }
    }

    private fun setSecond(newSecond: Long) {
        if (!countdownEnabled) {
            second = newSecond
            return
        }
        // Example at 0 days 1:00:00: second 0 becomes 59, setMinute(-1) turns minute 0 into 59,
        // and setHour(0) stores hour 0 and redraws 00 00 59 59.
        if (second == 0L) {
            second = 59
            setMinute(minute - 1)
        } else {
            second = newSecond
            refreshCountdownText()
        }
    }

    fun bindCouponInfo(couponInfo: CatalogCouponInfo?) {
        // A null argument is ignored, so the previous coupon and any running countdown stay as
        // they are.
        if (couponInfo != null){
            this.couponInfo = couponInfo
            refreshTitle()
            refreshTimeLayout()
        }
    }

    private fun refreshTitle(){
        val couponModel = couponInfo?.vipCoupon ?: return

        val titleView = findViewById<KKSingleLineTextView>(R.id.title)

        // With a hold count the enjoy text is shown, otherwise the waiting text.
        titleView.text = if (couponModel.hasHoldCount()) couponModel.enjoyText else couponModel.waitText
    }

    private fun refreshTimeLayout(){
        val couponModel = couponInfo?.vipCoupon ?: return

        // With a hold count the time row is hidden and no countdown starts.
        if (couponModel.hasHoldCount()){
            timeLayout.visibility = View.GONE
        }else{
            timeLayout.visibility = View.VISIBLE
            startCountdown(couponModel)
        }
    }

    private fun startCountdown(couponModel: CatalogVipCoupon) {
        countdownEnabled = false
        val remainTime = couponModel.refreshRemainTime
        // Example: 90,061,000 ms gives day 1, leaving 3,661,000 for hour 1, then 61,000 for minute
        // 1 and second 1.
        setDay(remainTime / (24 * 60 * 60 * 1000))
        setHour((remainTime - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000))
        setMinute((remainTime - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000))
        setSecond((remainTime - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000)
        countdownEnabled = true
        // An already running timer is reused, so rebinding only reseeds the fields and the next
        // tick continues from them.
        if (timer == null){
            // The timer is bound to the hosting BaseActivity when one is found, fires first after
            // one second and then once a second on the main thread.
            val context = ActivityUtils.findActivity(context) as? BaseActivity
            timer = KKTimer()
                    .bindContext(context)
                    .runOnMain()
                    .setDelayAndPeriod(1000, 1000)
                    .setEmitter(object : KKTimer.OnTimeEmitter{
                        override fun onEmitter() {
                            setSecond(second - 1)
                        }
                    })
                    .start()
        }
        refreshCountdownText()
    }

    private fun refreshCountdownText() {
        val couponModel = couponInfo?.vipCoupon ?: return

        // Coupons with a hold count have their time row hidden, so nothing is drawn.
        if (couponModel.hasHoldCount()) return

        dayText.text = day.formatTwoDigits()
        hourText.text = hour.formatTwoDigits()
        minuteText.text = minute.formatTwoDigits()
        secondText.text = second.formatTwoDigits()
    }

    private fun Long.formatTwoDigits() : String{
        // Values below 10 get a leading zero: 7 becomes "07", while 12 stays "12".
        return if (this / 10 < 1) "0$this" else "$this"
    }

    override fun onClick(v: View) {
        // When TeenageAspect.isClickAllowed returns true the click is dropped before any tracking
        // or handling.
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        when(v.id){
            R.id.helpTips -> showHelpTipsView(context)
        }

        TrackAspect.onViewClickAfter(v)
    }

    private fun showHelpTipsView(context: Context){
        var contentView = LayoutInflater.from(context).inflate(R.layout.dialog_vip_conpon_help_tips, null)
        val info = couponInfo?.vipCoupon?.vipInfo

        val titleView = contentView.findViewById<KKTextView>(R.id.dialogTitle)
        titleView.text = info?.title

        // the dialog layout has slots for at most three privileges
        info?.privilegeRules?.forEachIndexed { index, privilegeRule ->
            if (index == 0){
                contentView.findViewById<LinearLayout>(R.id.layout1).visibility = View.VISIBLE

                contentView.findViewById<KKSingleLineTextView>(R.id.title1).text = privilegeRule.title

                contentView.findViewById<KKSingleLineTextView>(R.id.subTitle1).text = privilegeRule.subTitle

                KKImageRequestBuilder.get()
                        .setWidthOption(ImageWidth.QUARTER_SCREEN)
                        .setUriFromString(privilegeRule.iconUrl)
                        .display(contentView.findViewById<KKSimpleDraweeView>(R.id.icon1))
            }else if (index == 1){
                contentView.findViewById<LinearLayout>(R.id.layout2).visibility = View.VISIBLE

                contentView.findViewById<KKSingleLineTextView>(R.id.title2).text = privilegeRule.title

                contentView.findViewById<KKSingleLineTextView>(R.id.subTitle2).text = privilegeRule.subTitle

                KKImageRequestBuilder.get()
                        .setWidthOption(ImageWidth.QUARTER_SCREEN)
                        .setUriFromString(privilegeRule.iconUrl)
                        .display(contentView.findViewById<KKSimpleDraweeView>(R.id.icon2))
            }else if (index == 2){
                contentView.findViewById<LinearLayout>(R.id.layout3).visibility = View.VISIBLE

                contentView.findViewById<KKSingleLineTextView>(R.id.title3).text = privilegeRule.title

                contentView.findViewById<KKSingleLineTextView>(R.id.subTitle3).text = privilegeRule.subTitle

                KKImageRequestBuilder.get()
                        .setWidthOption(ImageWidth.QUARTER_SCREEN)
                        .setUriFromString(privilegeRule.iconUrl)
                        .display(contentView.findViewById<KKSimpleDraweeView>(R.id.icon3))
            }
        }

        // The close button just dismisses the dialog built on the passed context.
        KKDialog.Builder(context)
                .setCustomView(contentView)
                .setCloseButton(true, object : KKDialog.OnClickListener{
                    override fun onClick(dialog: KKDialog, view: View) {
                        dialog.dismiss()
                    }

                })
                .show()

    }

    /**
     * No custom attributes are read.
     */
    override fun setAttrs(attrs: AttributeSet?) {
    }

}
