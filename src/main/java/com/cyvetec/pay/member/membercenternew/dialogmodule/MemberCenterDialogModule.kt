/*
 * Drives the floating parts of the member-center page: the title-bar fade, the right-side floating
 * banner, the auto-renew entrance, the bottom open/renew button, and popups for level gifts, VIP
 * expiry, coupons and recharge success. The host calls the interface methods (setLoading,
 * updateBanner, showBanner, onBannerClick, dismiss, refresh, show, hide) as data arrives. Those
 * methods store banner models and the non-VIP card flag, which the scroll listener and the click
 * handler later read. Each scroll adds to scrollDistance, which drives the title-bar alpha and the
 * bottom-button visibility. EventBus subscribers handle popup, VIP-assign and coupon-assign
 * events, and the level-gift and spend-coupon popups go through MemberCenterDialogManager with a
 * priority and call onDismissed when closed.
 */
package com.cyvetec.pay.member.membercenternew.dialogmodule

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.comic.rest.model.API.ChargeTipsResponse
import com.cyvetec.comic.ui.view.pay.VipPayExpireTipDialog
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseActivity
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.orDefault
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.tracker.util.GsonUtil
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.event.MemberPopupEvent
import com.cyvetec.pay.comic.event.VipAssignSucceedEvent
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.kkb.track.getVipDescription
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager
import com.cyvetec.pay.member.event.SpendCouponAssignSuccessEvent
import com.cyvetec.pay.member.helper.VipCenterBizType
import com.cyvetec.pay.member.helper.VipOperationFrequencyHelper
import com.cyvetec.pay.member.membercenter.AbsMemberCenterDialog
import com.cyvetec.pay.member.membercenter.IMemberCenterDialogDismissListener
import com.cyvetec.pay.member.membercenter.MemberCenterDialogManager
import com.cyvetec.pay.member.membercenternew.MemberCenterDataProvider
import com.cyvetec.pay.member.membercenternew.MemberCenterMainController
import com.cyvetec.pay.member.membercenternew.trackmodule.MemberCenterActionEvent
import com.cyvetec.pay.member.membercenternew.trackmodule.MemberCenterTrackData
import com.cyvetec.pay.member.model.VipActivityCouponResponse
import com.cyvetec.pay.member.model.VipLevelUpgradeResponse
import com.cyvetec.pay.member.present.GiftChainManager
import com.cyvetec.pay.member.present.ISpendCouponRepository
import com.cyvetec.pay.member.present.RechargeVipDialogHelper
import com.cyvetec.pay.member.present.SpendCouponRepository
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.SpendCouponListDialog
import com.cyvetec.pay.member.ui.view.VipCouponActivityDialog
import com.cyvetec.pay.member.ui.view.VipRechargeSucceedDialog
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.UserVipCache
import com.cyvetec.pay.member.util.VipChargeTipSpHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants
import com.cyvetec.pay.model.SpendCouponResponse
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam
import com.cyvetec.pay.tripartie.param.MemberSucceedParam
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.EntranceModel
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.KKDelegates
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 弹窗模块
 *
 */
class MemberCenterDialogModule : BaseModule<MemberCenterMainController, MemberCenterDataProvider>(), View.OnClickListener,IMemberCenterDialogModule{
    override fun initArch() {
        super.initArch()
        MemberCenterDialogModule_arch_binding(this)
    }

    /**
     * Lateinit and never assigned in this class; it has to be populated before onCreate runs,
     * otherwise tryShowMemberLevelDialog throws UninitializedPropertyAccessException.
     */
    lateinit var memberCenterDialogRepository: IMemberCenterDialogRepository
    /**
     * Running sum of the signed dy values from onScrolled, in pixels; nothing in this class resets
     * it, so it is the offset since the listener was attached.
     */
    private var scrollDistance: Int = 0
    /**
     * Set by setLoading; switches updateTitleBarAlpha between fading the whole title bar and
     * fading only its background.
     */
    private var hasTopExpireModule: Boolean = false
    /**
     * Model of the banner currently on the right; it is null while the banner is hidden, and the
     * click and tracking code then fall back to default names and zero ids.
     */
    private var floatingBannerModel: VipBannerModel? = null
    /**
     * Null keeps the auto-renew entrance hidden and turns its click into a tracked no-op.
     */
    private var autoContinueBannerModel: VipBannerModel? = null
    /**
     * True once onBannerClick receives a card model; it stops refreshBottomButtonData from
     * overwriting the bottom button and sends bottom clicks to the card's action target.
     */
    private var hasNonVipCard: Boolean = false
    private var nonVipCardModel: VipBannerModel? = null
    /**
     * Consumed by the first non-null onBannerClick, which hides the bottom button without asking
     * whether the card is on screen.
     */
    private var isFirstBottomButton: Boolean = true

