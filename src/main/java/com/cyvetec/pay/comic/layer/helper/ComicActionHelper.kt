package com.cyvetec.pay.comic.layer.helper

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.setHighlightText
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.navigation.model.VipExtraInfo
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.consume.model.PictureBanner
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo
import com.cyvetec.pay.kkb.recharge.activity.RechargeCenterActivity
import com.cyvetec.pay.kkb.recharge.param.launch.RechargeCenterParam
import com.cyvetec.pay.layer.data.TopicLayerData
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import com.cyvetec.pay.tripartie.param.VipSource

/**
 * What the buttons, banners and tips of the comic pay layers do when tapped, and the texts they
 * show.
 */
object ComicActionHelper {

    private const val TRIGGER_PAGE = "ComicPage"

    /** The two lines of a tip as one text, as tracked. */
    fun formatText(first: String?, second: String?): String = (first ?: "") + (second ?: "")

    /** Text between '#' marks is drawn in the layer's highlight colour. */
    fun setHighlightText(textView: TextView?, text: String?) {
        textView.setHighlightText(text, '#', R.color.color_ffffff, R.color.color_FDEB3D)
    }

    fun getTopBannerText(layerData: LayerData?, banner: PictureBanner?): String? =
        if (banner?.topTipOne.isNullOrEmpty()) UIUtil.getStringById(R.string.pay_comic_layer_picture_tv_top)
        else banner?.topTipOne

    fun getBottomBannerText(layerData: LayerData?, banner: PictureBanner?): String? =
        if (banner?.topTipSecond.isNullOrEmpty()) UIUtil.getStringById(R.string.pay_comic_layer_picture_tv_bottom)
        else banner?.topTipSecond

    fun setPayButtonText(layerData: LayerData?, textView: TextView?) {
        textView?.text = layerData?.payButtonText
    }

    /** Price of the first batch item, or null when the layer offers none. */
    fun getFirstBatchPrice(layerData: LayerData?): Int? =
        layerData?.commonPayInfo?.getFirstBatchItem()?.getCurrentPrice()

    /** The tip text the click of a charge tip button is tracked with. */
    fun buildVipChargeTip(layerData: LayerData?, info: VipChargeTipInfo?): String =
        formatText(info?.currentTip, info?.rightTip)

    fun launchNavAction(
        layerData: LayerData?,
        action: INavAction?,
        buttonName: String? = null,
        pageName: String? = null,
        vipSource: Int = VipSource.VIP_SOURCE_DEFAULT.vipSource,
        pageTarget: String? = null,
        floatTipText: String? = null,
        payScene: Int = -3,
        payType: Int = 0,
        traceInfo: String? = null
    ) {
        action ?: return
        val context: Context = layerData?.activity ?: Global.getContext()
        val trackParam = MemberRechargeTrackParam.create(vipSource).apply {
            triggerPage = TRIGGER_PAGE
            triggerButton = buttonName
            entranceName = pageName
            this.pageTarget = pageTarget ?: traceInfo
            bottomBannerText = floatTipText
            topicId = layerData?.payTopicId ?: 0L
            comicId = layerData?.comicId ?: 0L
            comicName = layerData?.comicName
            payNote = layerData?.payNote
        }
        val vipExtraInfo = VipExtraInfo().apply {
            this.vipSource = vipSource
            setPayScene(payScene)
            sourcePage = TRIGGER_PAGE
            rechargeTrackParam = trackParam
        }
        NavActionHandler.Builder(context, action)
            .putExtra("nav_action_triggerPage", TRIGGER_PAGE)
            .putExtra("nav_action_entrance", buttonName ?: pageName)
            .putExtra("nav_action_triggerButton", buttonName)
            .putExtra("nav_action_topicId", layerData?.payTopicId ?: 0L)
            .putExtra("nav_action_comicId", layerData?.comicId ?: 0L)
            .putExtra("nav_action_comicName", layerData?.comicName)
            .putExtra("nav_action_clickItemType", payType)
            .putExtra("nav_action_vipExtraInfo", vipExtraInfo)
            .execute()
    }

    fun launchWaitCouponAccelerate(context: Context?, layerData: LayerData?, action: INavAction?) {
        launchNavAction(layerData, action, vipSource = VipSource.VIP_SOURCE_VIP_PRE_TIME_FREE_LAYER.vipSource)
    }

    /** Opens the KKB recharge center for the comic of the layer. */
    fun launchRechargeCenter(context: Context?, layerData: LayerData?) {
        RechargeCenterActivity.start(context ?: layerData?.activity, RechargeCenterParam().apply {
            from = TRIGGER_PAGE
            topicId = layerData?.payTopicId ?: 0L
            comicId = layerData?.comicId ?: 0L
            comicName = layerData?.comicName
            isFromPayCopy = true
        })
    }

    /** Opens the membership recharge page from a comic layer. */
    fun launchVipRecharge(context: Context?, layerData: LayerData?, bannerIdText: String?, vipSource: Int) {
        LaunchVipRecharge.createDefault()
            .setMemberName(vipSource)
            .withTitle(bannerIdText)
            .withSourcePage(TRIGGER_PAGE)
            .onLaunchEnd(context ?: layerData?.activity)
    }

    /** The comic tip button: its action when it has one, else the membership recharge page. */
    fun handleAction(
        activity: Activity?,
        layerData: LayerData?,
        pageTarget: String?,
        action: INavAction?,
        triggerPage: String?,
        pageName: String?,
        buttonName: String?
    ) {
        if (action != null) {
            launchNavAction(layerData, action, buttonName, pageName, pageTarget = pageTarget)
        } else {
            launchVipRecharge(activity, layerData, buttonName, VipSource.VIP_SOURCE_DEFAULT.vipSource)
        }
    }

    /** A topic layer item that is not paid directly needs more KKB first. */
    fun handleAction(data: TopicLayerData?) {
        startRecharge(data)
    }

    /** Not enough KKB for the comic: open the recharge center. */
    fun handleComicAction(activity: Activity?, layerData: LayerData?) {
        launchRechargeCenter(activity, layerData)
    }

    /** Opens the KKB recharge center for a topic's batch purchase. */
    fun startRecharge(data: TopicLayerData?) {
        data ?: return
        RechargeCenterActivity.start(data.activity, RechargeCenterParam().apply {
            from = "TopicPage"
            topicId = data.topicId
            topicName = data.topicName
            isFromPayCopy = true
        })
    }
}
