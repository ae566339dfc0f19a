/*
 * Shows a full-screen success dialog filled from a MemberTimeFreeTopicDialogVO, then plays a chain
 * of animations once layout is done. After the first global layout, the center layout slides in
 * from above, then bounces, then the light view appears and spins without end. Each step starts
 * the next from its onAnimationEnd. Each animator is kept in a field so that dismiss can cancel
 * whichever ones were started. The close icon and the confirm button only dismiss.
 */
package com.cyvetec.pay.member.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.pay.member.model.MemberTimeFreeTopicDialogVO
import kotlinx.android.synthetic.main.pay_dialog_gift_get_success.*

/**
 * 会员赠送成功弹窗
 *
 */
class MemberAssignTimeFreeTopicDialog(
    context: Context,
    private val param: MemberTimeFreeTopicDialogVO
) : BaseDialog(context, R.style.DialogFullscreen) {
    // These stay null until their step runs, which is why dismiss cancels them through safe calls.
    private var slideAnimator: ObjectAnimator? = null
    private var bounceAnimator: ObjectAnimator? = null
    private var rotateAnimator: ObjectAnimator? = null

    init {
        setContentView(R.layout.pay_dialog_gift_get_success)
        // The light stays hidden until startRotate makes it visible at the end of the chain.
        recharge_light?.visibility = View.GONE
        bindContent()
        bindButtons()
        registerLayoutListener()
    }

    override fun dismiss() {
        super.dismiss()
        slideAnimator?.let {
            it.cancel()
        }
        bounceAnimator?.let {
            it.cancel()
        }
        rotateAnimator?.let {
            it.cancel()
        }
    }

    private fun bindContent() {
        FrescoImageHelper.create().load(param.title)
            .scaleType(KKScaleType.FIT_CENTER)
            .into(topicImage)
        topicImage.hierarchy.roundingParams = KKRoundingParam.ofRadius(4.dp)

        dialogTitle.text = param.subtitle
        // The buttonText is split on '#', and the '#' characters are filtered from the shown text.
        // The two colors mark the selected and unselected segments.
        KKTextSpanBuilder
            .addPattern(param.buttonText)
            .addSplitCharacter('#')
            .addFilterChar('#')
            .setSelectedTextColor(R.color.color_999999)
            .setUnselectedTextColor(R.color.color_FF751A)
            .applyTo(dialogDesc)
    }

    private fun bindButtons() {
        closeIcon.setOnClickListener {
            dismiss()
        }
        btn_confirm.setOnClickListener {
            dismiss()
        }
    }


    private fun registerLayoutListener() {
        succeed_center_layout?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                startSlideIn()
                // JELLY_BEAN and later use removeOnGlobalLayoutListener, while older versions only
                // offer removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_confirm?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                } else {
                    btn_confirm?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                }
            }
        })
    }

    private fun startSlideIn() {
        // The start offset is the layout's bottom edge in its parent. For example, top 100 plus
        // height 300 gives -400, so the slide begins with the layout fully above its place and
        // moves down to 0 over 300 ms.
        val centerLayoutViewHeight = (succeed_center_layout?.top ?: 0) + (succeed_center_layout?.height ?: 0)
        slideAnimator = ObjectAnimator.ofFloat(
            succeed_center_layout,
            "translationY",
            -centerLayoutViewHeight.toFloat(),
            0f
        )
        slideAnimator?.duration = 300
        // CallbackUtil.contextProxy wraps the listener together with the context, so the next step
        // follows only as the proxy allows for that context.
        slideAnimator?.addListener(
            CallbackUtil.contextProxy(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    startBounce()
                }
            }, context)
        )
        slideAnimator?.start()
    }

    private fun startBounce() {
        // The layout rises 20 px and falls back. With repeatCount 2 it plays three times at 100 ms
        // each, about 300 ms in all.
        bounceAnimator = ObjectAnimator.ofFloat(succeed_center_layout, "translationY", 0f, -20f, 0f)
        bounceAnimator?.let {
            it.repeatCount = 2
            it.duration = 100
            it.addListener(
                CallbackUtil.contextProxy(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        startRotate()
                    }
                }, context)
            )
            it.start()
        }
    }

    private fun startRotate() {
        // Without the light view the error is reported and the chain ends, so rotateAnimator stays
        // null.
        if (recharge_light == null) {
            ErrorReporter.getInstance()
                .handle(NullPointerException("MemberAssignTimeFreeTopicDialog rechargeLight view is null"))
            return
        }
        recharge_light?.visibility = View.VISIBLE
        rotateAnimator = ObjectAnimator.ofFloat(recharge_light, "rotation", 0f, 360.0f)
        rotateAnimator?.let {
            // A repeatCount of -1 repeats forever, and only dismiss cancels it. Each full turn
            // takes 20 seconds.
            it.repeatCount = -1
            it.duration = 20000
            // The linear interpolator keeps the spin at a constant speed, with no easing at the
            // loop seam.
            LinearInterpolator().let { linearInterpolator ->
                it.interpolator = linearInterpolator
            }
            it.start()
        }
    }

    companion object {}
}
