/*
 * Base for paywall layers shown over a comic page: a clickable, dimmed frame that binds one
 * LayerData and coordinates side features around it. refreshView is the entry point: it stores the
 * data, sets its notice type, prepares the retain-coupon helper, lets the subclass bind its UI,
 * then starts the retain-coupon and gift loads. The gift callback leads to a spend-coupon request
 * for payPopupType 3, and that dialog hides the subclass's top cover until it is dismissed. Gift
 * views are added to the activity content view and removed by tag, and showBtnLayout swaps the
 * original pay button for a tip button chosen by payPopupType.
 */
package com.cyvetec.pay.comic.layer.base.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.fresco.proxy.ImageLoadCallbackAdapter
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.businessbase.mvp.BaseMvpFrameLayout
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.mvp.IBindP
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.client.pay.abs.hasChargeTip
import com.cyvetec.library.view.exposure.aop.ViewExposureAop
import com.cyvetec.pay.comic.api.IComicLayer
import com.cyvetec.pay.comic.layer.base.ILayerTrack
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.present.BaseComicLayerManager
import com.cyvetec.pay.comic.layer.coupon.present.ComicRetainCouponPresent
import com.cyvetec.pay.comic.layer.coupon.present.IComicRetainCoupon
import com.cyvetec.pay.comic.layer.exclusive.lock.ComicLockLayerRightButtonLayout
import com.cyvetec.pay.comic.layer.gift.contract.ComicGiftContract
import com.cyvetec.pay.comic.layer.gift.present.ComicGiftPresenter
import com.cyvetec.pay.comic.layer.gift.view.ComicGiftView
import com.cyvetec.pay.comic.layer.gift.viewmodel.ComicGiftVO
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.view.ComicPayLayerVipPayTipButtonLayout
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.view.ComicPayLayerVipPayTipButtonLayoutTestA
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.comic.listener.RetainCouponHelper
import com.cyvetec.pay.comic.tip.view.SimpleVipPayTipButtonLayoutTestA
import com.cyvetec.pay.comic.tip.view.VipPayTipButtonLayout
import com.cyvetec.pay.member.helper.StartPayHelper
import com.cyvetec.pay.member.helper.VipPayTipAbTestHelper
import com.cyvetec.pay.member.membercenter.IMemberCenterDialogDismissListener
import com.cyvetec.pay.member.present.ISpendCouponRepository
import com.cyvetec.pay.member.present.SpendCouponRepository
import com.cyvetec.pay.member.ui.view.SpendCouponListDialog
import com.cyvetec.pay.model.SpendCouponResponse

/**
 * 漫画页弹出的Layer基类
 */
