/*
 * Shows the auto-renew activity reward popup built from a VipBannerModel: a title, a reward list,
 * a description and a claim button. Construction inflates the layout, sizes and fills the list,
 * and wires the close and claim buttons. It then waits for the first layout before starting an
 * entry chain: a slide-in, then a shake, then an endless rotation of the light image. Claiming
 * sends a single request for model.moduleName, blocks repeat taps and closes the dialog on
 * success. Closing goes through dismiss, which cancels the animators and informs the optional
 * dismiss listener.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.membercenter.IMemberCenterDialogDismissListener
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 自动续费活动领奖弹窗
 * @param model 自动续费活动领奖弹窗数据
 */
class AutoContinueActivityRewardDialog(
    context: Context,
    val model: VipBannerModel
) : BaseDialog(context, R.style.DialogFullscreen) {

    /**
     * Each animator is kept so that dismiss can cancel it; they run in turn, each started from the
     * end callback of the one before.
     */
    private var slideAnimator: ObjectAnimator? = null
    private var shakeAnimator: ObjectAnimator? = null
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Called from dismiss, so it fires on the close button, on a successful claim and on any other
     * dismiss.
     */
    private var dismissListener: IMemberCenterDialogDismissListener? = null

    /**
     * 标识是否正在领取
     */
    private var claiming = false

    init {
        // The content view must be set before any findViewById below; the light stays hidden until
        // the rotation step shows it.
        setContentView(R.layout.dialog_assign_activity_reward)
        findViewById<ImageView>(R.id.recharge_light)?.visibility = View.GONE
        adjustRewardListHeight()
        bindContent()
        bindClickListeners()
        observeLayout()
    }

    override fun show() {
        super.show()
        // The visit is reported only once the dialog is on screen, and only when a top delegate
        // exists.
        MemberDataContainer.topDelegate?.trackVisitMember(
            "MembershipCenter",
            "自动续费奖励领取弹窗"
        )
    }

    private fun adjustRewardListHeight() {
        // With more than four rewards the list height is fixed at 110dp; for example, five rewards
        // get 110dp, while four or fewer keep the layout's own height.
        if (CollectionUtils.sizeOf(model.bannerChildren) > 4) {
            val layoutParams = findViewById<RecyclerView>(R.id.rewardList).layoutParams
            layoutParams.height = 110.dpToPx()
            findViewById<RecyclerView>(R.id.rewardList).layoutParams = layoutParams
        }
    }


    override fun dismiss() {
        super.dismiss()
        // Cancelling here matters most for the rotation, which repeats without end and would
        // otherwise keep running after the dialog closes.
        slideAnimator?.cancel()
        shakeAnimator?.cancel()
        rotateAnimator?.cancel()
        dismissListener?.onDismiss()
    }

    fun setDismissListener(listener: IMemberCenterDialogDismissListener?) {
        this.dismissListener = listener
    }

    private fun bindContent() {
        findViewById<TextView>(R.id.dialogTitle).text = model.title
        // The list gets a layout manager and an adapter only when there are rewards; otherwise it
        // is left empty.
        if (!CollectionUtils.isEmpty(model.bannerChildren)) {
            val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rewardList).layoutManager = layoutManager
            val adapter = CommonListAdapter<Any>(ViewHolderType.AutoContinueRewardList)
            findViewById<RecyclerView>(R.id.rewardList).adapter = adapter
            adapter.setData(model.bannerChildren)
        }
        findViewById<TextView>(R.id.btn_confirm).text = model.buttonText
        findViewById<TextView>(R.id.dialogDesc).text = model.mainText
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.closeIcon).setOnClickListener {

            // When this check returns true, the tap is ignored and the dialog stays open.
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)


            dismiss()


            TrackAspect.onViewClickAfter(it)
        }
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {

            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)


            // The button name carries model.desc, so the event records which activity's reward was
            // claimed.
            MemberTrack.TrackMemberClickBuilder.create()
                .setPage("MembershipCenter")
                .setItemName("自动续费奖励领取弹窗")
                .setButtonName("立即领取—${model.desc}")
                .track()
            requestReward()


            TrackAspect.onViewClickAfter(it)
        }
    }

    private fun requestReward() {
        // Blocks repeat taps while a request is in flight; both callbacks clear the flag, so a
        // failed claim can be retried.
        if (claiming) return
        claiming = true
        PayInterface.inst.assignAutoKeepReward(model.moduleName)
            .setShowLoading(true)
            .enqueueWith(object : UiCallBack<EmptyResponse> {
                override fun onFailure(e: NetException) {
                    claiming = false
                    KKToast.makeText("领取失败").show()
                }

                override fun onSuccessful(response: EmptyResponse) {
                    claiming = false
                    KKToast.makeText("领取成功").show()
                    // Only success closes the dialog; on failure it stays open and shows a toast.
                    dismiss()
                }
            }, NetUtil.findUiContext(context))
    }

    private fun observeLayout() {
        // The animation waits for the first global layout because top and height read as zero
        // until the view has been measured.
        findViewById<RelativeLayout>(R.id.succeed_center_layout)?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                animateSlideIn()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    findViewById<TextView>(R.id.btn_confirm)?.viewTreeObserver?.removeOnGlobalLayoutListener(
                        this
                    )
                } else {
                    findViewById<TextView>(R.id.btn_confirm)?.viewTreeObserver?.removeGlobalOnLayoutListener(
                        this
                    )
                }
            }
        })
    }

    private fun animateSlideIn() {
        // The offset is the layout's bottom edge, so starting at minus that value places it just
        // above the parent's top; for a top of 400 and a height of 600, it slides from -1000 to 0
        // in 300ms.
        val layoutTop = findViewById<RelativeLayout>(R.id.succeed_center_layout)?.top ?: 0
        val offset = (layoutTop + (findViewById<RelativeLayout>(R.id.succeed_center_layout)?.height ?: 0)).toFloat()
        slideAnimator = ObjectAnimator.ofFloat(
            findViewById<RelativeLayout>(R.id.succeed_center_layout),
            "translationY",
            -offset,
            0f
        )
        slideAnimator?.duration = 300
        // The shake starts only after the slide has finished.
        slideAnimator?.addListener(CallbackUtil.contextProxy(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animateShake()
            }
        }, ActivityUtils.getActivity(context)))
        slideAnimator?.start()
    }

    private fun animateShake() {
        shakeAnimator =
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.succeed_center_layout), "translationY", 0f, -20f, 0f).apply {
                // A repeatCount of 2 gives three runs of 100ms, each a 20px bounce up and back,
                // about 300ms in all before the rotation begins.
                repeatCount = 2
                duration = 100
                addListener(CallbackUtil.contextProxy(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animateRotate()
                    }
                }, ActivityUtils.getActivity(context)))

            }
        shakeAnimator?.start()
    }

    private fun animateRotate() {
        // If the light view is missing, the error is reported and the rotation is skipped, while
        // the dialog stays usable.
        if (findViewById<ImageView>(R.id.recharge_light) == null) {
            ErrorReporter.getInstance()
                .handle(NullPointerException("AutoContinueActivityRewardDialog rechargeLight view is null"))
            return
        }
        findViewById<ImageView>(R.id.recharge_light)?.visibility = View.VISIBLE
        rotateAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.recharge_light),
            "rotation",
            0f,
            360f
        ).apply {
            // -1 is ValueAnimator.INFINITE, so the light turns once every 20 seconds at constant
            // speed until dismiss cancels it.
            repeatCount = -1
            duration = 20000
            interpolator = LinearInterpolator()
        }
        rotateAnimator?.start()
    }
}
