/*
 * Drives a member-center RecyclerView in which five fixed header rows come first, followed by one
 * row per server Banner whose display predicate maps to a supported view type. setBanners rebuilds
 * the banner tail of itemTypes and keeps visibleBanners index-aligned with it. setVipBanners sorts
 * VipBannerModel entries by numeric type into the header cards' lists, host delegate calls, row
 * refreshes or a queue of popups handed to MemberCenterDialogManager. onBindViewHolder reads that
 * shared state to bind or collapse each row, then registers an impression listener and sets bottom
 * padding. Header rows are found by looking up their view type in itemTypes, so initItemTypes has
 * to run before those lookups resolve to a real position.
 */
package com.cyvetec.pay.member.membercenter.adapter

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.API.UserVipGiftsResponse
import com.cyvetec.comic.rest.model.VipGiftData
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.helper.VipCenterBizType
import com.cyvetec.pay.member.helper.VipOperationFrequencyHelper
import com.cyvetec.pay.member.membercenter.AbsMemberCenterDialog
import com.cyvetec.pay.member.membercenter.IMemberCenterDialogDismissListener
import com.cyvetec.pay.member.membercenter.MemberCenterDialogManager
import com.cyvetec.pay.member.membercenternew.IMemberCenterDelegate
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.PayCurrentPageType
import com.cyvetec.pay.member.ui.view.AutoContinueActivityRewardDialog
import com.cyvetec.pay.member.ui.view.AutoPayDayRewardDialogView
import com.cyvetec.pay.member.ui.view.MemberBannerDialogView
import com.cyvetec.pay.member.ui.viewholder.BaseMemberCenterNewBannerVH
import com.cyvetec.pay.member.ui.viewholder.DoublePicNumCardViewHolder
import com.cyvetec.pay.member.ui.viewholder.GuideRechargeVipCardNew
import com.cyvetec.pay.member.ui.viewholder.IGuideRechargeVipCard
import com.cyvetec.pay.member.ui.viewholder.IMemberMemberInfoCardViewHolder
import com.cyvetec.pay.member.ui.viewholder.IViewHolderSelfTrack
import com.cyvetec.pay.member.ui.viewholder.LeaderBoardCardViewHolder
import com.cyvetec.pay.member.ui.viewholder.MemberAlienCrossSlideVH
import com.cyvetec.pay.member.ui.viewholder.MemberAssignViewHolder
import com.cyvetec.pay.member.ui.viewholder.MemberCenterVipUseCardVH
import com.cyvetec.pay.member.ui.viewholder.MemberFourBannerVH
import com.cyvetec.pay.member.ui.viewholder.MemberInfoCardViewHolderNew
import com.cyvetec.pay.member.ui.viewholder.MemberLegalBanner10ViewHolder
import com.cyvetec.pay.member.ui.viewholder.MemberLevelBannerViewHolder
import com.cyvetec.pay.member.ui.viewholder.MemberListBannerVH
import com.cyvetec.pay.member.ui.viewholder.MemberNewThreeBannerVH
import com.cyvetec.pay.member.ui.viewholder.MemberSixBannerVH
import com.cyvetec.pay.member.ui.viewholder.MemberThreeBannerVH
import com.cyvetec.pay.member.ui.viewholder.MemberTimeFreeBannerVH
import com.cyvetec.pay.member.ui.viewholder.MemberVipDiscountVH
import com.cyvetec.pay.member.ui.viewholder.OnePictureViewHolder
import com.cyvetec.pay.member.ui.viewholder.RechargeUnionMemberVHSecondStyle
import com.cyvetec.pay.member.ui.viewholder.TopicWelfareCardViewHolder
import com.cyvetec.pay.member.ui.viewholder.UnReadMsgViewHolder
import com.cyvetec.pay.member.ui.viewholder.VipBannerViewHolder
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam
import com.cyvetec.utils.KKDelegates
import com.cyvetec.utils.removeRange
import java.util.PriorityQueue

class MemberCenterAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var banners: List<Banner>? = null
    private var vipGiftsResponse: UserVipGiftsResponse? = null
    private var vipBanners: MutableList<VipBannerModel>? = null
    /**
     * Number of fixed rows ahead of the banners. It is 0 until initItemTypes runs and 5
     * afterwards, and it turns an adapter position into a visibleBanners index.
     */
    private var headerCount: Int = 0
    /**
     * Guards initItemTypes so the header rows are appended only once, however many setters call
     * it.
     */
    private var initialized = false
    /**
     * Impression tracker supplied from outside; while it is null, binding registers no exposure
     * listeners.
     */
    private var impHelper: RecyclerViewImpHelper? = null

    fun setImpHelper(impHelper: RecyclerViewImpHelper?) {
        this.impHelper = impHelper
    }

    /**
     * Comma-terminated id list delegated to KKDelegates.createPrefs under "un_read_msg_ids", empty
     * by default. Type-3 models whose id text occurs in it count as read.
     */
    private var unReadMsgIds: String by KKDelegates.createPrefs(context, "un_read_msg_ids", "")
    /**
     * Id of the last once-only popup (showTimesType 0) that was queued, delegated to
     * KKDelegates.createVipPrefs, with -1 meaning none yet.
     */
    private var lastDialogShowId: Long by KKDelegates.createVipPrefs(context, "member_dialog_id", -1L)

    /**
     * View type for each adapter position: header types sit at indexes below headerCount and
     * banner types come after them.
     */
    private var itemTypes = arrayListOf<Int>()
    /**
     * Banners that received a row, in row order, so the banner at adapter position p is
     * visibleBanners[p - headerCount].
     */
    private val visibleBanners = mutableListOf<Banner>()

    private fun initItemTypes() {
        if (!initialized) {
            // Header order is info card 99, guide recharge card 200, unread message 101, VIP
            // banner 109 and gift assign card 100; each is found later by its type value.
            itemTypes.add(99)
            itemTypes.add(200)
            itemTypes.add(101)
            itemTypes.add(109)
            itemTypes.add(100)
            initialized = true
            headerCount = itemTypes.size
        }
    }

    fun setBanners(banners: List<Banner>?) {
        // Runs before the null check, so even a null list leaves the header rows in place.
        initItemTypes()
        banners ?: return
        // Banner rows currently reported to RecyclerView, needed to work out the change
        // notifications below.
        val oldCount = itemTypes.size - headerCount
        if (itemTypes.size > headerCount) {
            // Drops the old banner types so the loop below appends a fresh tail after the header.
            itemTypes.removeRange(headerCount, itemTypes.lastIndex)
        }
        this.banners = banners
        visibleBanners.clear()
        // Every banner is added first and taken out again in the else branch when no predicate
        // matches, so only banners with a row remain, in the same order as the appended types.
        banners.forEach { banner ->
            visibleBanners.add(banner)
            // The first matching predicate wins, so a banner satisfying both isShowTypeOne and
            // isShowTypeFour becomes type 113, not 105.
            when {
                banner.isShowTypeTwoOrThree() -> itemTypes.add(102)
                banner.isShowTypeOne() -> itemTypes.add(113)
                banner.isBannerType107() -> itemTypes.add(112)
                banner.isBannerType109() -> itemTypes.add(114)//双卡片
                banner.isShowTypeFour() -> itemTypes.add(105)
                banner.isShowTypeFive() -> itemTypes.add(103)
                banner.isShowTypeSix() -> itemTypes.add(104)
                banner.isShowTypeSeven() -> itemTypes.add(106)
                banner.isShowTypeEight() -> itemTypes.add(107)//会员使用书卡banner
                banner.isShowTypeThirteen() -> itemTypes.add(-1)//等级权益banner
                banner.isShowTypeForty() -> itemTypes.add(-2)//等级展示banner
                banner.isBannerType90() -> itemTypes.add(108)//限免漫画卡片
                banner.isBannerType105() -> itemTypes.add(110)//主题福利卡片
                banner.isBannerType106() -> itemTypes.add(111)//金榜卡片
                banner.isBannerType134() -> itemTypes.add(115)//会员中心异形轮播Banner
                banner.isBannerType140() -> itemTypes.add(116)//会员活动直降卡片
                else -> visibleBanners.remove(banner)
            }
        }
        // The banner rows present before and after are changed; the extra new rows are reported
        // inserted and the missing old ones removed, so RecyclerView's item count stays in step.
        val newCount = itemTypes.size - headerCount
        // Worked case with 5 header rows: 3 old and 5 new banner rows give changed(5,3) and
        // inserted(8,2); 5 old and 3 new give changed(5,3) and removed(8,2).
        notifyItemRangeChanged(headerCount, minOf(oldCount, newCount))
        if (newCount > oldCount) notifyItemRangeInserted(headerCount + oldCount, newCount - oldCount)
        if (oldCount > newCount) notifyItemRangeRemoved(headerCount + newCount, oldCount - newCount)
    }

    /**
     * Appends the id with a trailing comma, so "" becomes "12," and then "12,34,". It then rebinds
     * the unread row so that row looks for the next type-3 model not yet listed.
     */
    fun addUnReadMsgId(id: Int) {
        unReadMsgIds += "$id,"
        notifyItemChanged(itemTypes.lastIndexOf(101))
    }

    /**
     * Stores the gift data and rebinds the assign row, which shows only when the response carries
     * at least one gift entry.
     */
    fun setVipGiftsResponse(response: UserVipGiftsResponse) {
        this.vipGiftsResponse = response
        initItemTypes()
        notifyItemChanged(itemTypes.lastIndexOf(100))
    }

    /**
     * Clears the lists the header cards read and blanks both delegate banners, so each
     * setVipBanners pass starts from nothing rather than adding to the previous pass.
     */
    private fun resetDelegateState(delegate: IMemberCenterDelegate) {
        guideBanners.clear()
        infoBanners.clear()
        delegate.showBannerWithFlag(null, false)
        delegate.showBanner(null)
    }

    /**
     * Routes each model by its type value to a header card list, a delegate call, a row refresh or
     * a queued popup. It then shows the queued popups and refreshes the info and guide cards.
     * Types with no branch are skipped.
     */
    fun setVipBanners(vipBanners: MutableList<VipBannerModel>?) {
        // A null list changes nothing and keeps the previous vipBanners.
        if (vipBanners == null) {
            return
        }
        this.vipBanners = vipBanners
        initItemTypes()
        val delegate = MemberDataContainer.topDelegate
        // Without a top delegate the list is still stored, so header rows bound later read it, but
        // no routing, popups or frequency records happen.
        if (delegate == null) {
            return
        }
        resetDelegateState(delegate)
        val activity = delegate.getArchActivity()
        var bannerInfo: VipBannerModel? = null
        val iterator = vipBanners.iterator()
        // Collects this pass's popups. No comparator is given, so AbsMemberCenterDialog's natural
        // ordering decides the poll order.
        val list = PriorityQueue<AbsMemberCenterDialog>()
        while (iterator.hasNext()) {
            val bannerModel = iterator.next()
            // Computed for every model, even types that never consult it, against the old-banner
            // business type and the model's id.
            val showInDays = VipOperationFrequencyHelper.canShow(bannerModel.showTimesType, VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue, bannerModel.id)
            when (bannerModel.type) {
                0 -> {
                    if (showInDays) {
                        VipOperationFrequencyHelper.recordShow(bannerModel.showTimesType, VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue, bannerModel.id)
                    } else {
                        // Removing through the iterator also removes the entry from vipBanners,
                        // since it is the same list object, so the VIP banner row will not find a
                        // suppressed type-0 model.
                        iterator.remove()
                    }
                    // Rebinds the VIP banner row, which shows the first type-0 model left in
                    // vipBanners or collapses.
                    notifyItemChanged(itemTypes.lastIndexOf(109))
                }
                1 -> {
                    if (showInDays) {
                        delegate.showBannerWithFlag(bannerModel, true)
                        VipOperationFrequencyHelper.recordShow(bannerModel.showTimesType, VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue, bannerModel.id)
                    } else {
                        delegate.showBannerWithFlag(null, false)
                    }
                }
                2 -> {
                    // An invalid activity ends the whole method here. Models after this one are
                    // not routed, queued popups are not shown, and dismissBanner and the header
                    // refreshes do not run.
                    if (Utility.isActivityInvalid(activity)) {
                        return
                    }
                    // showTimesType 0 bypasses the frequency helper. The popup is queued only when
                    // its id differs from the stored lastDialogShowId, so the same id shows once
                    // until another id replaces it.
                    if (bannerModel.showTimesType == 0) {
                        if (lastDialogShowId != bannerModel.id) {
                            lastDialogShowId = bannerModel.id
                            addMemberCenterDialog(activity, bannerModel, list)
                        }
                    } else if (showInDays) {
                        VipOperationFrequencyHelper.recordShow(bannerModel.showTimesType, VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue, bannerModel.id)
                        addMemberCenterDialog(activity, bannerModel, list)
                    }
                }
                3 -> {
                    // Uses the same substring test as findUnReadMsgBanner, so the row refreshes
                    // only when it could show this model.
                    if (!unReadMsgIds.contains(bannerModel.id.toString())) {
                        notifyItemChanged(itemTypes.lastIndexOf(101))
                    }
                }
                // These info-card types are kept with no frequency check, unlike type 8 below.
                4,9,13,17 -> {
                    infoBanners.add(bannerModel)
                }
                5 -> delegate.closeDialog()
                7 -> {
                    notifyItemChanged(itemTypes.lastIndexOf(100))
                }
                8 -> {
                    if (showInDays) {
                        infoBanners.add(bannerModel)
                        VipOperationFrequencyHelper.recordShow(bannerModel.showTimesType, VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue, bannerModel.id)
                    }
                }
                10 -> {
                    delegate.showBanner(bannerModel)
                }
                11 -> {
                    // The stored flag "AutoPayDayRewardDialogView" must still be false; this
                    // method only reads it.
                    val isShowed = KvManager.getDefaultOperation().getBoolean("AutoPayDayRewardDialogView", false)
                    if (showInDays && !isShowed) {
                        VipOperationFrequencyHelper.recordShow(bannerModel.showTimesType, VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue, bannerModel.id)
                        addPayActivityDayRewardView(activity, bannerModel, list)
                    }
                }
                12 -> {
                    if (showInDays) {
                        VipOperationFrequencyHelper.recordShow(bannerModel.showTimesType, VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue, bannerModel.id)
                        addPayActivityEndRewardView(activity, bannerModel, list)
                    }
                }
                14,15 -> {
                    guideBanners.add(bannerModel)
                }
                16 -> {
                    guideBanners.add(bannerModel)
                    // When several type-16 models arrive, the last one is what dismissBanner
                    // receives; with none it receives null.
                    bannerInfo = bannerModel
                }
            }
        }

        if (!list.isNullOrEmpty()) {
            // Polls exactly as many times as the queue holds, so poll never returns null. With 3
            // queued, count goes 3, 2, 1 and the body runs three times.
            var count = list.size
            while (count-- > 0) {
                MemberCenterDialogManager.show(list.poll()!!)
            }
        }

        delegate.dismissBanner(bannerInfo)
        // Rebinds the info and guide cards now that infoBanners and guideBanners are complete.
        notifyItemChanged(itemTypes.indexOf(99))
        notifyItemChanged(itemTypes.indexOf(200))
    }

    /**
     * Wraps a MemberBannerDialogView in a priority-30 AbsMemberCenterDialog and queues it. The
     * view is built now but attached only when show is called.
     */
    private fun addMemberCenterDialog(
        activity: Activity,
        bannerModel: VipBannerModel,
        list: PriorityQueue<AbsMemberCenterDialog>
    ) {
        val view = MemberBannerDialogView(activity).apply { setData(bannerModel) }
        val vipDialog = object : AbsMemberCenterDialog() {
            override fun getPriority(): Int {
                return 30
            }

            override fun show(group: ViewGroup?) {
                view.showIn(group)
                // The view's dismissal is passed on through onDismissed so the dialog's own
                // dismissal handling runs.
                view.setDismissListener(object : IMemberCenterDialogDismissListener {
                    override fun onDismiss() {
                        onDismissed()
                    }
                })
            }

            // Release also takes the view down, after the base release runs.
            override fun onRelease() {
                super.onRelease()
                view.dismiss()
            }
        }
        list.offer(vipDialog)
    }

    /**
     * 充值活动 - 每日自动领取福利值
     */
    private fun addPayActivityDayRewardView(
        activity: Activity,
        bannerModel: VipBannerModel,
        list: PriorityQueue<AbsMemberCenterDialog>
    ) {
        // Priority-40 wrapper whose view is attached into the given group. Release uses the base
        // implementation only.
        val view = AutoPayDayRewardDialogView(activity).apply { setData(bannerModel) }
        val vipDialog = object : AbsMemberCenterDialog() {
            override fun getPriority(): Int {
                return 40
            }

            override fun show(group: ViewGroup?) {
                view.attachToGroup(group)
                view.setDismissListener(object : IMemberCenterDialogDismissListener {
                    override fun onDismiss() {
                        onDismissed()
                    }
                })
            }
        }
        list.offer(vipDialog)
    }

    /**
     * 充值活动 获得奖励
     */
    private fun addPayActivityEndRewardView(
        activity: Activity,
        bannerModel: VipBannerModel,
        list: PriorityQueue<AbsMemberCenterDialog>
    ) {
        // Priority-10 wrapper that shows its own dialog and ignores the group passed to show.
        // Release dismisses that dialog.
        val dialog = AutoContinueActivityRewardDialog(activity, bannerModel)
        val vipDialog = object : AbsMemberCenterDialog() {
            override fun getPriority(): Int {
                return 10
            }

            override fun show(group: ViewGroup?) {
                dialog.show()
                dialog.setDismissListener(object : IMemberCenterDialogDismissListener {
                    override fun onDismiss() {
                        onDismissed()
                    }
                })
            }

            override fun onRelease() {
                super.onRelease()
                dialog.dismiss()
            }
        }
        list.offer(vipDialog)
    }

    /**
     * Positions outside itemTypes report -1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position >= 0 && position < itemTypes.size)
            itemTypes[position]
        else
            -1
    }

    /**
     * Returns the first type-3 model whose id text does not occur in unReadMsgIds. It returns null
     * when vipBanners is null or every such model is read.
     */
    private fun findUnReadMsgBanner(): VipBannerModel? {
        return vipBanners?.find {
            it.type == 3 && !unReadMsgIds.contains(it.id.toString())
        }
    }

    /**
     * True only when the response exists and its gift info has at least one entry.
     */
    private fun hasVipGifts() = Utility.size(vipGiftsResponse?.userVipVipGiftInfo) > 0

    /**
     * Each view type in itemTypes maps to its holder; any other value gets an empty placeholder
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            100 ->
                MemberAssignViewHolder(parent, R.layout.listitem_member_assign)
            99 -> ViewHolderUtils.inflate(parent, R.layout.listitem_member_card_testa)
                .let { MemberInfoCardViewHolderNew(it) }
            101 ->
                UnReadMsgViewHolder(parent, R.layout.listitem_vip_un_read_msg)
            102 ->
                MemberThreeBannerVH(parent, PayCurrentPageType.MEMBER_CENTER)
            103 ->
                MemberFourBannerVH(parent)
            104 ->
                MemberSixBannerVH(parent)
            105 ->
                MemberListBannerVH(parent)
            106 ->
                MemberNewThreeBannerVH(parent)
            107 ->
                MemberCenterVipUseCardVH(parent)
            108 ->
                MemberTimeFreeBannerVH(parent)
            200 -> ViewHolderUtils.inflate(parent, R.layout.listitem_guide_recharge_vip_card_new)
                .let { GuideRechargeVipCardNew(it) }
            109 ->
                VipBannerViewHolder(parent, R.layout.listitem_find_vip_banner)
            110 ->
                TopicWelfareCardViewHolder(UIUtil.inflateLayout(parent, R.layout.pay_member_center_welfare_card))
            111 ->
                LeaderBoardCardViewHolder(UIUtil.inflateLayout(parent, R.layout.pay_member_center_leader_board_card))
            112 -> RechargeUnionMemberVHSecondStyle(parent)
            113 -> OnePictureViewHolder(UIUtil.inflateLayout(parent, R.layout.pay_member_center_one_banner_new))
            //双卡片
            114 -> DoublePicNumCardViewHolder(UIUtil.inflateLayout(parent, R.layout.pay_member_center_double_pic_card_holder))

            -1 -> ViewHolderUtils.inflate(parent, R.layout.list_member_card_legal_rights)
                .let { MemberLegalBanner10ViewHolder(it) }

            -2 -> ViewHolderUtils.inflate(parent, R.layout.list_member_level_banner)
                .let { MemberLevelBannerViewHolder(it) }
            115 ->
                ViewHolderUtils.inflate(parent, R.layout.list_member_alien_cross_slide).let { MemberAlienCrossSlideVH(it) }
            116 -> ViewHolderUtils.inflate(parent, R.layout.list_member_vip_discount).let { MemberVipDiscountVH(it) }
            else -> EmptyViewHolder(UIUtil.inflateLayout(parent, R.layout.listitem_empty_holder))
        }

    /**
     * 会员信息卡片使用的banner
     */
    private val infoBanners = mutableListOf<VipBannerModel>()
    /**
     * 引导充值卡片使用的banner
     */
    private val guideBanners = mutableListOf<VipBannerModel>()

    /**
     * Saved layout-manager state keyed by the holder's hashCode text. It is written on recycle and
     * handed back when types 110 and 111 bind that same holder instance.
     */
    private val viewStates = mutableMapOf<String, Parcelable?>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows give a negative index, so banner is null for them. For example, position 7
        // with 5 header rows reads visibleBanners[2].
        val bPos = position - headerCount
        val banner = visibleBanners.getOrNull(bPos)
        when (getItemViewType(position)) {
            100 -> {
                if (holder is MemberAssignViewHolder) {
                    // Without gifts the row collapses rather than leaving the adapter, so header
                    // positions stay fixed.
                    if (hasVipGifts()) {
                        setHolderHidden(holder, false)
                        holder.bindData(
                            VipGiftData(
                                vipGiftsResponse?.userVipVipGiftInfo,
                                vipBanners,
                                vipGiftsResponse?.subTitle
                            )
                        )
                    } else {
                        setHolderHidden(holder, true)
                    }
                }
            }
            99 -> {
                if (holder is IMemberMemberInfoCardViewHolder) {
                    holder.bindBanners(infoBanners)
                }
            }
            200 -> {
                if (holder is IGuideRechargeVipCard) {
                    if (guideBanners.isNotEmpty()) {
                        setHolderHidden(holder, false)
                        // Passes a copy, so the holder's list is unaffected when the next
                        // setVipBanners pass clears guideBanners.
                        holder.bindBanners(guideBanners.toMutableList())
                    } else {
                        setHolderHidden(holder, true)
                    }
                }
            }
            101 -> {
                if (holder is UnReadMsgViewHolder) {
                    val banner = findUnReadMsgBanner()
                    if (banner != null) {
                        setHolderHidden(holder, false)
                        holder.bindData(banner)
                    } else {
                        setHolderHidden(holder, true)
                    }
                }
            }
            109 -> {
                if (holder is VipBannerViewHolder) {
                    val b = vipBanners?.find { it.type == 0 }
                    if (b != null) {
                        setHolderHidden(holder, false)
                        holder.bindData(b)
                    } else {
                        setHolderHidden(holder, true)
                    }
                }
            }
            110 -> {
                // Collapses when the banner or its welfare card list is null or empty. Otherwise
                // bind receives any state saved when this holder was last recycled.
                if (!banner?.topicWelfareCardResponse?.cardList.isNullOrEmpty()) {
                    setHolderHidden(holder, false)
                    val vh = if (holder is TopicWelfareCardViewHolder) holder else null
                    vh?.bind(banner, viewStates[holder.hashCode().toString()])
                } else {
                    setHolderHidden(holder, true)
                }
            }
            111 -> {
                if (!banner?.leaderBoardCardResponse?.cardList.isNullOrEmpty()) {
                    setHolderHidden(holder, false)
                    val vh = if (holder is LeaderBoardCardViewHolder) holder else null
                    vh?.bind(banner, viewStates[holder.hashCode().toString()])
                } else {
                    setHolderHidden(holder, true)
                }
            }
            // Types 108 and 102 through 107 bind without any collapse check, and a null banner is
            // passed through as it is.
            108 ->
                if (holder is MemberTimeFreeBannerVH)
                    holder.bannerUI?.setBanner(banner)
            102 -> {
                val vh = if (holder is MemberThreeBannerVH) holder else null
                vh?.bannerUI?.withData(banner)
            }
            103 -> {
                val vh = if (holder is MemberFourBannerVH) holder else null
                vh?.bannerUI?.updateBanner(banner)
            }
            104 -> {
                val vh = if (holder is MemberSixBannerVH) holder else null
                vh?.bannerUI?.bind(banner)
            }
            105 -> {
                val vh = if (holder is MemberListBannerVH) holder else null
                vh?.bannerUI?.withData(banner)
            }
            106 -> {
                val vh = if (holder is MemberNewThreeBannerVH) holder else null
                vh?.bannerUI?.bindBanner(banner)
            }
            107 -> {
                val vh = if (holder is MemberCenterVipUseCardVH) holder else null
                vh?.bannerUI?.bindBanner(banner)
            }
            112 -> {
                if (holder is RechargeUnionMemberVHSecondStyle) {
                    holder.bannerUI?.bind(banner, "MembershipCenter")
                }
            }
            113 -> if (holder is OnePictureViewHolder) {
                holder.bindData(banner)
            }
            // Shown only when the card list exists and is non-empty; otherwise the row is
            // collapsed.
            114 -> if (banner?.doublePictureNumberCardResponse?.cardList?.isNullOrEmpty() == false) {
                setHolderHidden(holder, false)
                if (holder is DoublePicNumCardViewHolder) {
                    holder.bindBanner(banner)
                }
            } else {
                setHolderHidden(holder, true)
            }
            -1 -> {
                val vh = if (holder is MemberLegalBanner10ViewHolder) holder else null
                vh?.bindBanner(banner)
            }
            -2 -> {
            }
            // Needs a banner with at least one child to be visible.
            115 -> {
                if (banner != null && banner.bannerChildren.isNullOrEmpty().not()) {
                    setHolderHidden(holder, false)
                    val vh = if (holder is MemberAlienCrossSlideVH) holder else null
                    vh?.bindBanner(banner)
                } else {
                    setHolderHidden(holder, true)
                }
            }
            116 -> {
                val vh = if (holder is MemberVipDiscountVH) holder else null
                vh?.bindData(banner)
            }
        }
        // Runs on every bind, for header and banner rows alike.
        trackItemImpression(position, holder, banner)
        // Passes the current itemCount so that only the final row gets bottom space.
        applyBottomPadding(holder.itemView, position, itemCount)
    }

    /**
     * Position and banner are captured at bind time. Header positions are only logged. Holders
     * implementing IViewHolderSelfTrack get release() called, and other holders report
     * bannerTypeName and title to the top delegate.
     */
    private fun trackItemImpression(position: Int,
                                    holder: RecyclerView.ViewHolder,
                                    banner: Banner?) {
        impHelper?.addImpListener(position, holder.itemView, object : IViewImpListener {
            override fun onExposed() {
                LogUtil.logTagged("MemberTrack","position: $position, holder ${holder.toString()}")
                if (position < headerCount) return
                if (holder is IViewHolderSelfTrack) {
                    holder.release()
                } else {
                    MemberDataContainer.topDelegate?.trackVisitMember(
                        MemberCenterTrackParam().apply {
                            sourceId = banner?.bannerTypeName
                            this.position = banner?.title
                        }
                    )
                }

                LogUtil.logTagged("MemberTrack","itemName: ${banner?.bannerTypeName}, activityName: ${banner?.title}")
            }
        })
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        try {
            val key = holder.hashCode().toString()
            // Only BaseMemberCenterNewBannerVH holders store a real state; for other holders the
            // key maps to null. Any exception while saving is logged and recycling continues.
            viewStates[key] = ((holder as? BaseMemberCenterNewBannerVH)?.getLayoutManager())?.onSaveInstanceState()
        } catch (e: Exception) {
            LogUtil.logTagged("BaseMemberCenterNewBannerVH", "save view holder state fail")
        }
        super.onViewRecycled(holder)
    }

    /**
     * Collapsing zeroes the size and sets GONE, so a row kept in the adapter takes no space.
     * Showing restores WRAP_CONTENT height and MATCH_PARENT width.
     */
    private fun setHolderHidden(holder: RecyclerView.ViewHolder, hidden: Boolean) {
        if (hidden) {
            with(holder.itemView) {
                layoutParams = layoutParams.apply {
                    height = 0
                    width = 0
                }
                visibility = View.GONE
            }
        } else {
            with(holder.itemView) {
                layoutParams = layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Left, top and right padding are kept; only the bottom changes.
     */
    private fun applyBottomPadding(view: View, position: Int, count: Int) {
        val r = view.paddingRight
        val l = view.paddingLeft
        val t = view.paddingTop
        val b = view.paddingBottom
        // Padding applies only when at least one banner row follows the header. With 5 header rows
        // and 2 banners, count is 7, so position 6 gets 70dp while a delegate dialog shows, else
        // 10dp. Every other row gets 0, which resets a recycled holder.
        if (position == count - 1 && count > headerCount) {
            if (MemberDataContainer.topDelegate?.isDialogShowing() == true) {
                view.setPadding(l, t, r, UIUtil.dpToPx(70F))//如果此时有底部Dialog，为Dialog预留位置
            } else {
                view.setPadding(l, t, r, UIUtil.dpToPx(10F))
            }
        } else {
            view.setPadding(l, t, r, 0)
        }
    }

    override fun getItemCount(): Int = Utility.size(itemTypes)

    /**
     * Returns the first position holding the given view type, or -1 when there is none.
     */
    fun getItemPosition(viewTpe: Int) = itemTypes.indexOf(viewTpe)

    companion object {

        // Placeholder holder for view types that onCreateViewHolder does not map.
        class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

}
