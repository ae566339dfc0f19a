/*
 * Binds the top member card of the membership center page: the user identity row, an open or renew
 * button (or a skin image in its place), a collapsible expiry banner, a legal-benefits carousel,
 * and a save-money or admin text area. Each data update goes through bindBanners. It sorts the
 * incoming banners by type into one slot per kind, then refreshes every area in a fixed order,
 * because the vip flag set by the expiry area decides the colors used by the later areas. Every
 * clickable view reports to one onClick, which tracks the click, records frequency and navigates.
 * Stored key-value flags and a stored show time decide whether the admin text counts as new and
 * when the expiry banner may reappear.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.comic.rest.model.UserVipInfo
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.libraryrecycler.ext.getResourceString
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.ext.WebUrlConfigManager
import com.cyvetec.pay.member.helper.VipCenterBizType
import com.cyvetec.pay.member.helper.VipOperationFrequencyHelper
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack.TrackMemberClickBuilder
import com.cyvetec.pay.member.ui.legal.MemberCardLegalAdapter
import com.cyvetec.pay.member.ui.view.KKUserNickView
import com.cyvetec.pay.member.ui.view.VipAutoContinueView
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.member.util.VipBannerTrackData
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.pay.ui.indicator.LinePageIndicator
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.KKDelegates
import org.jetbrains.kuaikan.anko.backgroundDrawable
import org.jetbrains.kuaikan.anko.textColorResource

/**
 * Holds the current banner for each slot between binds; the slots are cleared and refilled on
 * every bindBanners call.
 */
