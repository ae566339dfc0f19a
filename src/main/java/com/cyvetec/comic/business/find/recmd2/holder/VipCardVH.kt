/*
 * Shows the membership card on the find page and keeps it in step with the signed-in state and the
 * banner carousel. On each refresh it fills the card from the first banner and first button of the
 * card data's group model, choosing the signed-in or signed-out layout from the pay manager's
 * login check. It then reports the card, with the avatar and action button as its modules, to the
 * routed home-find service. Because this holder is registered with EventBus at construction,
 * sticky carousel selection events can recolor the card's bottom background. Taps go either to
 * login or to the button's action, or to VIP recharge.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.event.SlideBannerCarouseVHItemSelectEvent
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.businessbase.util.orDefault
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.api.provider.external.IKKHomeFindApiExternalService
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.member.ui.view.KKUserNickView
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：发现页会员卡片VH
 */
class VipCardVH(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView), View.OnClickListener {
    /**
     * Container for all card views; every lookup below searches inside it, so its layout must hold
     * each id used here.
     */
    private val cardInfoLayout: ConstraintLayout = itemView.findViewById(R.id.vipCardInfoLayout)

    init {
        // Registration happens before any binding, so a sticky selection event posted earlier can
        // reach this holder as soon as it is created.
        registerEventBus()
        cardInfoLayout.findViewById<UserView>(R.id.user_avatar).setOnClickListener(this)
        cardInfoLayout.findViewById<KKTextView>(R.id.btn_action).setOnClickListener(this)
    }

    companion object {
        val LayoutId = R.layout.listitem_find2_vipcard

        /**
         * The vip card's view type, which is its layout id.
         */
        val REFRESH: Int
            get() = LayoutId

        fun refresh(): Int = LayoutId
    }


    /**
     * The list calls this on rebind; all the work is delegated so the same path serves every
     * refresh.
     */
    override fun refresh() {
        refreshCard()
    }

    private fun refreshCard() {
        // With no group model the visibility and old bindings stay as they were, yet the tracking
        // call below still runs.
        if (cardData?.groupViewModel != null) {
            cardInfoLayout.visibility = View.VISIBLE
            if (KKPayManager.isLoggedIn()) {
                bindLoginView()
            } else {
                bindNotLoginView()
            }
        }
        // Modules are passed in a fixed order, avatar first and then the action button.
        val moduleView = ArrayList<View>()
        cardInfoLayout.apply {
            moduleView.add(findViewById<UserView>(R.id.user_avatar))
            moduleView.add(findViewById<KKTextView>(R.id.btn_action))
        }
        // The service is looked up each time; if routing returns null, the card is simply not
        // tracked.
        ARouter.getInstance().navigation(IKKHomeFindApiExternalService::class.java)?.trackCardClick(itemView, 0, cardData?.groupViewModel, null, false, null, moduleView)
    }