    /**
     * All of these views are assigned in initViews; touching any of them before onViewCreated
     * throws.
     */
    lateinit var bannerRightLayout: KKSimpleDraweeView
    lateinit var bannerRightLayoutClose: ImageView
    lateinit var autoContinueActivityEntrance: KKSimpleDraweeView
    lateinit var btnOpenLayout: FrameLayout
    lateinit var bottomMemberOpenDesc: KKTextView
    lateinit var bottomMemberOpenTitle: KKTextView
    lateinit var btnOpenViewIcon: KKSimpleDraweeView
    lateinit var memberRv: RecyclerView
    lateinit var back: ImageView
    lateinit var activityBackground: ImageView
    lateinit var titleBar: ConstraintLayout
    lateinit var titleBarBg: ImageView
    lateinit var skinIcon: ImageView

    /**
     * Created with the module and used only by hide() to request spend coupons.
     */
    private val spendCouponRepository: ISpendCouponRepository = SpendCouponRepository()

    // 委托模式，自动处理与偏好存储的交互
    private var expireDialogTodayShow: Boolean by KKDelegates.preference(getContext(), "member_dialog_today_show", false)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Views must be bound first, because the scroll listener and the click wiring below
        // dereference the lateinit fields.
        initViews(view)
        memberRv.addOnScrollListener(recyclerViewScrollListener)
        // Vertical gradient from pale blue to white behind the page; updateTitleBarAlpha hides
        // this view once the title background reaches full opacity.
        val color = GradientDrawable()
        color.setShape(GradientDrawable.RECTANGLE)
        color.setColors(
            intArrayOf(
                UIUtil.parseColorSafe("#EFF7FE"),
                UIUtil.parseColorSafe("#FFFFFF")
            )
        )
        color.setGradientType(GradientDrawable.LINEAR_GRADIENT)
        color.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
        activityBackground.setBackground(color)
        // Every listener is this module; onClick dispatches by view id.
        back.setOnClickListener(this)
        bannerRightLayout.setOnClickListener(this)
        bannerRightLayoutClose.setOnClickListener(this)
        autoContinueActivityEntrance.setOnClickListener(this)
        btnOpenLayout.setOnClickListener(this)
        skinIcon.setOnClickListener(this)