abstract class BaseLayer : BaseMvpFrameLayout<BasePresent>, IComicLayer, ILayerTrack, ComicGiftContract.View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Created per layer and used only by loadSpendCoupon.
     */
    private val spendCouponRepository: ISpendCouponRepository = SpendCouponRepository()
    /**
     * Popup type this layer handles; it stays -1 until a subclass sets it, and isSameType compares
     * it with payPopupType.
     */
    var type: Int = -1
    /**
     * View hidden while the spend-coupon dialog is open and handed to the gift view; when it is
     * null, nothing is hidden or restored.
     */
    abstract fun getTopCoverLayout(): ViewGroup?
    var layerData: LayerData? = null
    /**
     * When null, refreshView skips the gift lookup, so loadSpendCoupon is never reached.
     */
    @BindP
    var comicGiftPresent: ComicGiftPresenter? = null
    /**
     * When null, refreshView loads no retain coupon and handleBackPress returns false.
     */
    @IBindP(ComicRetainCouponPresent::class)
    var comicRetainCouponPresent: IComicRetainCoupon? = null

    /**
     * Default match is on popup type only, e.g. type 3 against data with payPopupType 3 gives
     * true; subclasses may override it.
     */
    open fun isSameType(latestLayerData: LayerData): Boolean {
        return type == latestLayerData.payPopupType
    }

    /**
     * Writes this layer's notice type into the shared data object, so later readers of the same
     * LayerData see it.
     */
    private fun setNoticeType(data: LayerData) {
        data.noticeType = getNoticeType()
    }

    /**
     * Being clickable makes the frame consume touches instead of passing them to the page beneath;
     * the background is a translucent black.
     */
    init {
        isClickable = true
        setBackgroundColor(UIUtil.getColorById(R.color.color_80_alpha_black))
    }

    /**
     * 用数据绑定界面（继承后实现具体界面控制逻辑）
     */
    abstract fun onBindLayerData(layerData: LayerData)

    /**
     * 根据数据设置界面，统一入口
     */
    fun refreshView(layerData: LayerData) {
        // Stored first because the gift and coupon callbacks and the tip-button code read this
        // field rather than the parameter.
        this.layerData = layerData
        setNoticeType(layerData)
        // An activity that is not a BaseActivity is passed as null.
        RetainCouponHelper.instance.initByActivity(layerData.activity as? BaseActivity)
        // The subclass binds its UI after the notice type is already set on the data.
        onBindLayerData(layerData)
        comicRetainCouponPresent?.loadRetainCouponData(layerData)

        // The spend-coupon request waits for the gift result, because showSpendCouponDialog uses
        // that result to decide whether the dialog may appear.
        comicGiftPresent?.getComicGift(layerData) { loadSpendCoupon(it) }
    }

    /**
     * 加载消费券数据
     */
    private fun loadSpendCoupon(vo: ComicGiftVO?) {
        // Only popup type 3 requests spend coupons; every other type, or missing data, returns
        // here.
        if (layerData?.payPopupType != 3) return
        spendCouponRepository.requestSpendCoupon(context, layerData?.comicId, object : IDataResult<SpendCouponResponse> {
            override fun onSuccess(data: SpendCouponResponse) {
                showSpendCouponDialog(vo, data)
            }

            // Failures are ignored, so a failed request shows no dialog and leaves the cover as it
            // was.
            override fun onFailure(errorException: IErrorException) {
            }
        })
    }

    /**
     * 弹出消费券 dialog
     */
    private fun showSpendCouponDialog(vo: ComicGiftVO?, response: SpendCouponResponse) {
        // A null or blank title means no dialog is shown.
        if (response.title.isNullOrBlank()) {
            return
        }
        if (vo != null) {
            // Skipped when the gift's display status is 1; a null gift does not block the dialog.
            if (vo.createBaseComicGift()?.getDisplayStatus() == 1) {
                return
            }
        }
        val dialog = SpendCouponListDialog(context)
        dialog.setCouponData(response, false)
        // The cover is hidden while the dialog is open and shown again only by the dismiss
        // listener below.
        getTopCoverLayout()?.visibility = View.GONE
        dialog.setDismissListener(object : IMemberCenterDialogDismissListener {
            override fun onDismiss() {
                getTopCoverLayout()?.visibility = View.VISIBLE
            }
        })
        dialog.show()
    }

    /**
     * 显示礼物
     */
    override fun showGift(comicGiftVO: ComicGiftVO, data: LayerData?) {
        // Needs the creator's activity; without it no gift view is shown.
        data?.payLayerCreator?.baseActivity?.let {
            val decorView = it.findViewById<View>(android.R.id.content) as? ViewGroup
            var comicGiftView = decorView?.findViewWithTag<ComicGiftView>("ComicGiftView")
            if (comicGiftView != null && decorView != null) {
                // Any earlier gift view with the same tag is removed first, so repeated calls do
                // not stack gift views.
                decorView.removeView(comicGiftView)
            }
            comicGiftView = ComicGiftView(it)
            comicGiftView.tag = "ComicGiftView"
            comicGiftView.showGift(comicGiftVO, decorView, getTopCoverLayout())
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // Places the gift view below the toolbar and status bar, e.g. toolbarHeight 120 plus a
            // 72 status bar gives a top margin of 192.
            layoutParams.topMargin = data.toolbarHeight + UIUtil.getStatusBarHeight(it)
            decorView?.addView(comicGiftView, layoutParams)
        }
    }

    /**
     * 销毁礼物View
     */
    override fun showLayerData(data: LayerData?) {
        // Despite its name, it removes the gift view that showGift added, finding it by the same
        // tag.
        data?.payLayerCreator?.baseActivity?.let {
            val decorView = it.findViewById<View>(android.R.id.content) as? ViewGroup
                    ?: return
            val comicGiftView = decorView.findViewWithTag<ComicGiftView>("ComicGiftView")
            comicGiftView?.let {
                // The removal is posted, so it runs later on the UI thread rather than during this
                // call.
                this.post { decorView.removeView(comicGiftView) }
            }
        }
    }

    /**
     * 关闭当前Layer
     */
    fun dismiss() {
        // Without data there is nothing to hide.
        layerData ?: return
        // The skipped flag is set before the manager's hide call, so hide already sees it.
        layerData?.isLayerSkipped = true
        layerData?.let {
            BaseComicLayerManager.hide(it)
        }
    }

    /**
     * url为空时显示默认图
     */
    fun loadImageOrDefault(url: String?, view: KKSimpleDraweeView?) {
        // A null view is ignored.
        view ?: return
        // A null or empty url shows the fallback drawable at once; a failed load also falls back
        // through onFailure.
        if (TextUtils.isEmpty(url)) {
            showDefaultImage(view)
        } else {
            FrescoImageHelper.create().load(url)
                    .forceNoPlaceHolder()
                    .callback(object : ImageLoadCallbackAdapter() {
                        override fun onEnd() {
                            super.onEnd()
                        }

                        override fun onFailure(e: Throwable?) {
                            showDefaultImage(view)
                        }

                    })
                    .into(view)
        }
    }

    /**
     * 同 loadImageOrDefault，图片带 4dp 圆角
     */
    protected fun loadImageOrDefaultRound4(url: String?, view: KKSimpleDraweeView?) {
        // Rounding is set on the hierarchy before loading, so both the loaded image and the
        // fallback image get 4dp corners.
        view?.hierarchy?.roundingParams = KKRoundingParam.ofRadius(UIUtil.dp2px(4f))
        loadImageOrDefault(url, view)
    }

    /**
     * 显示默认图片
     */
    protected fun showDefaultImage(view: KKSimpleDraweeView?) {
        FrescoImageHelper.create().load(R.drawable.bg_waiting_girl)
                .forceNoPlaceHolder()
                .into(view)
    }

    /**
     * 有购买提示时展示提示按钮，否则展示原按钮
     */
    protected fun showBtnLayout(info: VipChargeTipInfo?, originBtn: View, currentContainer: ViewGroup, payType: Int, function: ((Boolean) -> Unit)? = null) {
        // hasChargeTip checks the tip against the current layerData; with no tip, the container is
        // hidden and the original button is shown.
        if (info != null && info.hasChargeTip(layerData)) {
            // Earlier tip views are cleared, so each call leaves only the new button in the
            // container.
            currentContainer.removeAllViews()
            currentContainer.addView(getBtnLayoutView(info, payType))
            // The callback gets true when the tip button is used and false otherwise, before the
            // visibility changes.
            function?.invoke(true)
            currentContainer.visibility = View.VISIBLE
            originBtn.visibility = View.GONE
        } else {
            function?.invoke(false)
            currentContainer.visibility = View.GONE
            originBtn.visibility = View.VISIBLE
        }
    }

    /**
     * layerData 按照业务逻辑创建相应 vipPayTipButtonLayout
     */
    private fun getBtnLayoutView(info: VipChargeTipInfo?, payType: Int): View {
        val vipPayTipLayout: View
        val traceInfo = ComicActionHelper.buildVipChargeTip(layerData, info)
        // One click handler shared by every tip layout: directChargeType 1 starts payment
        // directly, while any other value or a null info opens the tip's action; then it sets the
        // retain flag and tracks the click.
        val clickAction: () -> Unit = {
            if (info?.directChargeType != 1) {
                ComicActionHelper.launchNavAction(layerData, info?.action, payType = payType, traceInfo = traceInfo, buttonName = layerData?.payButtonText)
            } else {
                StartPayHelper.startPay(context, layerData, 2, info, payType)
            }
            ComicRetainHelper.isShown = true
            trackBtnClick(info, traceInfo)
        }

        // Chooses the layout by popup type: types 1, 5 and 7 depend on A/B flags, 2 uses the
        // lock-layer button, 9 always uses the pay-layer button, and any other type uses the
        // default tip button.
        when (layerData?.payPopupType) {
            1 -> {
                vipPayTipLayout =
                        if (VipPayTipAbTestHelper.isNewVipTipEnabled()) {
                            ComicPayLayerVipPayTipButtonLayout(context, layerData, clickAction).apply { bindTipInfo(info) }
                        } else {
                            ComicPayLayerVipPayTipButtonLayoutTestA(context, layerData, clickAction).apply { bindTipInfo(info) }
                        }
            }
            2 -> {
                vipPayTipLayout = ComicLockLayerRightButtonLayout(context, clickAction).apply { bindTipInfo(info) }
            }
            5 -> {
                vipPayTipLayout =
                        if (VipPayTipAbTestHelper.isFreeBtnEnabled()) {
                            VipPayTipButtonLayout(context, buttonClickAction = clickAction).apply { updateTipInfo(info) }
                        } else {
                            val bgDrawable = UIUtil.getDrawableById(R.drawable.bg_pay_layer_bottom_fde23d_100dp)
                            SimpleVipPayTipButtonLayoutTestA(context, clickAction, bgDrawable).apply { bindTipInfo(info) }
                        }
            }
            7 -> {
                vipPayTipLayout =
                        if (VipPayTipAbTestHelper.isPointFreeEnabled()) {
                            ComicPayLayerVipPayTipButtonLayout(context, layerData, clickAction).apply { bindTipInfo(info) }
                        } else {
                            val bgDrawable = UIUtil.getDrawableById(R.drawable.bg_pay_layer_bottom_fde23d_100dp)
                            SimpleVipPayTipButtonLayoutTestA(context, clickAction, bgDrawable).apply { bindTipInfo(info) }
                        }
            }
            9 -> {
                vipPayTipLayout = ComicPayLayerVipPayTipButtonLayout(context, layerData, clickAction).apply { bindTipInfo(info) }
            }
            else -> {
                vipPayTipLayout = VipPayTipButtonLayout(context, buttonClickAction = clickAction).apply { updateTipInfo(info) }
            }
        }
        return vipPayTipLayout
    }

    /**
     * 在点击购买提示按钮时打点
     */
    private fun trackBtnClick(info: VipChargeTipInfo?, s: String?) {
        // The target is the trace info built in getBtnLayoutView, and the source is the pay button
        // text.
        val param = ComicLayerTrackParam()
        param.pageTarget = s
        // This also writes the comic id into the caller's info object as its topicId.
        info?.topicId = layerData?.comicId
        param.pageSource = layerData?.payButtonText
        ComicLayerTrack.trackLayerClick(layerData, param)

    }

    /**
     * Returns true only when the retain-coupon presenter handles the back press; a null presenter
     * or null result gives false.
     */
    fun handleBackPress(): Boolean {
        comicRetainCouponPresent?.processBackPress(layerData)?.let {
            return it
        }
        return false
    }

    /**
     * Sets '#' and '*' as split characters and filters them out of the text; selected segments use
     * selectedColor at fontSize + 2, e.g. 12 becomes 14, and the rest use unselectedColor at
     * fontSize.
     */
    protected fun TextView.setSpanText(pattern: String?, unselectedColor: Int, selectedColor: Int, fontSize: Int) {
        KKTextSpanBuilder.addPattern(pattern)
                .addSplitCharacter('#')
                .addFilterChar('#')
                .setUnselectedTextColor(unselectedColor)
                .setSelectedTextColor(selectedColor)
                .addSplitCharacter('*')
                .addFilterChar('*')
                .setUnselectedFontSize(fontSize)
                .setSelectedFontSize(fontSize + 2)
                .applyTo(this)
    }
}