class MemberInfoCardViewHolderNew(itemView: View) : ButterKnifeViewHolder(itemView),
    View.OnClickListener, IMemberMemberInfoCardViewHolder {

    private val cornerRadius = 8f.dpToPx()
    /**
     * True only while the expiry banner is displayed. It is set from expireBanner in
     * refreshExpireLayout and cleared by playCollapseAnimation. bindAdminDesc, applyTextColors and
     * applyCardStyle read it to pick colors, and saveShowTime reads it to decide whether to write.
     */
    private var vip = false

    /**
     * Assigned in init before any other use. The memberTopAdminShowTime delegate at the end of the
     * class is created with this value, which works because Kotlin runs property initializers and
     * init blocks in textual order and that property is declared after init.
     */
    private var context: Context
    /**
     * A raw float used as is for the expiry background's bottom corners, unlike cornerRadius,
     * which is converted from dp; the collapse animation shrinks the radius from this value toward
     * 0.
     */
    private val bottomCornerRadius = 32f
    private var expireBanner: VipBannerModel? = null
    private var skinBanner: VipBannerModel? = null
    private var legalBanner: VipBannerModel? = null
    private var saveMoneyBanner: VipBannerModel? = null
    private var animator: ValueAnimator? = null
    private var adminBanner: VipBannerModel? = null
    /**
     * Height given to placeHeightView when setPlaceHeight receives false; passing true collapses
     * the view to 0.
     */
    private val placeHeight = 20.dpToPx()
    /**
     * Both keys embed the user id read once at construction, so a holder keeps the keys of the
     * user who was current at that time. The click key records whether the current admin banner
     * was opened, and the time key stores that banner's lastUpdateTime.
     */
    private val reportClickKey = "${KKPayManager.getUserId()}_vip_monthly_report_click"
    private val reportTimeKey = "${KKPayManager.getUserId()}_vip_monthly_report_time"

    /**
     * Wires the listeners and the legal list once per holder. The pending callback registered with
     * MemberDataContainer calls saveShowTime, which only writes while vip is true. The detach
     * listener on the expiry layout cancels a running collapse, so its update callbacks stop
     * touching views after they leave the window.
     */
    init {
        context = itemView.context
        bindClickListeners()
        MemberDataContainer.addPendingCallback {
            saveShowTime()
        }
        setupLegalList()
        setupAutoContinue()
        itemView.findViewById<ConstraintLayout>(R.id.memberCardExpireLayout)
            .addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {

                }

                override fun onViewDetachedFromWindow(v: View) {
                    animator?.cancel()
                    animator = null
                }

            })
    }

    /**
     * The auto-renew entry gets a click listener only when the pay service is null or
     * isPayAvailable is not true. When it is true, the view is hidden and gets no listener.
     */
    private fun setupAutoContinue() {
        val pay = ARouter.getInstance()
            .navigation(IKKPayService::class.java)
        if (pay?.isPayAvailable() == true) {
            itemView.findViewById<VipAutoContinueView>(R.id.autoContinueManagerLayout).visibility = View.GONE
        } else {
            itemView.findViewById<VipAutoContinueView>(R.id.autoContinueManagerLayout)
                .setOnClickListener(this)
        }
    }

    /**
     * Routes every clickable view to this holder's onClick, which dispatches by view id;
     * autoContinueManagerLayout is wired separately in setupAutoContinue.
     */
    private fun bindClickListeners() {
        itemView.findViewById<TextView>(R.id.btn_action).setOnClickListener(this)
        itemView.findViewById<UserView>(R.id.user_avatar).setOnClickListener(this)
        itemView.findViewById<ConstraintLayout>(R.id.memberCardVipCard).setOnClickListener(this)

        itemView.findViewById<FrameLayout>(R.id.btnActionLayout).setOnClickListener(this)
        itemView.findViewById<View>(R.id.vipBtnSkinClick).setOnClickListener(this)
        itemView.findViewById<ConstraintLayout>(R.id.saveMoneyLayout).setOnClickListener(this)
        itemView.findViewById<ImageView>(R.id.backIcon).setOnClickListener(this)
        itemView.findViewById<ImageView>(R.id.memberCardExpireClose).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.memberCardAdminDesc).setOnClickListener(this)
        itemView.findViewById<Button>(R.id.memberCardExpireBtn).setOnClickListener(this)
    }

    private fun setupLegalList() {
        val lm = LinearLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Snap paging of 5 items matches setPageColumn(5) below, so each indicator step
        // corresponds to one snapped page; change both together.
        val snapHelper = PagerSnapWithSpanCountHelper(5) // 每页5个条目
        itemView.findViewById<RecyclerView>(R.id.memberCardLegalRv).layoutManager = lm
        snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.memberCardLegalRv))

        val adapter = MemberCardLegalAdapter(2)
        itemView.findViewById<RecyclerView>(R.id.memberCardLegalRv).adapter = adapter

        // The indicator follows the same RecyclerView instance the snap helper is attached to.
        itemView.findViewById<LinePageIndicator>(R.id.recyclerViewLineIndicator)
            .setRecyclerView(itemView.findViewById<RecyclerView>(R.id.memberCardLegalRv))

        // 设置每页的列数
        itemView.findViewById<LinePageIndicator>(R.id.recyclerViewLineIndicator).setPageColumn(5)
    }


    /**
     * Entry point for each data update; all refresh work happens inside classifyBanners.
     */
    override fun bindBanners(banners: List<VipBannerModel>?) {
        classifyBanners(banners)
    }

    /**
     * Runs before classification so a banner missing from the new list does not survive from the
     * previous bind.
     */
    private fun clearBanners() {
        skinBanner = null
        legalBanner = null
        expireBanner = null
        saveMoneyBanner = null
        adminBanner = null
    }

    /**
     * Keeps the last banner of each handled type. Type 4 is kept only if complete, so a later
     * incomplete one leaves an earlier complete one in place. Type 17 is kept only if
     * isNewAdminBanner accepts it, and types 8, 9 and 13 are kept unconditionally. Any other type
     * is ignored. A null list leaves every slot null, which hides the expiry, legal and save-money
     * areas and shows the default open button.
     */
    private fun classifyBanners(banners: List<VipBannerModel>?) {
        clearBanners()
        banners?.forEach {
            when (it.type) {
                // Incomplete type 4 banners are skipped, so the expiry area stays hidden unless a
                // complete one arrives.
                4 -> {
                    if (!it.isBannerIncomplete()) {
                        expireBanner = it

                    }
                }

                8 -> skinBanner = it

                9 -> legalBanner = it

                // A type 13 banner is kept whether or not its title is blank.
                13 -> {
                    saveMoneyBanner = it
                    if (!it.title.isNullOrBlank())//有title
                        saveMoneyBanner = it

                }

                17 -> {
                    // isNewAdminBanner writes to storage as a side effect, so it runs once for
                    // each type 17 banner on every classification.
                    if (isNewAdminBanner(it))
                        adminBanner = it
                }

            }
        }
        // Must run first: refreshExpireLayout sets vip, which the later calls use to pick colors
        // and the arrow drawable.
        refreshCardState()
        if (KKPayManager.isLoggedIn()) {
            bindLoggedIn()
        } else {
            bindNotLoggedIn()
        }
        // The button, save-money and legal refreshes each read only the slots filled above plus
        // vip, so their order relative to one another does not change the result.
        refreshOpenButton()
        refreshSaveMoneyArea()
        refreshLegalList()
    }

    /**
     * Returns false for a blank title. Otherwise it compares the stored time with
     * banner.lastUpdateTime, and a different value is treated as a new report. Example: with 100
     * stored and a banner carrying 200, it stores 200, clears the click flag and returns true.
     * Later binds with 200 return true until onClick sets the click flag, then false until a new
     * time arrives. A null lastUpdateTime never equals the stored Long, so it takes the reset path
     * on every bind and stores 0.
     */
    private fun isNewAdminBanner(banner: VipBannerModel): Boolean {
        // 文案不为空
        if (banner.title.isNullOrBlank())
            return false;

        // 判断上次查看的是不是同一个
        val showTime = KvManager.getDefaultOperation().getLong(reportTimeKey, 0L)
        if (banner.lastUpdateTime != showTime) {
            // 更新 time，clicked 置false
            KvManager.getDefaultOperation().putLong(reportTimeKey, banner.lastUpdateTime ?: 0L)
                .commit()
            KvManager.getDefaultOperation().putBoolean(reportClickKey, false).commit()
            return true;
        }
        return !KvManager.getDefaultOperation().getBoolean(reportClickKey, false)
    }

    /**
     * Order matters: refreshExpireLayout sets vip before applyCardStyle reads it.
     */
    private fun refreshCardState() {
        refreshExpireLayout()
        applyCardStyle()
    }


    /**
     * Shows the carousel with the legal banner's children, or hides both the list and its
     * indicator when no type 9 banner arrived.
     */
    private fun refreshLegalList() {
        if (legalBanner != null) {
            itemView.findViewById<RecyclerView>(R.id.memberCardLegalRv).also {
                (it.adapter as? MemberCardLegalAdapter)?.setBanners(legalBanner?.bannerChildren)
            }.visibility = View.VISIBLE
            itemView.findViewById<LinePageIndicator>(R.id.recyclerViewLineIndicator).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RecyclerView>(R.id.memberCardLegalRv).visibility = View.GONE
            itemView.findViewById<LinePageIndicator>(R.id.recyclerViewLineIndicator).visibility = View.GONE

        }
    }


    /**
     * Styles the title with KKTextSpanBuilder. '#' is the split character and is filtered from the
     * shown text. The selected style uses the gold or dark color at 12sp bold, and the unselected
     * style uses the light or gray color at 11sp regular; vip chooses the palette. The red point
     * shows only when an admin banner exists, so a save-money-only title has no red point.
     */
    private fun bindAdminDesc(
        view: TextView, red: ImageView, arrow: ImageView, title: String?
    ) {
        KKTextSpanBuilder
            .create(title)
            .addSplitCharacter('#')
            .addFilterChar('#')
            .setSelectedTextColor(if (vip) R.color.color_F2D34C else R.color.color_FF333333)
            .setUnselectedTextColor(if (vip) R.color.color_F3F8FC else R.color.color_FF666666)
            .setBold(true)
            .setUnselectedBold(false)
            .setSelectedFontSize(12)
            .setUnselectedFontSize(11)
            .applyTo(view)
        red.visibility = if (adminBanner == null) View.GONE else View.VISIBLE
        arrow.setImageDrawable(
            UIUtil.getDrawableById(
                if (vip) R.drawable.pay_member_center_vip_card_arrow
                else R.drawable.ic_member_card_info_arrow_gray
            )
        )
    }

    /**
     * Chooses among three displays: nothing when neither a save-money nor an admin banner exists;
     * the single-line admin text when only an admin banner exists; otherwise bindSaveMoney, which
     * decides by the save-money child count. The spacer and background icon are updated last in
     * every case.
     */
    private fun refreshSaveMoneyArea() {
        itemView?.apply {
            val shouldShow = saveMoneyBanner != null || adminBanner != null
            if (shouldShow) {
                if (adminBanner != null) {
                    if (saveMoneyBanner == null) {  // 只有 admin 时，显示 admin 文案
                        findViewById<ConstraintLayout>(R.id.saveMoneyLayout).visibility = View.GONE
                        findViewById<TextView>(R.id.memberCardAdminDesc).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.redPointDesc).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.arrowDesc).visibility = View.VISIBLE
                        bindAdminDesc(
                            findViewById<TextView>(R.id.memberCardAdminDesc),
                            findViewById<ImageView>(R.id.redPointDesc),
                            findViewById<ImageView>(R.id.arrowDesc),
                            adminBanner?.title
                        )
                    } else {
                        //其他情况，交给省钱计算器逻辑处理
                        bindSaveMoney(saveMoneyBanner, adminBanner)
                    }
                } else {
                    bindSaveMoney(saveMoneyBanner, adminBanner)
                }
            } else { //通通不显示
                findViewById<ConstraintLayout>(R.id.saveMoneyLayout).visibility = View.GONE
                findViewById<TextView>(R.id.memberCardAdminDesc).visibility = View.GONE
                findViewById<ImageView>(R.id.redPointDesc).visibility = View.GONE
                findViewById<ImageView>(R.id.arrowDesc).visibility = View.GONE
            }
            // Passes true whenever either banner exists. Per setPlaceHeight, that gives
            // placeHeightView zero height and the large background icon; false gives the 20dp
            // spacer and the small icon.
            setPlaceHeight(saveMoneyBanner != null || adminBanner != null)
        }
    }

    /**
     * The admin title wins over the save-money title when an admin banner is present. Fewer than 3
     * children shows only the text line with a red point and arrow. 3 or more shows the
     * three-column layout, which has its own title row. Example: 2 children shows the text line; 4
     * children fills the columns from children 0 to 2 and ignores the fourth. Both paths report
     * the same visit event.
     */
    private fun bindSaveMoney(saveMoneyBanner: VipBannerModel?, localAdminBanner: VipBannerModel?) {
        itemView.apply {
            //根据省钱子banner 数量，如果是2个，我们只展示文案，3个展示省钱组件
            val hasAdmin = localAdminBanner != null
            // A save-money banner with null children counts as 0 and takes the text-line path.
            val size = saveMoneyBanner?.bannerChildren?.size ?: 0
            val title =
                if (hasAdmin) localAdminBanner?.title else saveMoneyBanner?.title

            if (size < 3) {
                findViewById<ConstraintLayout>(R.id.saveMoneyLayout).visibility = View.GONE
                findViewById<TextView>(R.id.memberCardAdminDesc).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.redPointDesc).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrowDesc).visibility = View.VISIBLE
                MemberDataContainer.topDelegate?.trackVisitMember("MembershipCenter", "会员省钱计算器版块")
                bindAdminDesc(
                    findViewById<TextView>(R.id.memberCardAdminDesc),
                    findViewById<ImageView>(R.id.redPointDesc),
                    findViewById<ImageView>(R.id.arrowDesc),
                    title
                )
            } else {
                findViewById<ConstraintLayout>(R.id.saveMoneyLayout).visibility = View.VISIBLE
                MemberDataContainer.topDelegate?.trackVisitMember("MembershipCenter", "会员省钱计算器版块")
                findViewById<TextView>(R.id.memberCardAdminDesc).visibility = View.GONE
                findViewById<ImageView>(R.id.redPointDesc).visibility = View.GONE
                findViewById<ImageView>(R.id.arrowDesc).visibility = View.GONE

                bindAdminDesc(
                    findViewById<TextView>(R.id.saveMaonetTitle),
                    findViewById<ImageView>(R.id.redPointBottom),
                    findViewById<ImageView>(R.id.arrowBottom),
                    title
                )

                //省钱banner
                val binners = saveMoneyBanner?.bannerChildren
                val firstData = binners?.getOrNull(0)
                val second = binners?.getOrNull(1)
                val third = binners?.getOrNull(2)

                // Each column shows the child's description as the amount and its title as the
                // caption.
                findViewById<TextView>(R.id.saveMoneyAmount1).text = firstData?.description
                findViewById<TextView>(R.id.saveMoneyDesc1).text = firstData?.title

                findViewById<TextView>(R.id.saveMoneyAmount2).text = second?.description
                findViewById<TextView>(R.id.saveMoneyDesc2).text = second?.title

                findViewById<TextView>(R.id.saveMoneyAmount3).text = third?.description
                findViewById<TextView>(R.id.saveMoneyDesc3).text = third?.title

                applyTextColors(vip)
            }
        }
    }

    /**
     * Passing true sets the spacer height to 0 and selects the large background icon; false
     * restores placeHeight and the small icon. The layout params are reassigned so the view
     * requests a new layout.
     */
    private fun setPlaceHeight(gone: Boolean) {
        itemView.findViewById<View>(R.id.placeHeightView).layoutParams =
            itemView.findViewById<View>(R.id.placeHeightView).layoutParams.apply {
                height = if (gone) 0 else placeHeight
            }
        itemView.findViewById<ImageView>(R.id.bgVipIcon).setImageResource(
            if (gone) R.drawable.bg_member_vip_icon else R.drawable.bg_member_vip_icon_small
        )
    }


    /**
     * vip selects white amounts and lighter white captions; otherwise amounts and captions use two
     * shades of gray. Both dividers share one color resource, chosen the same way.
     */
    private fun applyTextColors(vip: Boolean) {
        itemView.let {
            it.findViewById<TextView>(R.id.saveMoneyAmount1).setTextColor(
                UIUtil.getColorById(
                    if (vip) R.color.color_white else R.color.color_FF333333
                )
            )

            it.findViewById<TextView>(R.id.saveMoneyAmount2).setTextColor(
                UIUtil.getColorById(
                    if (vip) R.color.color_white else R.color.color_FF333333
                )
            )

            it.findViewById<TextView>(R.id.saveMoneyAmount3).setTextColor(
                UIUtil.getColorById(
                    if (vip) R.color.color_white else R.color.color_FF333333
                )
            )

            it.findViewById<TextView>(R.id.saveMoneyDesc1).setTextColor(
                UIUtil.getColorById(
                    if (vip) R.color.color_white_80 else R.color.color_FF666666
                )
            )

            it.findViewById<TextView>(R.id.saveMoneyDesc2).setTextColor(
                UIUtil.getColorById(
                    if (vip) R.color.color_white_80 else R.color.color_FF666666
                )
            )

            it.findViewById<TextView>(R.id.saveMoneyDesc3).setTextColor(
                UIUtil.getColorById(
                    if (vip) R.color.color_white_80 else R.color.color_FF666666
                )
            )

            val color = if (vip) {
                R.color.color_ffffff_20

            } else {
                R.color.color_7F7E83

            }

            //分割线颜色
            it.findViewById<ImageView>(R.id.oneDilivid).background = UIUtil.getDrawableById(color)
            it.findViewById<ImageView>(R.id.twoDilivid).background = UIUtil.getDrawableById(color)
        }
    }

    /**
     * Switches between two exclusive states. A skin banner replaces the animated open button, the
     * text button and the admin icon with the skin image and its click area. Without a skin
     * banner, the animated asset and the text button return. The nickname's end constraint follows
     * whichever control is visible.
     */
    private fun refreshOpenButton() {
        itemView?.apply {
            if (skinBanner != null) {
                updateNickLayout(true)
                findViewById<KKSimpleDraweeView>(R.id.btnOpenAnimation).visibility = View.GONE
                findViewById<TextView>(R.id.btn_action).visibility = View.GONE
                findViewById<KKSimpleDraweeView>(R.id.memberCardVipAdminIcon).visibility = View.GONE

                findViewById<KKSimpleDraweeView>(R.id.vipBtnSkin).visibility = View.VISIBLE
                findViewById<View>(R.id.vipBtnSkinClick).visibility = View.VISIBLE
                KKImageRequestBuilder.create().setWidthOption(ImageWidth.QUARTER_SCREEN)
                    .setScaleType(KKScaleType.FIT_CENTER)
                    .setUriFromString(skinBanner?.pic)
                    .display(findViewById<KKSimpleDraweeView>(R.id.vipBtnSkin))

            }
            if (skinBanner == null) {
                updateNickLayout(false)

                KKGifPlayer.with(context).setUri(UIUtil.getAssetUri("member_open_vip.webp"))
                    .setPlayPolicy(PlayPolicy.Auto_Always)
                    .into(findViewById<KKSimpleDraweeView>(R.id.btnOpenAnimation))
                findViewById<KKSimpleDraweeView>(R.id.btnOpenAnimation).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_action).visibility = View.VISIBLE
                findViewById<KKSimpleDraweeView>(R.id.memberCardVipAdminIcon).visibility = View.VISIBLE

                findViewById<KKSimpleDraweeView>(R.id.vipBtnSkin).visibility = View.GONE
                findViewById<View>(R.id.vipBtnSkinClick).visibility = View.GONE

                // The admin icon shows only when the charge tips carry a non-empty vipCardIcon; a
                // null tips object counts as empty.
                val arg = KKVipManager.getChargeTips(context)
                val vipCardIcon = arg?.vipCardIcon
                val empty = TextUtils.isEmpty(vipCardIcon)
                if (empty) {
                    findViewById<KKSimpleDraweeView>(R.id.memberCardVipAdminIcon).visibility = View.GONE
                }
                if (!empty) {
                    findViewById<KKSimpleDraweeView>(R.id.memberCardVipAdminIcon).visibility = View.VISIBLE
                    FrescoImageHelper.create().load(vipCardIcon).forceNoPlaceHolder()
                        .into(findViewById<KKSimpleDraweeView>(R.id.memberCardVipAdminIcon))
                }

                val info = KKVipManager.getUserVipInfo2(context)

                // Logged-in users get the server's buttonText, with getOpenButtonText as the
                // fallback when that text is empty or info is null. Logged-out users always get
                // the open string.
                findViewById<TextView>(R.id.btn_action).text = when (KKPayManager.isLoggedIn()) {
                    true -> {
                        if (TextUtils.isEmpty(info?.buttonText)) getOpenButtonText(info) else info?.buttonText
                    }

                    false -> UIUtil.getStringById(R.string.member_open)
                }
            }
        }

    }

    /**
     * Points the nickname's end constraint at the skin image or the button layout, so the name is
     * bounded by whichever control refreshOpenButton shows. If the params are not ConstraintLayout
     * params, nothing changes.
     */
    private fun updateNickLayout(skinEnabled: Boolean) {
        itemView?.apply {
            val nickName = findViewById<KKUserNickView>(R.id.user_name)
            val constraintLayoutParams =
                nickName.layoutParams as? ConstraintLayout.LayoutParams
            constraintLayoutParams?.endToStart =
                if (skinEnabled) findViewById<KKSimpleDraweeView>(R.id.vipBtnSkin).id
                else findViewById<FrameLayout>(R.id.btnActionLayout).id
            constraintLayoutParams?.also {
                findViewById<KKUserNickView>(R.id.user_name).layoutParams = it
            }
        }
    }

    /**
     * True when DateUtil.getDayDiff from the stored show time to now is 1 or more.
     */
    private fun isShowTimeExpired(): Boolean {
        val diffDays = DateUtil.getDayDiff(getShowTime(), System.currentTimeMillis())
        return diffDays >= 1
    }

    /**
     * Drops the expiry banner if it was last shown less than one day ago by that measure, so it
     * returns only after the gap; saveShowTime writes the show time.
     */
    private fun clearExpiredBanner() {
        if (expireBanner != null && !isShowTimeExpired()) {
            expireBanner = null
        }
    }

    /**
     * Derives vip from whether an expiry banner survived and passes the flag to the top delegate's
     * dialog switch. Without a banner, it hides the expiry layout and its background. With one, it
     * fills the button, the title, and the main text split at '*' with the selected parts at 40sp.
     * It also sets optional icon text, button colors and a visit event, then rebuilds the purple
     * background.
     */
    private fun refreshExpireLayout() {
        clearExpiredBanner()
        // This is the only place vip becomes true.
        vip = expireBanner != null
        MemberDataContainer.topDelegate?.setDialogEnabled(vip)

        if (!vip) {
            itemView.findViewById<ConstraintLayout>(R.id.memberCardExpireLayout).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.member_card_round_corner_bg).visibility = View.GONE
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.memberCardExpireLayout).visibility = View.VISIBLE
            itemView.findViewById<Button>(R.id.memberCardExpireBtn).text = expireBanner?.buttonText
            itemView.findViewById<TextView>(R.id.memberCardExpireTitle).text = expireBanner?.title
            KKTextSpanBuilder.create(expireBanner?.mainText)
                .addSplitCharacter('*')
                .addFilterChar('*')
                .setSelectedFontSize(40)
                .applyTo(itemView.findViewById<TextView>(R.id.memberCardExpireContent))
            if (TextUtils.isEmpty(expireBanner?.iconText)) {
                itemView.findViewById<TextView>(R.id.memberCardExpireIconText).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.memberCardExpireIconText).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.memberCardExpireIconText).text = expireBanner?.iconText
            }
            // Non-null here because vip was just derived from expireBanner. An unmapped type
            // leaves the button's default look and skips the visit event.
            val trackData = VipBannerTrackData.findByBannerType(expireBanner!!.type)
            if (trackData != null) {
                itemView?.apply {
                    findViewById<Button>(R.id.memberCardExpireBtn).textColorResource = trackData.textColorRes
                    findViewById<Button>(R.id.memberCardExpireBtn).backgroundDrawable = trackData.backgroundDrawable
                    MemberDataContainer.topDelegate?.trackVisitMember(
                        "MembershipCenter",
                        expireBanner?.bannerTypeName
                            ?: trackData.itemName,
                        expireBanner?.title
                    )
                }
            }

            itemView.findViewById<ImageView>(R.id.member_card_round_corner_bg).visibility = View.VISIBLE
            val bgBottom = itemView.findViewById<ImageView>(R.id.member_card_round_corner_bg)
            val drawable = createPurpleGradient()
            // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the bottom two corners are rounded.
            drawable.cornerRadii = floatArrayOf(
                0f, 0f, 0f, 0f,
                bottomCornerRadius, bottomCornerRadius,
                bottomCornerRadius, bottomCornerRadius
            )
            bgBottom.background = drawable
        }
    }

    /**
     * Returns a new drawable on each call, so the collapse animation edits its own instance rather
     * than the one set here.
     */
    private fun createPurpleGradient(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            colors = intArrayOf(
                UIUtil.parseColorSafe("#A56DFF"),
                UIUtil.parseColorSafe("#7987FF")
            )
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.BL_TR
        }
    }

    /**
     * Binds an empty User and the logged-out title and description. The nameplate and vip icon
     * still come from cached vip info, and a missing nameplate id is passed as 0.
     */
    private fun bindNotLoggedIn() {
        itemView?.apply {
            findViewById<UserView>(R.id.user_avatar).bindUser(User())
            findViewById<UserView>(R.id.user_avatar).updateVisibility(false)
            findViewById<TextView>(R.id.user_desc).text = UIUtil.getStringById(R.string.member_not_login_desc)
            val vipInfo = KKVipManager.getUserVipInfo2(context)
            UserMemberIconShowEntry.create()
                .setNickname(UIUtil.getStringById(R.string.member_not_login_title))
                .setNameplateImage(vipInfo?.getNameplateImage())
                .setNameplateId((vipInfo?.getNameplateId() ?: 0).toInt())
                .setVipIcon(vipInfo?.vipBigIcon)
                .setShowVipCard(true)
                .applyToView(itemView.findViewById<KKUserNickView>(R.id.user_name))
        }
    }

    /**
     * The avatar comes from the cached user info, and the description is the first vipDescriptions
     * entry or an empty string. Clicking the level icon tracks a name that depends on whether
     * getVipType returns 0, then opens the vip grade page.
     */
    private fun bindLoggedIn() {
        itemView?.apply {
            val vipInfo = KKVipManager.getUserVipInfo2(context)
            val userInfo = KKPayManager.getUserInfo()
            findViewById<UserView>(R.id.user_avatar).bindUser(userInfo?.userInfo?.toUser())
            findViewById<UserView>(R.id.user_avatar).renderUser(false, false)
            findViewById<TextView>(R.id.user_desc).text =
                vipInfo?.vipDescriptions?.takeIf { it.isNotEmpty() }?.get(0) ?: ""
            UserMemberIconShowEntry.create()
                .setNickname(userInfo?.getNickname())
                .setNameplateImage(vipInfo?.getNameplateImage())
                .setNameplateId((vipInfo?.getNameplateId() ?: 0).toInt())
                .setVipIcon(vipInfo?.vipBigIcon)
                .setShowVipCard(true)
                .setLevel(5)
                .setCallback {
                    val buttonName =
                        if (KKVipManager.getVipType() == 0L)
                            "置灰年费会员icon"
                        else "点亮年会会员icon"
                    TrackMemberClickBuilder.create()
                        .setPage("MembershipCenter")
                        .setButtonName(buttonName)
                        .track(context)

                    KKWebAgentManager.launch(
                        context,
                        LaunchHybrid.create(WebUrlConfigManager.getVipGradeUrl())
                    )
                }
                .applyToView(itemView.findViewById<KKUserNickView>(R.id.user_name))
        }
    }


    /**
     * Uses the renew wording only when a charge record exists and remainedDays is positive. For
     * example, remainedDays of 0, or null info, gives the open wording.
     */
    private fun getOpenButtonText(info: UserVipInfo?) =
        when {
            info?.hasChargeRecord == true && info.remainedDays > 0 -> "续费"
            else -> "开通"
        }

    /**
     * The teen-mode check may end the click at once. Otherwise TrackAspect brackets the handling
     * with before and after calls. Any early return after onViewClickBefore must call
     * onViewClickAfter itself, as the save-money branch does.
     */
    override fun onClick(view: View?) {
        // Returns before the tracking bracket opens, so neither TrackAspect call runs in this
        // case.
        if (TeenageAspect.isClickAllowed(view))
            return
        TrackAspect.onViewClickBefore(view)
        when (view?.id) {
            R.id.memberCardExpireClose -> {
                // The collapse is debounced inside playCollapseAnimation, but the frequency record
                // and the tracking below run on every click.
                playCollapseAnimation()
                VipOperationFrequencyHelper.recordClick(
                    expireBanner?.showTimesType ?: 0,
                    VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue,
                    expireBanner?.id ?: 0
                )
                trackExpireClick()
            }

            R.id.memberCardExpireBtn -> {
                trackRightNowClick()
                VipOperationFrequencyHelper.recordClick(
                    expireBanner?.showTimesType ?: 0,
                    VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue,
                    expireBanner?.id ?: 0
                )
            }

            R.id.btn_action, R.id.btnActionLayout ->
                trackOpenClick()

            R.id.vipBtnSkinClick -> {
                VipOperationFrequencyHelper.recordClick(
                    skinBanner?.showTimesType ?: 0,
                    VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue,
                    skinBanner?.id ?: 0
                )
                trackOpenClick()
            }

            // When launchLogin returns false, the personal page opens with the current user info.
            R.id.user_avatar -> {
                val login = KKPayManager.launchLogin(context, LaunchLogin.create(false))
                if (!login) {
                    ARouter.getInstance()
                        .navigation(IKKNavService::class.java)
                        ?.openPersonalPage(
                            context, LaunchPersonalParam.create(context)
                                .setSignUserInfo(KKPayManager.getUserInfo())
                                .setUserName("MembershipCenter")
                        )
                }
            }

            R.id.memberCardVipCard -> {
                KKPayManager.launchLogin(context, LaunchLogin.create(false))
            }

            // The tracking name depends on the cached autoPay flag, which is read after the web
            // page is launched.
            R.id.autoContinueManagerLayout -> {
                KKWebAgentManager.launch(
                    context,
                    LaunchHybrid.create(WebUrlConfigManager.getVipRenewManagementUrl())
                )
                val info = KKVipManager.getUserVipInfo2(context)
                TrackMemberClickBuilder.create()
                    .setPage("MembershipCenter")
                    .setButtonName(
                        getResourceString(if (info?.autoPay == true) R.string.manager_auto_continue_track else R.string.open_auto_continue_track )
                    )
                    .track(context)
            }

            R.id.backIcon -> {
                ActivityUtils.findActivity(context)?.finish()
            }

            // Debounced to one click per second, and a rejected click still closes the tracking
            // bracket. When an admin banner is present, the click flag is stored first, so
            // isNewAdminBanner returns false on later binds until that banner's lastUpdateTime
            // changes. Otherwise the save-money banner's action runs.
            R.id.memberCardAdminDesc, R.id.saveMoneyLayout -> {
                if (!UIUtil.isClickIntervalElapsed(1000)) {
                    TrackAspect.onViewClickAfter(view)
                    return
                }
                TrackMemberClickBuilder.create()
                    .setPage("MembershipCenter")
                    .setButtonName("会员省钱计算器版块")
                    .track(context)
                if (adminBanner == null) {
                    NavActionHandler.Builder(context, saveMoneyBanner?.actionTarget).execute()

                } else {
                    KvManager.getDefaultOperation().putBoolean(reportClickKey, true).commit()
                    NavActionHandler.Builder(context, adminBanner?.actionTarget).execute()
                }

            }
        }
        TrackAspect.onViewClickAfter(view)

    }

    /**
     * The close-click name is mapped from the expiry banner type, which defaults to 0 when no
     * banner is set.
     */
    private fun trackExpireClick() {
        val bannerType = expireBanner?.type ?: 0
        val trackData = VipBannerTrackData.findCloseButtonName(bannerType)
        trackClick(trackData)
    }

    /**
     * Writes only while vip is true, which is why playCollapseAnimation calls it before clearing
     * vip; after a collapse, the pending callback no longer records.
     */
    private fun saveShowTime() {
        if (!vip) return
        setShowTime(System.currentTimeMillis())
    }

    /**
     * Collapses the expiry layout over 400ms. It debounces for 2s, stores the show time while vip
     * is still true, clears vip, then animates. Each frame scales the height measured at start and
     * fades the purple background. Between values 1 and 0.8 it also shrinks the bottom radius to
     * 0. At 0 height both views are hidden, and the next classification keeps the banner away
     * until the day gap passes.
     */
    private fun playCollapseAnimation() {
        if (!UIUtil.isClickIntervalElapsed(2000)) return
        val bgGradient = createPurpleGradient()
        // Must come before vip = false, because saveShowTime does nothing once vip is false.
        saveShowTime()

        vip = false
        // Runs from 1 to 0 so the value can serve directly as both the height factor and the
        // alpha.
        animator = ObjectAnimator.ofFloat(1f, 0f)
        // Captured once before animating; if the layout was never measured, this is 0 and the
        // first frame already hides the views.
        val height = itemView.findViewById<ConstraintLayout>(R.id.memberCardExpireLayout).height
        val lp = itemView.findViewById<ConstraintLayout>(R.id.memberCardExpireLayout).layoutParams

        animator?.addUpdateListener(CallbackUtil.contextProxy(ValueAnimator.AnimatorUpdateListener {
            val value = (it?.animatedValue as Float?) ?: 1f
            lp.height = (height * value).toInt()
            itemView.findViewById<ConstraintLayout>(R.id.memberCardExpireLayout).layoutParams = lp
            if (lp.height == 0) {
                itemView.findViewById<ConstraintLayout>(R.id.memberCardExpireLayout).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.member_card_round_corner_bg).visibility = View.GONE
            }

            if (value >= 0.8) {
                // Maps values from 0.8 to 1 onto radii from 0 to 32: radius = 32 / 0.2 * (value -
                // 0.8). For example, 0.9 gives 16 and 1 gives 32. Below 0.8, the last radius set
                // stays on the background.
                val radius =
                    (bottomCornerRadius / (1 - 0.8) * (value - 0.8)).toFloat()
                val bgBottom = itemView.findViewById<ImageView>(R.id.member_card_round_corner_bg)
                bgGradient.apply {
                    mutate()
                    cornerRadii = floatArrayOf(
                        0f, 0f, 0f, 0f, // 上
                        radius, radius, radius, radius // 下
                    )
                }
                bgBottom.background = bgGradient
            }
            // Alpha follows the same value, so the background fades as the layout shrinks.
            itemView.findViewById<ImageView>(R.id.member_card_round_corner_bg).alpha = value
        }, context))

        // Runs once at the start of the animation. Because vip is already false, the card and
        // save-money area switch to the non-vip look while the layout shrinks.
        animator?.addListener(CallbackUtil.contextProxy(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // 此时 vip 已为 false，按非 vip 样式刷新
                MemberDataContainer.topDelegate?.setDialogEnabled(vip)
                applyCardStyle()
                refreshSaveMoneyArea()
            }
        }, context))

        animator?.duration = 400
        // Cubic-bezier easing with control points (0.21, 0) and (0.22, 1).
        animator?.interpolator = PathInterpolator(0.21f, 0.0f, 0.22f, 1f)
        animator?.start()
    }

    /**
     * With vip, the blue gradient is rounded only on top at 20% alpha, the background icon is
     * hidden, the text turns light and the auto-renew view gets style 3. Otherwise the gradient is
     * rounded on all corners at full alpha, the icon shows, the text turns dark and style 2
     * applies.
     */
    private fun applyCardStyle() {
        itemView?.apply {
            if (vip) {
                val blueGradient = createBlueGradient()
                blueGradient.cornerRadii = floatArrayOf(
                    cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(),
                    0f, 0f, 0f, 0f
                )
                findViewById<ImageView>(R.id.bgCoverView).background = blueGradient
                findViewById<ImageView>(R.id.bgCoverView).alpha = 0.2f

                // 隐藏VipIcon
                findViewById<ImageView>(R.id.bgVipIcon).visibility = View.GONE

                findViewById<KKUserNickView>(R.id.user_name).tvName?.setTextColor(UIUtil.getColorById(R.color.color_ffffff))
                findViewById<TextView>(R.id.user_desc).setTextColor(UIUtil.getColorById(R.color.color_white_80))
                findViewById<VipAutoContinueView>(R.id.autoContinueManagerLayout).style = 3
            } else {
                val blueGradient = createBlueGradient()
                blueGradient.cornerRadius = cornerRadius.toFloat()
                findViewById<ImageView>(R.id.bgCoverView).background = blueGradient
                findViewById<ImageView>(R.id.bgCoverView).alpha = 1f

                // 显示VipIcon
                findViewById<ImageView>(R.id.bgVipIcon).visibility = View.VISIBLE

                // 恢复原始颜色
                findViewById<KKUserNickView>(R.id.user_name).tvName?.setTextColor(UIUtil.getColorById(R.color.color_333333))
                findViewById<TextView>(R.id.user_desc).setTextColor(UIUtil.getColorById(R.color.color_FF666666))
                findViewById<VipAutoContinueView>(R.id.autoContinueManagerLayout).style = 2
            }
        }
    }

    private fun createBlueGradient(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            colors = intArrayOf(
                UIUtil.parseColorSafe("#E8DCF5"),
                UIUtil.parseColorSafe("#CBDAFD")
            )
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.BL_TR
        }
    }

    /**
     * Tracks the expiry button with its mapped name, then launches recharge with the mapped
     * trigger page. An unmapped type passes nulls, so launchRecharge falls back to its default
     * page.
     */
    private fun trackRightNowClick() {
        val bannerType = expireBanner?.type ?: 0

        val trackData = VipBannerTrackData.findByBannerType(bannerType)
        val buttonName = trackData?.rightNowButtoName
        trackClick(buttonName)
        launchRecharge(buttonName, trackData?.triggerPage)
    }


    /**
     * The tracking name is formatted from the button's current text, so it carries whichever
     * wording refreshOpenButton set; recharge launches without a page override.
     */
    private fun trackOpenClick() {
        TrackMemberClickBuilder.create()
            .setButtonName(
                UIUtil.getFormattedString(
                    R.string.track_open_member_card,
                    itemView.findViewById<TextView>(R.id.btn_action).text
                )
            )
            .setPage("MembershipCenter")
            .track(context)
        launchRecharge(UIUtil.getStringById(R.string.track_open), null)
    }

    /**
     * The item name prefers the banner's own type name over the mapped one; with no expiry banner,
     * the type defaults to 0.
     */
    private fun trackClick(buttonName: String?) {
        val bannerType = expireBanner?.type ?: 0
        TrackMemberClickBuilder.create()
            .setItemName(
                expireBanner?.bannerTypeName
                    ?: VipBannerTrackData.findItemName(bannerType)
            )
            .setActivityName(expireBanner?.title)
            .setPage("MembershipCenter")
            .setButtonName(buttonName)
            .track(context)
    }

    /**
     * Copies the top launch parameters into a recharge launch. The page is the explicit pageName,
     * else the launch center's member name if non-empty, else MembershipCenter. Missing launch
     * parameters become 0 for times, false for enabled, an empty source page and member type 90.
     */
    private fun launchRecharge(buttonName: String?, pageName: String?) {
        val launchCenter = MemberDataContainer.topLaunchMemberCenter
        val page = pageName
            ?: (if (launchCenter?.getMemberName().isNullOrEmpty()) "MembershipCenter"
            else launchCenter?.getMemberName())
        LaunchVipRecharge.CREATOR
            .createEmpty()
            .withMemberName(page)
            .withSubtitle(buttonName)
            .withCategory(launchCenter?.category)
            .withChannel(launchCenter?.channel)
            .withEndTime(launchCenter?.endTime ?: 0L)
            .withStartTime(launchCenter?.startTime ?: 0L)
            .withPaySource(PaySource.defaultSource())
            .withEnabled(launchCenter?.isEnabled ?: false)
            .withTitle("会员中心")
            .withSourcePage(launchCenter?.sourcePage ?: "")
            .withPayload(launchCenter?.payload)
            .withNote(launchCenter?.note)
            .withMemberType(launchCenter?.memberType ?: 90)
            .onLaunchEnd(context)
    }

    /**
     * Stored through the account-prefs delegate under the name memberTopAdminShowTime, and -1
     * until first written; isShowTimeExpired reads it and saveShowTime writes it.
     */
    private var memberTopAdminShowTime: Long by KKDelegates.createVipAccountPrefs(
        context,
        "memberTopAdminShowTime",
        -1L
    )

    private fun setShowTime(time: Long) {
        memberTopAdminShowTime = time
    }

    private fun getShowTime(): Long = memberTopAdminShowTime
}