        // Posts a visit-track action through the event processor, tagged with an extraInfo label.
        eventProcessor.postAction(MemberCenterActionEvent.ACTION_TRACK_VISIT_MEMBER, MemberCenterTrackData().apply {
            extraInfo = "装扮中心"
        })
    }

    /**
     * 初始化View
     */
    private fun initViews(view: View) {
        bannerRightLayout = view.findViewById(R.id.bannerRightLayout)
        bannerRightLayoutClose = view.findViewById(R.id.bannerRightLayoutClose)
        autoContinueActivityEntrance = view.findViewById(R.id.autoContinueActivityEntrance)
        btnOpenLayout = view.findViewById(R.id.btnOpenLayout)
        bottomMemberOpenDesc = view.findViewById(R.id.bottomMemberOpenDesc)
        bottomMemberOpenTitle = view.findViewById(R.id.bottomMemberOpenTitle)
        btnOpenViewIcon = view.findViewById(R.id.btnOpenViewIcon)
        memberRv = view.findViewById(R.id.memberCenterRv)
        back = view.findViewById(R.id.back)
        activityBackground = view.findViewById(R.id.activityBackground)
        titleBar = view.findViewById(R.id.titleBar)
        titleBarBg = view.findViewById(R.id.titleBarBg)
        skinIcon = view.findViewById(R.id.skinIcon)
    }

    /**
     * Resets the header for a load: the list's top margin follows hasTopExpireModule. Without the
     * top module the title bar shows at once, but its background starts at alpha 0 so scrolling
     * can fade it in. With the top module, both views stay GONE until updateTitleBarAlpha reveals
     * them.
     */
    override fun setLoading(hasTopExpireModule: Boolean) {
        this.hasTopExpireModule = hasTopExpireModule
        updateRecyclerTopMargin(hasTopExpireModule)

        // 重置到初始状态
        titleBarBg.setBackgroundColor(Color.WHITE)
        if (!hasTopExpireModule) {
            titleBar.visibility = View.VISIBLE
            titleBar.alpha = 1f
            titleBarBg.visibility = View.VISIBLE
            titleBarBg.alpha = 0f // 初始透明
        } else {
            titleBar.visibility = View.GONE
            titleBarBg.visibility = View.GONE
        }
    }

    override fun onCreate() {
        super.onCreate()
        tryShowMemberLevelDialog()
    }

    /**
     * Asks the repository about a level upgrade, and an empty gift list ends here. Otherwise the
     * gifts go into a GiftChainManager, and a priority-20 entry is queued with
     * MemberCenterDialogManager. When the manager shows that entry, the chain starts at gift index
     * 0 and forwards its dismissal to onDismissed. Errors are ignored.
     */
    private fun tryShowMemberLevelDialog() {
        memberCenterDialogRepository.upgradeOrNot(object : IDataResult<VipLevelUpgradeResponse> {
            override fun onDataSucceed(response: VipLevelUpgradeResponse) {
                if (CollectionUtils.isEmpty(response.gifts)) return
                val giftChainManager = GiftChainManager(getContext()!!)
                giftChainManager.setLevelGifts(response.gifts)
                MemberCenterDialogManager
                    .show(object : AbsMemberCenterDialog() {
                        override fun show(manager: ViewGroup?) {
                            giftChainManager.setDismissListener(object : IMemberCenterDialogDismissListener {
                                override fun onDismiss() {
                                    onDismissed()
                                }
                            })
                            giftChainManager.showLevelGift(0)
                        }

                        // This priority is weighed against other queued entries, such as the
                        // spend-coupon list at 50.
                        override fun getPriority(): Int {
                            return 20
                        }
                    })
            }

            override fun onError(errorException: IErrorException) {
            }
        })
    }

    /**
     * 会员弹窗事件,4,5触发购码弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun handleMemberPopupEvent(event: MemberPopupEvent) {
        if (event.type != 4 && event.type != 5) return
        if (ActivityUtils.isActivityInvalid(getActivity())) return

        // Builds an empty launch model tagged with the charge-pop page name, the default pay
        // source and the event's type as the member type.
        val memberCenter = LaunchMemberCenter.CREATOR.createEmpty()
        memberCenter.withMemberName("BeMembershipChargePop")
        memberCenter.withPaySource(PaySource.defaultSource())
        memberCenter.withMemberType(event.type)
        // The event's price and count are overwritten with fixed values before the helper sees it,
        // so whatever the sender set is discarded.
        event.price = 43
        event.count = 0
        // Passes 0 as the first argument and a lambda that records a click on the popup page;
        // RechargeVipDialogHelper decides whether and when that lambda runs.
        RechargeVipDialogHelper.processRechargeVipDialog(
            0,
            getContext(),
            event,
            memberCenter,
            {
                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName(UIUtil.getStringById(R.string.track_open_right_now_dialog))
                    .setPage("BeMembershipChargePop")
                    .track(getContext())
            }
        )
        // Also records a center visit under the same page key; when the provider has no launch
        // model, the tracker receives null.
        val launchMemberCenter = dataProvider.launchMemberCenter
        MemberTrack.trackVisitMembershipCenter(
            getContext(),
            launchMemberCenter?.setCenterTrackerKey("BeMembershipChargePop")
        )
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun handleVipAssignSucceedEvent(event: VipAssignSucceedEvent) {
        // Order after a VIP assignment: sync the VIP info, show a success dialog with the event's
        // title and expiry, then put the list module into its refreshing state.
        if (ActivityUtils.isActivityInvalid(getActivity())) return
        //为用户同步一次vip信息
        KKVipManager.getInstance().syncUserVipInfo(getContext())
        val dialog = VipRechargeSucceedDialog()
        dialog.setSucceedParam(MemberSucceedParam().apply {
            title = event.title
            validUntil = event.validUntil
        })
        // The cast yields null when the activity is not a BaseActivity, and that null is what the
        // dialog receives.
        dialog.showAllowingStateLoss(getActivity() as? BaseActivity)
        ownerController.memberCenterListModule.setRefreshing(true)
    }

    /**
     * 处理赠送优惠券事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun handleSpendCouponAssignSuccessEvent(event: SpendCouponAssignSuccessEvent) {
        // 发放优惠券成功后刷新页面
        ownerController.memberCenterListModule.release()
    }


    /**
     * 更新 RecyclerView 顶部间距
     */
    private fun updateRecyclerTopMargin(hasTopExpireModule: Boolean) {
        // Only ConstraintLayout params are adjusted; under any other parent type the margin stays
        // as it is. The top margin is 0 with the top module and 88dp without it.
        val layoutParams = memberRv.layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.topMargin = if (hasTopExpireModule) {
                0 // 有顶部模块，从0开始
            } else {
                dp2px(88) // 没有顶部模块，保持原有间距
            }
            // Reassigning the params through setLayoutParams requests a layout, so the changed
            // margin takes effect.
            memberRv.layoutParams = layoutParams
        }
    }

    /**
     * 根据是否有顶部过期模块更新 titleBar 透明度
     */
    private fun updateTitleBarAlpha() {
        //平移距离
        val limitScroll = 44
        // 计算需要的滚动距离（44dp的滚动距离作为起点）
        val limitScrollPx = dp2px(limitScroll)
        // Only scrolling beyond the first 44dp counts; anything less clamps to 0.
        val currentScroll = (scrollDistance - limitScrollPx).let { 
            if (it < 0) 0f else it.toFloat()
        }
       
        // Alpha rises by 1 for every 100dp past the 44dp threshold. For example, at density 3 a
        // 282px scroll gives (282 − 132) / 300 = 0.5.
        val alpha = 1.0f * currentScroll / dp2px(100)

        // With the top module, zero alpha removes both views from layout instead of leaving
        // invisible views; any positive alpha shows them and fades them together.
        if (hasTopExpireModule) {
            LogUtils.trace("MemberCenterActivityTestA", "存在顶部会员过期提醒模块")
            // 有顶部模块时，根据滚动计算透明度
            when (alpha) {
                // when on a Float compares exactly, and the clamp above yields exactly 0f for any
                // scroll up to 44dp.
                0f -> {
                    // 完全透明，隐藏控件
                    titleBar.visibility = View.GONE
                    titleBarBg.visibility = View.GONE
                }
                else -> {
                    // 部分透明，显示控件
                    titleBar.visibility = View.VISIBLE
                    titleBarBg.visibility = View.VISIBLE
                    titleBar.alpha = alpha
                    titleBarBg.alpha = alpha
                }
            }
        } else {
            // Without the top module the bar stays visible and only its background fades. At full
            // opacity the gradient behind the page is hidden, and scrolling back below full
            // opacity shows it again.
            LogUtils.trace("MemberCenterActivityTestA", "不存在顶部会员过期提醒模块")
            // 无顶部模块时，只调整背景透明度
            titleBarBg.alpha = alpha
            if (alpha >= 1) {
                // 彻底显示时，折叠 activityBackground
                if (activityBackground.visibility == View.VISIBLE) {
                    activityBackground.visibility = View.GONE
                }

            } else {
                // 非完全透明时，显示 activityBackground
                activityBackground.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 根据非会员新卡片是否在屏幕内，更新底部按钮的展示状态
     */
    private fun refreshBottomButtonVisibility() {
        // Runs on every scroll, but does nothing until onBannerClick has registered a card; after
        // that, the bottom button is shown exactly when the card is off screen.
        if (!hasNonVipCard) {
            LogUtils.trace("MemberCenterActivityTestA", "不存在非会员新卡片")
            return
        }
        if (isNonVipCardOnScreen()) {
            LogUtils.trace("MemberCenterActivityTestA", "非会员新卡片，在屏幕内")
            btnOpenLayout.visibility = View.GONE
        } else {
            LogUtils.trace("MemberCenterActivityTestA", "非会员新卡片，不在屏幕内")
            btnOpenLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 处理会员过期弹窗
     */
    override fun refresh() {
        // The expiry tip needs VIP info, no auto-pay, the stored flag unset and a live activity.
        // The flag is set right after the dialog shows and is kept by the preference delegate;
        // nothing in this class sets it back to false.
        val info = KKVipManager.getUserVipInfo2(getContext())
        if (info != null) {
            // 显示VIP到期弹窗
            if (!info.autoPay && !this.isTodayShown()&&!Utility.isActivityGone(getActivity())) {
                val dialog = VipPayExpireTipDialog(
                    info.getExpireType(),
                    info.remainedDays,
                    getContext()!!
                )
                // Confirming opens VIP recharge through triggerExpireDialog.
                dialog.setConfirmAction {
                    triggerExpireDialog()
                }
                dialog.show()
                this.setTodayShown(true)
                eventProcessor.postAction(MemberCenterActionEvent.ACTION_TRACK_VISIT_MEMBER, MemberCenterTrackData().apply {
                    sourceName = "VipExpireDialog"
                })
            }
        }
    }

    /**
     * 更新页面右侧banner
     */
    override fun updateBanner(banner: VipBannerModel?, showBanner: Boolean) {
        // Needs both showBanner and a non-null model. In every other case the stored model is
        // dropped and both banner views are hidden, so a later click falls back to default names
        // and ids.
        if (showBanner && banner != null) {
            floatingBannerModel = banner
            // show banner
            bannerRightLayout.visibility = View.VISIBLE
            bannerRightLayoutClose.visibility = View.VISIBLE
            // Loads the picture as an animated image that always plays automatically.
            KKGifPlayer.with(getActivity()).setUrl(banner.pic)
                .setPlayPolicy(PlayPolicy.Auto_Always).into(bannerRightLayout)
            // The model's selected flag marks that its exposure was already tracked, so only the
            // first display of a given model object posts the visit event.
            if (!banner.isSelected()) {
                // 悬浮按钮从非展示变为展示
                eventProcessor.postAction(
                    MemberCenterActionEvent.ACTION_TRACK_VISIT_MEMBER,
                    MemberCenterTrackData().apply {
                        trackParam = MemberCenterTrackParam().apply {
                            sourceId = "悬浮按钮"
                            pageTitle = banner.getUsageTip()
                            position = banner.moduleName
                        }
                    })
                banner.setSelected(true)
            }
        } else {
            // hide banner
            floatingBannerModel = null
            bannerRightLayout.visibility = View.GONE
            bannerRightLayoutClose.visibility = View.GONE
        }
    }

    /**
     * 新人自动续费引导模块
     */
    override fun showBanner(banner: VipBannerModel?) {
        // The model is stored before the branch, so the click handler sees the same model; null
        // hides the entrance, and otherwise the picture is loaded at quarter-screen width.
        autoContinueBannerModel = banner
        if (banner == null) {
            autoContinueActivityEntrance.visibility = View.GONE
        } else {
            autoContinueActivityEntrance.visibility = View.VISIBLE
            KKImageRequestBuilder.newBuilder().setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setUriFromString(this.autoContinueBannerModel?.pic).display(autoContinueActivityEntrance)
        }

    }


    /**
     * Fills the bottom button from charge tips. If UserVipCache already holds tips, the refresh
     * runs at once without a request. Otherwise the tips are loaded, stored in UserVipCache and
     * then applied, and a failed load leaves the button unchanged.
     */
    override fun dismiss() {
        if (UserVipCache.getChargeTips() != null) {
            refreshBottomButtonData()
            return
        }
        memberCenterDialogRepository.loadChargeTips(object : IDataResult<ChargeTipsResponse> {
            override fun onDataSucceed(data: ChargeTipsResponse) {
                UserVipCache.setChargeTips(data)
                refreshBottomButtonData()
            }

            override fun onError(errorException: IErrorException) {
            }
        })
    }

    /**
     * Reports the bottom button's visibility, not the state of any dialog.
     */
    override fun isShowing():Boolean{
        return btnOpenLayout.visibility== View.VISIBLE
    }


    /**
     * Receives the non-VIP card model. Null clears the card state and falls back to content from
     * the charge tips. A model fills the bottom title and the styled description from the card and
     * hides the icon.
     */
    override fun onBannerClick(itemData: VipBannerModel?) {

        this.nonVipCardModel = itemData;
        if (itemData == null) {
            LogUtils.trace("MemberCenterActivityTestA", "非会员新卡片，数据为null")
            this.hasNonVipCard = false
            refreshBottomButtonData()
        } else {
            LogUtils.trace("MemberCenterActivityTestA", "非会员新卡片，数据正常")
            this.hasNonVipCard = true

            btnOpenViewIcon.visibility = View.GONE

            bottomMemberOpenTitle.text = itemData.buttonText

            // The text is the title, a space, and iconText (empty if null). The characters '#',
            // '*' and '$' are registered as split and filter characters, with colour, size, bold
            // and strike-through settings chained between them; applyTo writes the result into the
            // description view.
            var KKTextSpanBuilder = KKTextSpanBuilder.of(itemData.title + " " + orDefault(itemData.iconText, ""))
                .addSplitCharacter('#').addFilterChar('#').setSelectedTextColor(R.color.color_8073CD)
                .addSplitCharacter('*').addFilterChar('*')
                .setSelectedFontSize(17).setBold(true)
                .addSplitCharacter('$').addFilterChar('$').setSelectDeleteLine(true)
                .setSelectedTextColor(R.color.color_8073CD)
                .setSelectedFontSize(12)
            KKTextSpanBuilder.applyTo(bottomMemberOpenDesc)

            // The first non-null delivery hides the button outright. Later deliveries decide by
            // isNonVipCardOnScreen, and scrolling keeps that decision current through
            // refreshBottomButtonVisibility.
            if (isFirstBottomButton) {
                isFirstBottomButton = false
                btnOpenLayout.visibility = View.GONE
                LogUtils.trace(
                    "MemberCenterActivityTestA",
                    "非会员新卡片存在，首次，直接隐藏底部按钮"
                )
                return
            }
            if (isNonVipCardOnScreen()) {
                LogUtils.trace("MemberCenterActivityTestA", "非会员新卡片，在屏幕内展示，隐藏底部按钮")
                this.btnOpenLayout.visibility = View.GONE
            } else {
                LogUtils.trace("MemberCenterActivityTestA", "非会员新卡片，不在屏幕内展示，展示底部按钮")
                this.btnOpenLayout.visibility = View.VISIBLE
            }
        }
    }

    //会员中心优惠券弹窗展示
    override fun show() {
        // The coupon dialog is shown directly rather than through MemberCenterDialogManager, so it
        // is not ordered against the queued popups; load errors are ignored.
        memberCenterDialogRepository.loadVipCoupon(object : IDataResult<VipActivityCouponResponse> {
            override fun onDataSucceed(data: VipActivityCouponResponse) {
                //  显示优惠券弹窗
                showCouponActivityDialog(data)
            }

            override fun onError(errorException: IErrorException) {
            }
        })
    }

    //会员中心自动展示优惠券领取弹窗
    override fun hide() {
        // Requests spend coupons with a null second argument; a result goes to handleSpendCoupon,
        // and errors are ignored.
        spendCouponRepository.requestSpendCoupon(
            getContext(),
            null,
            object : IDataResult<SpendCouponResponse> {
                override fun onDataSucceed(data: SpendCouponResponse) {
                    handleSpendCoupon(data)
                }

                override fun onError(errorException: IErrorException) {
                }
            })
    }

    /**
     * 显示优惠券激活弹窗
     */
    private fun showCouponActivityDialog(activityCouponResponse: VipActivityCouponResponse) {
        // An unusable coupon ends here, with no dialog and no tracking.
        if (!activityCouponResponse.isCouponUsable()) {
            return
        }
        // With a null context, both the dialog and the track event are skipped.
        getContext()?.let {
            var showCouponDialog = VipCouponActivityDialog(it).apply {
                setResponse(activityCouponResponse)
            }
            showCouponDialog.show()

            eventProcessor.postAction(MemberCenterActionEvent.ACTION_TRACK_VISIT_MEMBER,
                MemberCenterTrackData().apply {
                    sourceId = "会员中心开屏弹窗"
                    sourceType = activityCouponResponse.couponActivity?.activityName
                })
        }
    }

    private fun handleSpendCoupon(data: SpendCouponResponse) {
        // A blank title counts as nothing to offer, so nothing is queued.
        val cancelCouponText = data.title
        if (cancelCouponText.isNullOrBlank()) {
            return
        }
        val context = this.getContext()
        if (context == null) {
            return
        }
        // The dialog is built and filled now, but it only appears when the manager calls show on
        // the queued entry.
        var spendCouponListDialog = SpendCouponListDialog(context)
        spendCouponListDialog.setCouponData(data, true)

        MemberCenterDialogManager.show(object : AbsMemberCenterDialog() {
            override fun show(manager: ViewGroup?) {
                spendCouponListDialog.show()
                // Dismissing the dialog reports onDismissed to the manager for this entry.
                spendCouponListDialog.setDismissListener(object : IMemberCenterDialogDismissListener {
                    override fun onDismiss() {
                        onDismissed()
                    }
                })
            }

            override fun getPriority(): Int {
                return 50
            }

            // When the manager releases this entry, the dialog is dismissed too, so it does not
            // stay on screen after the entry is gone.
            override fun onRelease() {
                super.onRelease()
                spendCouponListDialog.dismiss()
            }
        })
    }

    /**
     * 检测非会员新卡片是否在屏幕内展示
     *
     * @return true:非会员新卡片在屏幕中展示了 ，false:非会员新卡片在屏幕内没有展示
     */
    private fun isNonVipCardOnScreen(): Boolean {
        // Scans the visible adapter positions for view type 200. Without a LinearLayoutManager the
        // answer is false, and with no adapter the type is null, which never equals 200.
        var layoutManager = memberRv.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            var startIndex = layoutManager.findFirstVisibleItemPosition()
            var endIndex = layoutManager.findLastVisibleItemPosition()
            for (i in startIndex..endIndex) {
                val viewHolder = ownerController.memberCenterListModule.getAdapter()?.getItemViewType(i)
                // 200 为非会员新卡片的 viewType
                if (viewHolder == 200) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 刷新底部按钮数据
     */
    private fun refreshBottomButtonData() {
        // Card content wins: once a non-VIP card is registered, this method leaves the button
        // alone.
        if (hasNonVipCard) {
            LogUtils.trace(
                "MemberCenterActivityTestA",
                "存在非会员新卡片, 不使用ChargeTipsData刷新底部按钮"
            )
            return
        }
        // A banned VIP never sees the bottom open button.
        if (KKVipManager.isVipBanned(Global.getContext())) {
            LogUtils.trace("MemberCenterActivityTestA", "冻结会员不展示底部开通按钮")
            btnOpenLayout.visibility = View.GONE
            return
        }
        val info = KKVipManager.getUserVipInfo2(getContext())
        val chargeTips = KKVipManager.getChargeTips(getContext())

        // Missing VIP info counts as zero remaining time.
        val remainedTime = if (info != null) info.remainedTime else 0L
        val leftDays = DateUtil.toDays(remainedTime)
        // The button is hidden only for a current VIP with more than 7 days left or with auto-pay
        // on. For example, a VIP with 5 days left and no auto-pay still sees it, and with no
        // server text and a charge record the label reads as renew.
        val vipHidden =
            info != null && info.isUserVip && (leftDays > 7|| info.autoPay)

        if (vipHidden) {
            btnOpenLayout.visibility = View.GONE
        }

        if (!vipHidden) {
            btnOpenLayout.visibility = View.VISIBLE
            // Server text wins; otherwise the label is the renew text when the user has a charge
            // record and time left, and the open text otherwise.
            bottomMemberOpenTitle.text = if (TextUtils.isEmpty(chargeTips?.chargeButtonText)) {
                if (info != null && info.hasChargeRecord && info.remainedTime > 0) "立即续费" else "立即开通"
            } else {
                chargeTips?.chargeButtonText
            }

            // An empty description falls back to a fixed slogan; otherwise the same marker styling
            // as the card path is used, without the '*' marker.
            val hideDesc = TextUtils.isEmpty(chargeTips?.chargeButtonDesc)
            if (hideDesc) bottomMemberOpenDesc.text = "开通会员享多重特权"
            if (!hideDesc) {
                KKTextSpanBuilder.of(chargeTips?.chargeButtonDesc).addSplitCharacter('#')
                    .addFilterChar('#')
                    .setSelectedTextColor(R.color.color_8073CD).setSelectedFontSize(17).setBold(true)
                    .addSplitCharacter('$').addFilterChar('$').setSelectDeleteLine(true)
                    .setSelectedTextColor(R.color.color_8073CD).setSelectedFontSize(12)
                    .applyTo(bottomMemberOpenDesc)
            }
            // The icon shows only when a URL is present, and plays as an animated image.
            val hideView = TextUtils.isEmpty(chargeTips?.chargeButtonUrl)
            if (hideView) btnOpenViewIcon.visibility = View.GONE
            if (!hideView) {
                btnOpenViewIcon.visibility = View.VISIBLE
                KKGifPlayer.with(getContext())
                    .setUrl(chargeTips?.chargeButtonUrl)
                    .setPlayPolicy(PlayPolicy.Auto_Always)
                    .into(btnOpenViewIcon)
            }
        }
    }


    /**
     * 滑动监听，更新标题栏和底部按钮
     */
    private val recyclerViewScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Recyclers that AopRecyclerViewUtil reports as invalid are ignored before the offset
            // changes.
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return
            super.onScrolled(recyclerView, dx, dy)
            // dy is signed, so scrolling back subtracts; the sum follows the list offset as long
            // as every scroll step arrives here.
            scrollDistance += dy

            LogUtil.debug("MemberCenterActivityTestA","totalScroll dy = $scrollDistance")
            updateTitleBarAlpha()
            refreshBottomButtonVisibility()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return
            when (newState) {
                // The floating banner and its close button dim to 30% while the list moves and
                // return to full opacity when it is idle.
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    bannerRightLayout.alpha = 0.3f
                    bannerRightLayoutClose.alpha = 0.3f
                }

                RecyclerView.SCROLL_STATE_IDLE -> {
                    bannerRightLayout.alpha = 1f
                    bannerRightLayoutClose.alpha = 1f
                }
            }
        }
    }


    /**
     * 处理过期弹窗事件
     */
    private fun triggerExpireDialog() {
        // Launches VIP recharge titled for the expiry dialog. Category, channel and member type (0
        // when absent) come from the provider's launch model, and the end and start times come
        // from VipChargeTipSpHelper's topic-id and video-id getters.
        val launchMemberCenter = dataProvider.launchMemberCenter
        LaunchVipRecharge.CREATOR.createEmpty().withTitle("会员过期弹窗")
            .withCategory(launchMemberCenter?.category)
            .withChannel(launchMemberCenter?.channel)
            .withEndTime(VipChargeTipSpHelper.getTopicIdAsLong())
            .withStartTime(VipChargeTipSpHelper.getVideoIdAsLong())
            .withPaySource(PaySource.defaultSource()).withMemberName("VipExpireDialog")
            .withMemberType(launchMemberCenter?.memberType ?: 0)
            .onLaunchEnd(getContext())
    }

    override fun onClick(v: View?) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped before any
        // tracking.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        // Every path past this call ends in onViewClickAfter, including the early return for a
        // missing auto-renew model.
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.bannerRightLayout -> {
                handleFloatingBannerClick()
            }

            R.id.bannerRightLayoutClose -> {
                // Closing only hides the views; floatingBannerModel keeps its value.
                bannerRightLayout.visibility = View.GONE
                bannerRightLayoutClose.visibility = View.GONE
            }

            R.id.autoContinueActivityEntrance -> {
                autoContinueBannerModel ?: run {
                    TrackAspect.onViewClickAfter(v)
                    return
                }
                MemberCenterActionHelper.openMemberCenter(
                    getContext(), autoContinueBannerModel?.actionTarget, "MembershipCenter"
                )
            }

            R.id.btnOpenLayout -> {
                handleBottomButtonClick()
            }

            R.id.back -> {
                getActivity()?.finish()
            }

            // Records a click on the skin entry, then executes a nav action with type 111.
            R.id.skinIcon -> {
                MemberTrack.TrackMemberClickBuilder.create().setPage("MembershipCenter")
                    .setButtonName("装扮中心").track(getContext())
                val actionModel = ParcelableNavActionModel().apply {
                    actionType = 111
                }
                NavActionHandler.Builder(getContext(), actionModel).execute()
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    /**
     * 处理悬浮按钮点击
     */
    private fun handleFloatingBannerClick() {
        // Tracks the click, records it for frequency control under the old-banner business type
        // with the banner's show-times type and id (0 when absent), then opens the banner's
        // target.
        trackClick()
        //上报一下点击
        VipOperationFrequencyHelper.recordClick(
            floatingBannerModel?.showTimesType ?:0,
            VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue, floatingBannerModel?.id ?: 0
        )

        MemberCenterActionHelper.openMemberCenter(
            context = getContext(),
            navActionModel = floatingBannerModel?.actionTarget,
            triggerPage = "MembershipCenter",
            sourceDetail = floatingBannerModel?.getUsageTip(),
            businessKey = floatingBannerModel?.bannerTypeName ?: VipTriggerItemConstants.getFloatButtonName(),
            userInfoKey = floatingBannerModel?.title
        )
    }

    private fun trackClick() {

        // Sends the click event first; the entrance event below is sent separately.
        MemberTrack.TrackMemberClickBuilder.create()
            .setPage("MembershipCenter")
            .setButtonName("悬浮按钮")
            .setItemName(floatingBannerModel?.bannerTypeName ?: VipTriggerItemConstants.getFloatButtonName())
            .setNoticeType(floatingBannerModel?.getUsageTip())
            .setActivityName(floatingBannerModel?.title)
            .track(getContext())


        // Serialises the entrance model and parses it back with Gson into an EntranceModel
        // instance; the callback reaches it through a safe call when setting vipRight.
        var entranceModel = GsonUtil.fromJson(
            EntranceModel.create(EventType.ClickEntrance)
                .entranceName("会员中心悬浮按钮")
                .triggerPage("MembershipCenter")
                .activityName(floatingBannerModel?.actionTarget?.targetTitle)
                .activityID(floatingBannerModel?.actionTarget?.id ?: 0L)
                .membershipClassify(KKVipManager.getMemberIdentityLabel(Global.getApplication()))
                .toJSON(),
            EntranceModel::class.java
        )

        // Any pending ClickEntrance model is removed first. The new one is tracked only inside the
        // callback, once the recharge data is available, with the VIP description attached.
        KKTrackAgent.getInstance().removeModel(EventType.ClickEntrance)
        KKBRechargeManager.getTrackKKBData(Global.getApplication()) { track ->
            entranceModel?.vipRight(track?.getVipDescription())
            KKTrackAgent.getInstance().trackModel(entranceModel)
        }
    }


    private fun handleBottomButtonClick() {
        // Clicks that come within 1000 ms of the previous one are ignored, according to UIUtil's
        // interval check.
        if (!UIUtil.isClickIntervalElapsed(1000L)) {
            return
        }
        MemberTrack.TrackMemberClickBuilder.create()
            .setPage("MembershipCenter")
            .setButtonName(
                UIUtil.getFormattedString(
                    R.string.track_track_bottom_open_new,
                    bottomMemberOpenTitle.text
                )
            )
            .track(getContext())

        // With a card registered, the card's action target runs. Otherwise the recharge page is
        // launched with values copied from the provider's launch model.
        if (hasNonVipCard) {
            NavActionHandler
                .Builder(getContext(), nonVipCardModel?.actionTarget).execute()
        } else {
            val launchMemberCenter = dataProvider.launchMemberCenter
            // An empty member name falls back to the center page name. The member type is kept
            // when positive, and a null or zero type becomes 90; for example, 3 stays 3.
            LaunchVipRecharge.CREATOR.createEmpty()
                .withMemberName(if (!TextUtils.isEmpty(launchMemberCenter?.getMemberName())) launchMemberCenter?.getMemberName() else "MembershipCenter")
                .withSubtitle(
                    UIUtil.getStringById(
                        if (KKVipManager.isUserVip(getContext())) R.string.track_track_bottom_continue_right_now
                        else R.string.track_track_bottom_open_right_now
                    )
                )
                .withCategory(launchMemberCenter?.category)
                .withChannel(launchMemberCenter?.channel)
                .withSelected(launchMemberCenter?.isSelected ?: false)
                .withEndTime(VipChargeTipSpHelper.getTopicIdAsLong())
                .withStartTime(VipChargeTipSpHelper.getVideoIdAsLong())
                .withPayload(launchMemberCenter?.payload)
                .withNote(launchMemberCenter?.note)
                .withPaySource(launchMemberCenter?.paySource?:PaySource.defaultSource())
                .withEnabled(launchMemberCenter?.isEnabled?:false)
                .withTitle("会员中心")
                .withMemberType(if ((launchMemberCenter?.memberType ?:0) > 0) launchMemberCenter?.memberType?:0 else 90)
                .onLaunchEnd(getContext())
        }

    }
    /**
     * Thin accessors over the preference-backed flag that refresh() reads and sets.
     */
    private fun setTodayShown(shown: Boolean) { expireDialogTodayShow = shown }
    private fun isTodayShown(): Boolean { return expireDialogTodayShow }

    companion object {}
}
