/*
 * Renders one full-reduction coupon row in the member center and handles its single action button.
 * bind stores the coupon, source, activity id and navigation model in fields, fills the texts, and
 * styles the button from couponStatus. The click handler later reads those same fields. A click is
 * debounced, tracked and checked for login. Then, depending on status and VIP state, it sends the
 * user to VIP recharge, requests the coupon through PayInterface and shows a success dialog, or
 * opens the member center. init already uses button and iconText, so they must be bound by the
 * time the superclass constructor returns.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView

import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.dpToPxFloat
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.comic.model.MemberNavActionModel
import com.cyvetec.pay.comic.model.VipDiscountDetailInfo
import com.cyvetec.pay.member.model.MemberDiscountAssignResponse
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.MemberCenterDiscountAssignSuccessDialog
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.net.PayInterface

class MemberCenterDiscountDetailVH(itemView: View) : ButterKnifeViewHolder(itemView) {
    @BindView(5074)
    lateinit var layout: ConstraintLayout

    @BindView(5263)
    lateinit var iconText: KKTextView

    @BindView(5076)
    lateinit var discountText: KKTextView

    @BindView(6353)
    lateinit var useTips: KKTextView

    @BindView(4859)
    lateinit var button: KKTextView

    /**
     * These four fields are set by bind and read later by onClickAOP, requestDiscountAssign and
     * showAssignSuccess. A recycled holder overwrites them on every rebind.
     */
    private var discountInfo: VipDiscountDetailInfo? = null
    private var discountSource: String? = null
    private var activityId: Long = 0
    private var navActionModel: MemberNavActionModel? = null

    init {
        // The listener is attached once, not in bind, so every click acts on whatever the latest
        // bind stored.
        button.setOnClickListener {
            onClickAOP()
        }
        val iconTextBackground = GradientDrawable().apply {
            this.shape = GradientDrawable.RECTANGLE
            // The setColors(int[], float[]) overload with stop offsets exists only from API 29.
            // Older devices get one of the gradient's colors as a solid fill instead. On newer
            // devices, offsets 0, 0.15, 0.82 and 1 place the four colors along the TL_BR diagonal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.setColors(
                    intArrayOf(
                        ResourcesUtils.parseColor("#FFC13B", Color.BLACK),
                        ResourcesUtils.parseColor("#FF2E58", Color.BLACK),
                        ResourcesUtils.parseColor("#FF0E67", Color.BLACK),
                        ResourcesUtils.parseColor("#FF00CE", Color.BLACK)
                    ),
                    floatArrayOf(0f, 0.15f, 0.82f, 1f)
                )
            } else {
                this.setColor(ResourcesUtils.parseColor("#FF0E67", Color.BLACK))
            }
            val radius = 16.dpToPx().toFloat()
            // cornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. Here the first three corners are 16dp and the bottom-left corner is
            // 2dp.
            this.cornerRadii =
                floatArrayOf(
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    2.dpToPx().toFloat(),
                    2.dpToPx().toFloat()
                )
            this.gradientType = GradientDrawable.LINEAR_GRADIENT
            this.orientation = GradientDrawable.Orientation.TL_BR
        }
        iconText.background = iconTextBackground
    }

    /**
     * Builds a new drawable on each call, so each status branch sets its own color without
     * changing a drawable already on the button.
     */
    private fun createButtonBackground(): GradientDrawable {
        return GradientDrawable().apply {
            this.shape = GradientDrawable.RECTANGLE
            this.cornerRadius = dpToPxFloat(17f, itemView.context)
        }
    }

    fun bind(
        discountInfo: VipDiscountDetailInfo?,
        discountSource: String?,
        activityId: Long?,
        navActionModel: MemberNavActionModel?
    ) {
        this.discountSource = discountSource
        // A null activityId is stored as 0 and later sent unchanged in the assign request.
        this.activityId = activityId ?: 0
        this.discountInfo = discountInfo
        this.navActionModel = navActionModel
        // Missing amounts show as 0. For example, priceLimit 30 and couponAmount 5 give the texts
        // "5" and "满30可减".
        val couponAmount = discountInfo?.couponAmount ?: 0
        discountText.text = couponAmount.toString()
        val priceLimit = discountInfo?.priceLimit ?: 0
        useTips.text = "满${priceLimit}可减"
        iconText.text = discountInfo?.iconText
        // Visibility is set on every bind: the label is hidden when it is null, empty or
        // whitespace.
        iconText.visibility =
            if (discountInfo?.iconText.isNullOrBlank()) View.GONE else View.VISIBLE
        // This must run after discountInfo is assigned, because updateButtonState reads the field
        // rather than the parameter.
        updateButtonState()
    }

    private fun updateButtonState() {
        // Only statuses 0 and 1 keep the button clickable; statuses 2, 3 and 4 share one grey,
        // non-clickable style. A null or any other status matches no branch, so the button keeps
        // the text, colors and clickability from its previous binding.
        when (discountInfo?.couponStatus) {
            0 -> {
                button.isClickable = true
                button.text = "领取"
                button.setTextColor(UIUtil.getColorById(R.color.color_222222))
                val buttonBackground = createButtonBackground()
                buttonBackground.setColor(UIUtil.getColorById(R.color.color_FFE120))
                button.background = buttonBackground
            }
            1 -> {
                button.isClickable = true
                button.text = "去使用"
                button.setTextColor(UIUtil.getColorById(R.color.color_FF751A))
                val buttonBackground = createButtonBackground()
                buttonBackground.setColor(UIUtil.getColorById(R.color.color_FFF5EF))
                button.background = buttonBackground
            }
            2 -> {
                button.isClickable = false
                button.text = "已使用"
                button.setTextColor(UIUtil.getColorById(R.color.color_FF666666))
                val buttonBackground = createButtonBackground()
                buttonBackground.setColor(UIUtil.getColorById(R.color.color_E8E4F0))
                button.background = buttonBackground
            }
            3 -> {
                button.isClickable = false
                button.text = "已过期"
                button.setTextColor(UIUtil.getColorById(R.color.color_FF666666))
                val buttonBackground = createButtonBackground()
                buttonBackground.setColor(UIUtil.getColorById(R.color.color_E8E4F0))
                button.background = buttonBackground
            }
            4 -> {
                button.isClickable = false
                button.text = "待领取"
                button.setTextColor(UIUtil.getColorById(R.color.color_FF666666))
                val buttonBackground = createButtonBackground()
                buttonBackground.setColor(UIUtil.getColorById(R.color.color_E8E4F0))
                button.background = buttonBackground
            }
        }
    }

    private fun onClickAOP() {
        // The click is dropped whenever UIUtil.isClickIntervalElapsed(1000L) returns false, before
        // any tracking is sent.
        if (!UIUtil.isClickIntervalElapsed(1000L)) {
            return
        }

        // Tracking runs before the login check, so clicks by logged-out users are recorded too.
        // The button name joins label, limit and amount: a limit of 30 and an amount of 5 give the
        // label followed by "30-5". Null fields print as "null".
        MemberTrack.TrackMemberClickBuilder.create()
            .setButtonName("${button.text}${discountInfo?.priceLimit}-${discountInfo?.couponAmount}")
            .setItemName("满减券")
            .track()

        val context = itemView.context
        // For a logged-out user, the only action is KKPayManager.logout(context).
        if (!KKPayManager.isLoggedIn()) {
            KKPayManager.logout(context)
            return
        }
        when (discountInfo?.couponStatus) {
            0 -> {
                // This condition is equivalent to "not VIP, or VIP but banned", and those users go
                // to recharge. Only a VIP who is not banned triggers the assign request.
                if (!KKVipManager.isUserVip(context) || KKVipManager.isUserVip(context) && KKVipManager.isVipBanned(
                        context
                    )
                ) {
                    LaunchVipRecharge.createEmpty().withSourcePage("满减券").onLaunch(context)
                } else {
                    requestDiscountAssign()
                }
            }
            1 -> {
                // Opens the member center with the navigation model stored at bind time.
                MemberCenterActionHelper.openMemberCenter(
                    context,
                    navActionModel,
                    "MembershipCenter"
                )
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun requestDiscountAssign() {
        val context = itemView.context
        // The dialog cannot be cancelled, so it stays up until one of the callbacks dismisses it,
        // which each does first.
        val loading = KKLoadingBuilder.NormalLoadingBuilder(context)
            .setCancelable(false)
            .build<IKKLoading>()
        loading.show()
        // Callbacks are delivered through NetUtil.getUiContext, so they can touch views and show
        // the toast or dialog directly. A missing couponId is sent as 0L.
        PayInterface.inst.assignVipDiscount(
            discountSource,
            activityId,
            discountInfo?.couponId ?: 0L
        ).enqueueWith(object : UiCallBack<MemberDiscountAssignResponse> {
            override fun onSuccessful(response: MemberDiscountAssignResponse) {
                loading.dismiss()
                showAssignSuccess(response)
            }

            override fun onFailure(e: NetException) {
                loading.dismiss()
                KKToast.makeTextWithStringAndDuration("领取失败～").show()
            }

        }, NetUtil.getUiContext(itemView.context))
    }

    private fun showAssignSuccess(assignResponse: MemberDiscountAssignResponse) {
        val dialog = MemberCenterDiscountAssignSuccessDialog(itemView.context)
        // The stored navigation model is written onto the response before bindData, so the dialog
        // receives it as buttonActionTarget.
        assignResponse.buttonActionTarget = navActionModel
        dialog.bindData(assignResponse)
        dialog.show()
    }

    companion object {}

}
