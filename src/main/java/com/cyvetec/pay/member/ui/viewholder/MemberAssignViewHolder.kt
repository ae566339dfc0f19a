/*
 * Shows the member gift-claim section: a subtitle, a link to the claim record, a horizontal gift
 * list and a tip area built from the data's banners. The constructor wires up the list, its helper
 * and the record link once. Each updateViewWithNewData call then refreshes the subtitle and link
 * visibility, replaces the gifts, scrolls back to the start and rebuilds the tips. A
 * GiftAssignFailedEvent rebuilds the tips and redraws the gift list without a new bind.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.rest.model.VipGiftData
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.businessbase.expose.BaseViewImpHelper
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.libraryrecycler.viewholder.BaseEventBusViewHolder
import com.cyvetec.pay.comic.event.GiftAssignFailedEvent
import com.cyvetec.pay.member.ui.activity.MemberGiftAssignRecordActivity
import com.cyvetec.pay.member.ui.adapter.MemberAssignAdapter
import com.cyvetec.pay.member.ui.viewswitcher.VipViewSwitcher
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.Subscribe

class MemberAssignViewHolder(parent: ViewGroup, viewType: Int) : BaseEventBusViewHolder<VipGiftData>(parent, viewType) {

    private var assignAdapter: MemberAssignAdapter? = null

    private val giftRecordView by bindView<TextView>(R.id.giftRecord)
    private val subTitle by bindView<TextView>(R.id.subTitle)

    init {
        initView()
    }

    override fun updateViewWithNewData() {
        bindSubTitle()
        // Gifts for which isNotTipsType is false are left out of this list, because tips come from
        // bannerList in updateTipsView instead. A null gift list passes null to setGifts.
        assignAdapter?.setGifts(data.commonVipGiftList?.asSequence()?.filter { it.isNotTipsType() }?.toList())
        // Scrolls back only when there are items, so a reused holder starts at the first gift.
        if ((assignAdapter?.itemCount ?: 0) > 0) {
            itemView.findViewById<RecyclerView>(R.id.assign_rv).scrollToPosition(0)
        }
        updateTipsView()
    }

    private fun initView() {
        assignAdapter = MemberAssignAdapter()
        itemView.findViewById<RecyclerView>(R.id.assign_rv)?.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(R.id.assign_rv)?.adapter = assignAdapter
        itemView.findViewById<RecyclerView>(R.id.assign_rv)?.isFocusableInTouchMode = false
        itemView.findViewById<RecyclerView>(R.id.assign_rv)?.setHasFixedSize(true)
        itemView.findViewById<RecyclerView>(R.id.assign_rv)?.addItemDecoration(MemberRecycleDecoration())

        val helper = RecyclerViewImpHelper(itemView.findViewById<RecyclerView>(R.id.assign_rv))
        helper.setOrientation(BaseViewImpHelper.Orientation.HORIZONTAL)
        helper.threshold = 70
        helper.setScrollCheckEnabled(true)
        // The helper is fully configured before the adapter receives it.
        assignAdapter?.setImpHelper(helper)

        // This runs before any bind, and updateTipsView reads data with safe calls, so null data
        // counts as zero tips and hides both tip views.
        updateTipsView()

        // Visibility is set here and again in bindSubTitle, so the link follows the login state at
        // each bind.
        giftRecordView.isVisible = KKPayManager.isLoggedIn()
        giftRecordView.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            MemberTrack.TrackMemberClickBuilder.create()
                    .setPage("MembershipCenter")
                    .setButtonName("查看领取记录")
                    .track()
            // The record screen opens only when launchLogin does not return true. That includes
            // the case where no account provider is found and the call yields null.
            val accountProvider: IKKAccountOperation? = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
            if (accountProvider?.launchLogin(it.context, LaunchLogin.create(false)) != true) {
                MemberGiftAssignRecordActivity.start(it.context)
            }
            TrackAspect.onViewClickAfter(it)
        }
    }

    private fun bindSubTitle() {
        giftRecordView.isVisible = KKPayManager.isLoggedIn()
        val subTitleText = data.subTitle
        if (subTitleText.isNullOrEmpty()) {
            subTitle.isVisible = false
            return
        }
        subTitle.isVisible = true
        // The text is handed to KKTextSpanBuilder with '#' as both split and filter character;
        // that builder decides which parts get the selected style.
        KKTextSpanBuilder.with(subTitleText)
            .addSplitCharacter('#')
            .addFilterChar('#')
            .setBold(true)
            .setSelectedFontSize(14)
            .setSelectedTextColor(R.color.color_FFF5A623)
            .setUnselectedTextColor(R.color.color_FF999999)
            .applyTo(subTitle)
    }

    @Subscribe
    fun handleGiftAssignFailedUIRefresh(event: GiftAssignFailedEvent) {
        // The handler does not read the event, so it rebuilds the tips from the current data and
        // redraws the whole gift list.
        updateTipsView()
        assignAdapter?.notifyDataSetChanged()
    }

    private fun updateTipsView() {
        // Only banners whose type equals 7 count as tips, and their count picks one of three
        // layouts. For example, one match shows the single layout and three matches show the
        // switcher.
        val bannerList = data?.bannerList?.filter {
            it.type == 7
        }
        val size = bannerList?.size ?: 0
        when {
            size == 0 -> {//没有提示礼包时，隐藏
                itemView.findViewById<VipViewSwitcher<*>>(R.id.tipsGiftViewSwitch).isVisible = false
                itemView.findViewById<LinearLayout>(R.id.singleTipLayout).isVisible = false
            }
            size == 1 -> {//只有一个时，单独展示
                itemView.findViewById<LinearLayout>(R.id.singleTipLayout).isVisible = true
                itemView.findViewById<VipViewSwitcher<*>>(R.id.tipsGiftViewSwitch).isVisible = false
                // Each call with one tip replaces any earlier view in singleTipLayout with a newly
                // inflated one.
                val tipView = LayoutInflater.from(context).inflate(R.layout.listitem_member_assign_tips_layout, null)
                itemView.findViewById<LinearLayout>(R.id.singleTipLayout).removeAllViews()
                itemView.findViewById<LinearLayout>(R.id.singleTipLayout).addView(tipView)
                TipsGiftAdapter.bindView(tipView, bannerList?.getOrNull(0), context)
            }
            else -> {//有两个及以上时，轮播展示
                itemView.findViewById<LinearLayout>(R.id.singleTipLayout).isVisible = false
                itemView.findViewById<VipViewSwitcher<*>>(R.id.tipsGiftViewSwitch).isVisible = true
                // Every call with two or more tips assigns a new TipsGiftAdapter and starts auto
                // switching again.
                itemView.findViewById<VipViewSwitcher<*>>(R.id.tipsGiftViewSwitch).mmAdapter = TipsGiftAdapter(context,bannerList)
                itemView.findViewById<VipViewSwitcher<*>>(R.id.tipsGiftViewSwitch).startAutoSwitch()
            }
        }
    }

}
