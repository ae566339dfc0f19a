/*
 * Shows the free-ticket coupon strip: bindCoupon adds the wait and activity coupon counts into one
 * badge, then shows either a progress bar animated toward the wait percentage with the remaining
 * wait rounded up to hours, or the coupon title when there is no wait detail. All views are
 * lateinit fields assigned in findViews, so they must be found before init or bindCoupon reads
 * them. A click on the help icon posts a ToastEvent on the default EventBus, wrapped between the
 * teenage check and the tracking hooks.
 */
package com.cyvetec.comic.briefcatalog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.cyvetec.comic.rest.model.Coupon
import com.cyvetec.comic.topic.ToastEvent
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.ui.view.BaseLinearLayout
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import org.greenrobot.eventbus.EventBus

class TicketCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var waitCouponLayout: ViewGroup
    private lateinit var waitCouponIcon: ImageView
    private lateinit var waitCouponText: TextView
    private lateinit var waitNumberTicket: TextView
    private lateinit var progressLayout: ViewGroup
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var divideView: View
    private lateinit var activityCouponLayout: ViewGroup
    private lateinit var activityNumberTicket: TextView
    private lateinit var activityCouponIcon: ImageView
    private lateinit var activityCouponText: TextView
    private lateinit var btnTicket: TextView
    private lateinit var icHelp: View
    private lateinit var coupon: Coupon
    private var timestamp: Long = 0
    private lateinit var animator: ValueAnimator

    /**
     * These listeners read icHelp and btnTicket, so findViews must already have assigned them;
     * reading a lateinit property earlier throws UninitializedPropertyAccessException.
     */
    init {
        icHelp.setOnClickListener(this)
        btnTicket.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.layout_ticket_coupon
    }

    /**
     * Besides finding the views, this also sets the horizontal orientation and the rounded
     * background of the strip.
     */
    override fun findViews() {
        waitCouponLayout = findViewById(R.id.wait_coupon_layout)
        waitCouponIcon = findViewById(R.id.wait_coupon_icon)
        waitCouponText = findViewById(R.id.wait_coupon_text)
        waitNumberTicket = findViewById(R.id.wait_number_ticket)
        progressLayout = findViewById(R.id.progress_layout)
        progressBar = findViewById(R.id.progress_bar)
        progressText = findViewById(R.id.progress_last_time)
        divideView = findViewById(R.id.divider_view)
        activityCouponLayout = findViewById(R.id.activity_coupon_layout)
        activityNumberTicket = findViewById(R.id.activity_number_ticket)
        activityCouponIcon = findViewById(R.id.activity_coupon_icon)
        activityCouponText = findViewById(R.id.activity_coupon_text)
        btnTicket = findViewById(R.id.get_ticket_btn)
        icHelp = findViewById(R.id.ic_help_topup)
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.bg_rounded_f7f9fa_4dp)
    }

    override fun setAttrs(attrs: AttributeSet?) {

    }

    fun bindCoupon(coupon: Coupon?, timestamp: Long) {
        // A null coupon returns early and leaves the previous binding on screen.
        if (coupon == null) return
        this.coupon = coupon
        this.timestamp = timestamp
        val waitCoupon = coupon.waitCoupon
        val activityCoupon = coupon.activityCoupon
        val waitCouponDetail = waitCoupon?.waitCouponDetail
        val waitCount = waitCoupon?.count ?: 0
        val activityCount = activityCoupon?.count ?: 0
        // Both kinds are shown in the single wait badge, for example 2 wait plus 1 activity gives
        // "3", and two null counts give 0, which hides the badge.
        val count = waitCount + activityCount
        hideNumberTickets()
        setWaitCouponCount(count)
        if (waitCouponDetail != null) {
            // The icon turns gray only when the combined count is 0.
            waitCouponIcon.setImageResource(
                if (count > 0) R.drawable.my_icon_vouchers_free else R.drawable.my_icon_vouchers_free_gray
            )
            // With the maximum fixed at 100, the wait percentage maps directly onto the bar.
            progressBar.max = 100
            progressText.text = UIUtil.getFormattedString(
                R.string.wait_ticket_generate,
                waitCouponDetail.waitTimeMillis.formatWaitTime()
            )
            waitCouponLayout.visibility = View.VISIBLE
            activityCouponLayout.visibility = View.GONE
            divideView.visibility = View.GONE
            waitCouponText.visibility = View.GONE
            progressLayout.visibility = View.VISIBLE
            icHelp.visibility = View.VISIBLE
            startProgressAnimation(waitCouponDetail.waitPercent, waitCouponDetail.totalTime)
        } else {
            // Without wait detail, the title text takes the place of the progress row, and the
            // activity layout stays hidden in this branch as in the other.
            waitCouponText.text = coupon.title
            waitCouponIcon.setImageResource(
                R.drawable.my_icon_vouchers_free
            )
            progressLayout.visibility = View.GONE
            activityCouponLayout.visibility = View.GONE
            divideView.visibility = View.GONE
            waitCouponLayout.visibility = View.VISIBLE
            waitCouponText.visibility = View.VISIBLE
            icHelp.visibility = View.VISIBLE
        }
    }

    private fun startProgressAnimation(percent: Int, totalTime: Int) {
        // The bar animates from 0 over one second and ends at no less than 10, so a percent of 3
        // ends at 10 while 45 ends at 45; each call builds a new animator in the field.
        animator = ValueAnimator.ofInt(0, if (percent >= 10) percent else 10)
        animator.duration = 1000L
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener {
            progressBar.progress = it.animatedValue as Int
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
            }
        })
        animator.start()
    }

    private fun Long.formatWaitTime(): String {
        // Milliseconds are rounded up to whole hours and then split into days and hours:
        // 90,000,000 ms is 25 hours, giving one day and one hour, 172,800,000 ms gives two days
        // with no hour part, and 1 ms gives one hour.
        var hour: Int = Math.ceil((this * 1.0 / (1000 * 60 * 60))).toInt()
        val stringBuilder = StringBuilder()
        val day = hour / 24
        if (day > 0) {
            stringBuilder.append(day)
            stringBuilder.append("天")
            if (hour % 24 != 0) {
                stringBuilder.append(hour % 24)
                stringBuilder.append("小时")
            }
        } else {
            stringBuilder.append(hour % 24)
            stringBuilder.append("小时")
        }
        return stringBuilder.toString()
    }

    private fun hideNumberTickets() {
        activityNumberTicket.visibility = View.GONE
        waitNumberTicket.visibility = View.GONE
    }

    private fun setActivityCouponCount(count: Int) {
        activityNumberTicket.visibility = if (count > 0) View.VISIBLE else View.GONE
        activityNumberTicket.text = count.toString()
    }

    private fun setWaitCouponCount(count: Int) {
        // A count of 0 or less hides the badge, but the text is still set.
        waitNumberTicket.visibility = if (count > 0) View.VISIBLE else View.GONE
        waitNumberTicket.text = count.toString()
    }

    override fun onClick(v: View) {
        // When this check returns true, the click is dropped before any tracking.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        // Only the help icon has an action here, while a click on the ticket button passes through
        // the tracking hooks alone.
        if (v.id == R.id.ic_help_topup) {
            EventBus.getDefault().post(ToastEvent(1, -1))
        }
        TrackAspect.onViewClickAfter(v)
    }

}
