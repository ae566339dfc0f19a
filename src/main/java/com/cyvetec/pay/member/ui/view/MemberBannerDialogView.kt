package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.helper.VipCenterBizType
import com.cyvetec.pay.member.helper.VipOperationFrequencyHelper
import com.cyvetec.pay.member.membercenter.IMemberCenterDialogDismissListener
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam

/**
 * 会员中心弹窗 banner（banner type 2）：盖在页面内容之上，点图片跳转，点遮罩或关闭按钮消失
 */
class MemberBannerDialogView(context: Context) : FrameLayout(context) {

    private var bannerModel: VipBannerModel? = null
    private var dismissListener: IMemberCenterDialogDismissListener? = null
    private val bannerImage = KKSimpleDraweeView(context)

    init {
        // Semi-transparent black mask over the page.
        setBackgroundColor(Color.parseColor("#99000000"))
        // A click on the mask dismisses the dialog. The banner image and close button set their
        // own listeners, so their clicks do not reach here.
        setOnClickListener { dismiss() }
        // Fixed 280×373 dp banner, centred.
        addView(bannerImage, LayoutParams(280.dp2px(), 373.dp2px(), Gravity.CENTER))
        bannerImage.setOnClickListener { onBannerClick() }
        val close = TextView(context).apply {
            text = "×"
            textSize = 24f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setOnClickListener { dismiss() }
        }
        // The close button sits centred 60 dp above the bottom edge.
        addView(close, LayoutParams(40.dp2px(), 40.dp2px(), Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM).apply {
            bottomMargin = 60.dp2px()
        })
    }

    fun setData(model: VipBannerModel?) {
        bannerModel = model
        // Plays animated banners on repeat. A null model gives a null URL.
        KKGifPlayer.with(context)
            .setUrl(model?.pic)
            .setPlayPolicy(PlayPolicy.Auto_Always)
            .into(bannerImage)
    }

    fun setDismissListener(listener: IMemberCenterDialogDismissListener?) {
        dismissListener = listener
    }

    /**
     * A null group leaves the dialog unshown.
     */
    fun showIn(group: ViewGroup?) {
        group ?: return
        // The view is added before the model check, so a dialog without a model still shows; only
        // the visit tracking is skipped.
        group.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val model = bannerModel ?: return
        MemberDataContainer.topDelegate?.trackVisitMember(MemberCenterTrackParam().apply {
            // Banners without a type name are tracked under the irregular banner name.
            sourceId = model.bannerTypeName ?: VipTriggerItemConstants.getIrregularBannerName()
            pageTitle = model.getUsageTip()
            position = model.moduleName
        })
    }

    /**
     * Removes the view and tells the listener once; later calls do nothing.
     */
    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        // The listener is cleared before it is called, so a dismiss from inside onDismiss does not
        // notify twice.
        val listener = dismissListener
        dismissListener = null
        listener?.onDismiss()
    }

    private fun onBannerClick() {
        val model = bannerModel
        if (model != null) {
            // Counts this click for the banner's show-frequency rule under the old-banner biz
            // type.
            VipOperationFrequencyHelper.recordClick(model.showTimesType, VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue, model.id)
            MemberCenterActionHelper.openMemberCenter(context, model.actionTarget, "MembershipCenter")
            MemberTrack.TrackMemberClickBuilder.create()
                .setPage("MembershipCenter")
                .setItemName(model.bannerTypeName ?: VipTriggerItemConstants.getIrregularBannerName())
                .setNoticeType(model.getUsageTip())
                .setActivityName(model.moduleName)
                .track(context)
        }
        // Dismisses even without a model, so a click on the image always closes the dialog.
        dismiss()
    }
}