    private fun bindNotLoginView() {
        cardInfoLayout.let {
            // An empty user clears any avatar left over from an earlier bind.
            it.findViewById<UserView>(R.id.user_avatar).bindUser(User())
            it.findViewById<UserView>(R.id.user_avatar).showMemberIcon(false)
            val recView = cardData?.groupViewModel?.bannerList?.getOrNull(0)
            // The first banner's description is used when present, otherwise the shared signed-out
            // text.
            it.findViewById<KKTextView>(R.id.user_desc).setText(recView?.description.orDefault(UIUtil.getStringById(R.string.member_not_login_desc)))
            UserMemberIconShowEntry.create()
                .setNickname(UIUtil.getStringById(R.string.member_not_login_title))
                .setNameplateImage(recView?.user?.nameplateImage)
                .setNameplateId(recView?.user?.nameplateId ?: 0)
                .setVipIcon(recView?.user?.vipBigIcon)
                .setShowTag(true)
                .setShowVipCard(true)
                .applyToView(it.findViewById<KKUserNickView>(R.id.user_name))
            bindButtonView()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun processSlideBannerCarouseVHItemSelectEvent(event: SlideBannerCarouseVHItemSelectEvent) {
        // A null service counts as not a hot card, so the color change can still happen.
        val isHotCard = ARouter.getInstance().navigation(IKKHomeFindApiExternalService::class.java)?.isCardTypeSupported(event.position)
                ?: false
        val tabId = container.findDataProvider?.tabId
        // 如果卡片id不一致或者卡片是热门卡片则不执行背景色变化
        if (tabId == null || tabId != event.bannerId || isHotCard) {
            // Removing the sticky event on both paths keeps it from being delivered again to
            // holders that register later.
            EventBus.getDefault().removeStickyEvent(event)
            return
        }
        // 颜色不是默认值时设置底部背景色
        if (event.pageIndex != 0) {
            val iv: ImageView = cardInfoLayout.findViewById(R.id.vipBottomBg)
            val gradientDrawable = GradientDrawable()
            // The event's pageIndex itself is turned into the color, fully opaque.
            val color = UIUtil.getColorWithAlpha(event.pageIndex, 1.0f)
            gradientDrawable.setColor(color)
            iv.background = gradientDrawable
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun bindLoginView() {
        cardInfoLayout.let {
            val recView = cardData?.groupViewModel?.bannerList?.getOrNull(0)
            val recUser = recView?.user
            // Missing banner user data passes null to the avatar instead of falling back to an
            // empty user.
            it.findViewById<UserView>(R.id.user_avatar).bindUser(recUser?.toUser())
            it.findViewById<UserView>(R.id.user_avatar).renderUser(false, false)
            it.findViewById<KKTextView>(R.id.user_desc).setText(recView?.description.orDefault(""))
            UserMemberIconShowEntry.create()
                .setNickname(recUser?.userName)
                .setNameplateImage(recUser?.nameplateImage)
                .setNameplateId(recUser?.nameplateId ?: 0)
                .setVipIcon(recUser?.vipBigIcon)
                .setShowVipCard(true)
                .setLevel(5)
                .applyToView(it.findViewById<KKUserNickView>(R.id.user_name))
            bindButtonView()
        }
    }

    private fun bindButtonView() {
        cardInfoLayout.let {
            val button = cardData?.groupViewModel?.buttonList?.getOrNull(0)
            // With no button, or no button text, the label falls back to "开通".
            it.findViewById<KKTextView>(R.id.btn_action).setText(button?.text.orDefault("开通"))
            val label = button?.vipButtonLabel?.text
            // A null or empty label hides the badge; otherwise it shows the label text.
            it.findViewById<KKTextView>(R.id.vipLabel).visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.findViewById<KKTextView>(R.id.vipLabel).text = label
        }
    }

    override fun onClick(v: View?) {
        // When this check returns true the click is dropped before any tracking.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        // The before and after tracking hooks wrap the dispatch, so each handled click is reported
        // on both sides.
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.user_avatar -> {//用户头像
                KKPayManager.launchLogin(context, LaunchLogin.create(false))
            }
            R.id.btn_action -> {//点击事件
                val recButton = cardData?.groupViewModel?.buttonList?.getOrNull(0)
                val navAction = recButton?.action
                // A missing action, or action type 0 or 13, falls through to VIP recharge; any
                // other type runs through the nav handler tagged with the find page.
                if (navAction != null && navAction.actionType != 0 && navAction.actionType != 13) {
                    NavActionHandler.Builder(context, navAction)
                            .putExtra("nav_action_triggerPage", "FindPage")
                            .execute()
                } else {
                    // The recharge screen gets "FindPage" as its member name, the same source tag
                    // the nav handler receives.
                    LaunchVipRecharge.createEmpty().withMemberName("FindPage").onLaunch(context)
                }
            }
        }
        TrackAspect.onViewClickAfter(v)
    }
}
