/*
 * Fills the accelerate pack section of a wait-coupon accelerate view from a response's pacTask and
 * wires its button. If pacTask is present, showAccelerateResult shows the group, loads the icon
 * and titles, styles the button and logs an impression through the owner controller's trackModule.
 * If pacTask is null, it hides the group instead. A button click goes through the teenager and
 * tracking hooks, then handlePackClick logs the click and asks the owner module to switch to its
 * pack layout.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import android.view.View
import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.base.BaseMvpPresent
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.waitcoupon.PacAccelerateTask
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateDataProvider
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateResponse
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class WaitCouponAcceleratePackPresent : BaseMvpPresent<BaseWaitCouponAccelerateModule, WaitCouponAccelerateDataProvider>(), View.OnClickListener, IWaitCouponAcceleratePresent {

    companion object {}

    private var button: KKTextView? = null
    private var accelerateResponse: WaitCouponAccelerateResponse? = null

    lateinit var repository: IWaitAccelerateModuleRepository

    override fun initArch() {
        super.initArch()

        // The binding assigns the lateinit repository and reads ownerModule.ownerController, so
        // ownerModule must already be set when initArch runs.
        WaitCouponAcceleratePackPresent_arch_binding(this)

    }

    override fun showAccelerateResult(view: View, data: WaitCouponAccelerateResponse) {
        val packGroup: View? = view.findViewById(R.id.packGroup)
        val pacTask: PacAccelerateTask? = data.pacTask
        if (pacTask != null) {
            val packIcon = view.findViewById<KKSimpleDraweeView>(R.id.packIcon)
            val packMainTitle = view.findViewById<KKTextView>(R.id.packMainTitle)
            val packSubTitle = view.findViewById<KKTextView>(R.id.packSubTitle)
            // The button is kept in a field so that styleButton and the click tracking in
            // handlePackClick act on the same view.
            button = view.findViewById(R.id.packButton)
            packGroup?.visibility = View.VISIBLE
            this.accelerateResponse = data
            KKImageRequestBuilder.create().setWidthOption(ImageWidth.QUARTER_SCREEN).setUriFromString(pacTask.icon).display(packIcon)
            packMainTitle?.text = pacTask.title
            packSubTitle?.text = pacTask.desc
            styleButton(data)

            //追踪等免加速弹窗按钮曝光事件
            val module = ownerModule.ownerController.trackModule
            // This is read after styleButton, so the logged label is the text set there.
            val s: String? = button?.text?.toString()
            (module).trackPopupItemImp("等免加速包按钮", s, "等免加速弹窗")
        } else {
            LogUtils.trace("WaitCouponAcceleratePackPresent", "invalid pack task data")
            packGroup?.visibility = View.GONE
        }
    }

    private fun styleButton(response: WaitCouponAccelerateResponse) {

        button?.setOnClickListener(this)
        // On Android, setOnClickListener makes a view clickable, so the isClickable assignments
        // below must come after it to take effect.
        button?.text = "去加速"
        if (isAccelerable(response)) {
            button?.isClickable = true
            button?.setBackgroundResource(R.drawable.bg_rounded_ffe120_22dp)
        } else {
            button?.isClickable = false
            button?.setBackgroundResource(R.drawable.bg_rounded_efeaf9_22dp)
        }
    }

    /**
     * Returns false when the response or its pacTask is null; otherwise it returns true exactly
     * when the task is not exhausted.
     */
    private fun isAccelerable(response: WaitCouponAccelerateResponse?): Boolean {
        return response?.pacTask?.let {
            !it.isExhausted
        } ?: false
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.packButton -> {
                handlePackClick()
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    private fun handlePackClick() {
        // Returns early unless the 1000 ms interval check passes, so quick repeated taps are
        // neither tracked nor acted on.
        if (!UIUtil.isClickIntervalElapsed(1000)) {
            return
        }
        //追踪等免加速弹窗按钮点击事件
        val module = ownerModule.ownerController.trackModule
        val s: String? = button?.text?.toString()
        (module).trackPopupItemClk("等免加速包按钮", s, "等免加速弹窗")
        dismissDialog()
    }

    private fun dismissDialog() {
        ownerModule.switchToPackLayout()
    }
}
