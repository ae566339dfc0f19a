/*
 * Builds a member-center card with a title row, a horizontal list of child banners, a pay button
 * or expiry text, and a thin bottom divider, all laid out with the Anko DSL. createView must run
 * before setBanner, because setBanner writes to views that createView assigns. setBanner stores
 * the banner and its id, fills the title, picks either the pay button or the expiry text, and
 * hands the banner to the list adapter. While the root view is attached, this object is registered
 * on the default EventBus. refreshData acts only on events whose bannerId matches the stored id:
 * it updates the matching children's status and order, then rebinds the adapter.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.pay.comic.event.MemberItemBtnStatusEvent
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.member.model.MemberTimeFreeTopicDialogVO
import com.cyvetec.pay.member.topic.VipRechargeDirectPayHelper
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.MemberAssignTimeFreeTopicDialog
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.horizontalMargin
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView
import org.jetbrains.kuaikan.anko.sdk15.listeners.onClick
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.verticalMargin
import org.jetbrains.kuaikan.anko.view
import org.jetbrains.kuaikan.anko.wrapContent

class MemberTimeFreeBannerVHUI : AnkoComponent<ViewGroup> {
    /**
     * Set in createView and stays null until then; showReceivedDialog builds its dialog from it.
     */
    private var context: Context? = null
    /**
     * These lateinit views are assigned only in createView, so binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: TextView
    private lateinit var titleIconImage: KKSimpleDraweeView

    private lateinit var buttonPayLayout: LinearLayout
    private lateinit var payBtnTextView: TextView
    private lateinit var payBtnIcon: TextView
    private lateinit var timeText: TextView
    private var recyclerView: RecyclerView? = null
    private var bottomLayout: LinearLayout? = null

    /**
     * Created inside the recyclerView block; setBanner and refreshData both push the current
     * banner into it.
     */
    private var adapter: MemberTimeFreeAdapter? = null

    private var banner: Banner? = null
    /**
     * Copied from banner.bannerId, or 0 when the banner is null; refreshData compares each event's
     * bannerId against this value.
     */
    private var activityId = 0L

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        context = ctx
        verticalLayout {
            background = UIUtil.getDrawableById(R.drawable.bg_pay_member_center_time_free_banner)
            lparams(matchParent, wrapContent)

            // title
            linearLayout {
                // RecyclerView.HORIZONTAL has the same value as LinearLayout.HORIZONTAL, so this
                // gives a horizontal row.
                orientation = RecyclerView.HORIZONTAL
                gravity = Gravity.CENTER

                title = textView {
                    textSize = 16f
                    textColor = UIUtil.getColorById(R.color.color_ffffff)
                    includeFontPadding = false
                    typeface = Typeface.DEFAULT_BOLD
                }

                // theme = 0 means no theme wrapper is applied; the icon is held at a fixed 45x16dp
                // box and scaled to fit.
                titleIconImage = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                    hierarchy.setActualImageScaleType(KKScaleType.FIT_CENTER)
                }.lparams(dip(45), dip(16)) {
                    leftMargin = dip(4)
                }
            }.lparams(matchParent, wrapContent) {
                verticalMargin = dip(20)
            }

            // 白色圆角卡片
            bottomLayout = linearLayout {
                orientation = LinearLayout.VERTICAL
                background = UIUtil.getDrawableById(R.drawable.bg_pay_rectangle_white_corner_10dp)

                recyclerView = recyclerView {
                    // The list scrolls horizontally and is not reversed.
                    val layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
                    this@MemberTimeFreeBannerVHUI.adapter = MemberTimeFreeAdapter()
                    setAdapter(this@MemberTimeFreeBannerVHUI.adapter)
                    setLayoutManager(layoutManager)
                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(12)
                    bottomMargin = dip(16)
                }

                // 立即开通
                buttonPayLayout = linearLayout {
                    orientation = RecyclerView.HORIZONTAL
                    gravity = Gravity.CENTER
                    background = UIUtil.getDrawableById(R.drawable.bg_pay_member_time_free_btn_pay_layout)
                    // The click handler reads the banner field when tapped, so it uses the latest
                    // banner passed to setBanner.
                    onClick {
                        handlePayClick(ctx)
                    }
                    payBtnTextView = textView {
                        textSize = 17f
                        textColor = UIUtil.getColorById(R.color.color_7121FF)
                        includeFontPadding = false
                        typeface = Typeface.DEFAULT_BOLD
                    }

                    payBtnIcon = textView {
                        gravity = Gravity.CENTER
                        textSize = 10f
                        textColor = UIUtil.getColorById(R.color.color_ffffff)
                        includeFontPadding = false
                        typeface = Typeface.DEFAULT_BOLD
                        background = UIUtil.getDrawableById(R.drawable.bg_pay_member_time_free_discount)
                        setPadding(dip(5), 0, dip(5), 0)
                    }
                        .lparams(wrapContent, dip(16)) {
                            leftMargin = dip(3)
                        }
                }.lparams(matchParent, dip(44)) {
                    horizontalMargin = dip(32)
                    bottomMargin = dip(16)
                }

                // Hidden until updatePayButtons finds a non-empty expireTips.
                timeText = textView {
                    textSize = 15f
                    textColor = UIUtil.getColorById(R.color.color_5B29F4)
                    includeFontPadding = false
                    maxLines = 1
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    visibility = View.GONE
                    gravity = Gravity.CENTER
                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(4)
                    bottomMargin = dip(20)
                }
            }.lparams(matchParent, wrapContent) {
                leftMargin = dip(8)
                rightMargin = dip(8)
                bottomMargin = dip(20)
            }

            // A 3dp tinted strip below the card.
            view {
                backgroundColorResource = R.color.color_F9F6FF
            }.lparams(matchParent, dip(3))
        }.apply {
            // Registration follows attach state, so a recycled view that is off screen receives no
            // button-status events.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    EventBus.getDefault().register(this@MemberTimeFreeBannerVHUI)
                }

                override fun onViewDetachedFromWindow(view: View) {
                    EventBus.getDefault().unregister(this@MemberTimeFreeBannerVHUI)
                }
            })
        }
    }

    /**
     * Tracks the click first, then picks a path: direct payment when the banner has a
     * memberPayTarget that reports canDirectPay, otherwise the member center opened with the
     * banner's actionTarget. If the banner is null, the second path runs with null values and the
     * fallback item name.
     */
    private fun handlePayClick(context: Context) {
        val data = banner
        // 点击埋点
        MemberTrack.TrackMemberClickBuilder.create()
            .setPage("MembershipCenter")
            .setButtonName("立即开通(定向限免)")
            .setItemName(data?.bannerTypeName ?: VipTriggerItemConstants.getDirectedFreeName())
            .setActivityName(data?.title).track(context)
        val info = data?.memberPayTarget
        if (info != null && info.canDirectPay()) {
            val memberCardTypeName = data?.activityName
            VipRechargeDirectPayHelper.payMemberTarget(context, info, memberCardTypeName, data?.title)
        } else {
            MemberCenterActionHelper.openMemberCenter(
                context,
                data?.actionTarget,
                "MembershipCenter",
                channelName = "定向限免",
                businessKey = data?.bannerTypeName ?: VipTriggerItemConstants.getDirectedFreeName(),
                userInfoKey = data?.title
            )
        }
    }

    /**
     * Delivered on the main thread, so views and the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(event: MemberItemBtnStatusEvent) {
        // With no banner bound, activityId is 0, so only events carrying bannerId 0 get past this
        // check.
        if(activityId != event.bannerId) {
            LogUtil.log("MemberItemBtnStatusEvent", "MemberTimeFreeBannerVHUI reject the receive event")
            return
        }
        LogUtil.log("MemberItemBtnStatusEvent", "MemberTimeFreeBannerVHUI receive event")
        // The first child whose id matches; when none matches, reward is null and no dialog is
        // shown.
        val reward = banner?.bannerChildren?.find { it.id == event.childBannerId }
        showReceivedDialog(reward)
        // 点击埋点
        MemberTrack.TrackMemberClickBuilder.create()
            .setPage("MembershipCenter")
            .setButtonName("立即领取(定向限免)")
            .setItemName(banner?.bannerTypeName ?: VipTriggerItemConstants.getDirectedFreeName())
            .setTopicName(reward?.title.toString())
            .setActivityName(banner?.title).track(context)

        // Each matching child is set to button status 2 and order 2 whether or not the event
        // reports success.
        banner?.bannerChildren?.forEach { reward ->
            if (event.childBannerId == reward.id) {
                LogUtil.log("MemberItemBtnStatusEvent", "MemberTimeFreeBannerVHUI receive event btn 2")
                reward.buttonTarget?.buttonStatus = 2
                reward.setOrder(2)
            }
        }
        // 重新设置按钮状态为 1 的条目排序
        if (!event.isSuccess()) {
            banner?.bannerChildren?.forEach { reward ->
                if (reward.buttonTarget?.buttonStatus == 1) {
                    reward.setOrder(3)
                }
            }
        }
        // The same banner object, now changed in place, is handed back so the list redraws with
        // the new statuses.
        adapter?.setBanner(banner)
    }

    fun setBanner(banner: Banner?) {
        // The id is stored with the banner so later events can be matched to this card.
        this.banner = banner
        this.activityId = banner?.bannerId ?: 0
        bindTitle()
        bindBanner()
    }

    private fun bindTitle() {
        // A null banner returns early and leaves the previous title and icon in place.
        val banner = banner ?: return
        title.text = banner.title
        val titleIconUrl = banner.titleIcon
        FrescoImageHelper.create()
            .load(titleIconUrl)
            .into(titleIconImage)
        // The load runs even for an empty URL; the icon is hidden when the URL is null or empty.
        titleIconImage.visibility = if (titleIconUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * A null banner returns early, leaving the buttons and list as they were.
     */
    private fun bindBanner() {
        val data = banner ?: return
        val actionTarget = data.actionTarget

        // A null or empty targetTitle (for example "") makes this true: the pay button is hidden
        // and the expiry text is shown instead.
        val isTimeOutButtonShow = actionTarget?.targetTitle.isNullOrEmpty()
        updatePayButtons(isTimeOutButtonShow)
        adapter?.setBanner(banner)
    }

    private fun updatePayButtons(isTimeOutButtonShow: Boolean) {
        // Both views are hidden first, then the expiry text is shown only if expireTips has
        // content.
        if (isTimeOutButtonShow) {
            buttonPayLayout.visibility = View.GONE
            timeText.visibility = View.GONE
            banner?.let {
                if (!it.expireTips.isNullOrEmpty()) {
                    timeText.visibility = View.VISIBLE
                    timeText.text = it.expireTips
                }
            }
        }

        // The button branch hides the expiry text and, if the banner is null, returns before the
        // button is made visible.
        if (!isTimeOutButtonShow) {
            timeText.visibility = View.GONE
            val data = banner ?: return
            // The button label is built from targetTitle, with '#' as both split and filter
            // character and two colours, then applied to payBtnTextView.
            KKTextSpanBuilder
                .create(data.actionTarget?.targetTitle)
                .addSplitCharacter('#')
                .addFilterChar('#')
                .setSelectedTextColor(R.color.color_FF2179)
                .setUnselectedTextColor(R.color.color_7121FF)
                .applyTo(payBtnTextView)

            // The badge shows only when the discount is valid; an activityDiscount of 8 gives
            // "限时8折".
            if (data.activityInfo != null && data.activityInfo?.isDiscountValid() == true) {
                payBtnIcon.text = "限时${data.activityInfo?.activityDiscount}折"
                payBtnIcon.visibility = View.VISIBLE
            } else {
                payBtnIcon.visibility = View.GONE
            }
            // Made visible last, after its text and badge are set.
            buttonPayLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Shown only for a found child while the activity behind context is still valid; the button
     * text counts entries in the child's comicTitleList.
     */
    private fun showReceivedDialog(banner: ChildBanner?) {
        if (banner != null && !ActivityUtils.isActivityInvalid(context)) {
            val dialog = MemberAssignTimeFreeTopicDialog(
                context!!,
                MemberTimeFreeTopicDialogVO(
                    title = banner.coverImage,
                    subtitle = "《${banner.title}》领取成功",
                    buttonText = "#已成功领取${banner.activityInfo?.comicTitleList?.size}话"
                )
            )
            dialog.show()
        }
    }

}
