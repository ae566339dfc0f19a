package com.cyvetec.pay.member.ankoview

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.UserVipGiftInfo
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.resolveColor
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.viewholder.anko.BaseAnkoUIHolder
import com.cyvetec.pay.member.present.GiftAssignPresent
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants

import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.onClick
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * 会员中心礼包列表项
 */
class MemberGiftItemAnkoView : BaseAnkoUIHolder<UserVipGiftInfo>() {
    /**
     * Holds the item from the latest onBind; both click handlers and jumpToAssignAction read it,
     * so a tap always acts on the item currently shown, and on null before the first bind.
     */
    private var giftInfo: UserVipGiftInfo? = null
    /**
     * Ids 1 to 3 are used only as sibling anchors within this layout: the title is placed below
     * subTitleViewId and the button below titleViewId.
     */
    private val coverViewId = 1
    private val titleViewId = 2
    private val subTitleViewId = 3
    /**
     * These views are assigned in createView, so onBind must not run before createView, or the
     * first access throws UninitializedPropertyAccessException.
     */
    lateinit var coverView: KKSimpleDraweeView
    lateinit var money: TextView
    lateinit var canAssignView: TextView
    lateinit var noAssignView: TextView
    lateinit var subTitleView: TextView
    lateinit var rootLayout: ViewGroup

    /**
     * Loads the icon first, then picks the label state; the stored giftInfo is what the later
     * clicks use.
     */
    override fun onBind(info: UserVipGiftInfo?) {
        giftInfo = info
        FrescoImageHelper.create().load(info?.icon).into(coverView)
        bindGiftInfo(info)
    }

    /**
     * Chooses one of three states: canAssign is checked before assignLimit, and a null info falls
     * through to the last branch. After every branch exactly one of canAssignView and noAssignView
     * is VISIBLE, and handleGetVipGift relies on that to read the label text.
     */
    private fun bindGiftInfo(info: UserVipGiftInfo?) {
        if (info?.canAssign() == true) { //可领取
            subTitleView.text = info.description
            money.text = info.title
            canAssignView.text = info.buttonText
            canAssignView.visibility = View.VISIBLE
            noAssignView.visibility = View.GONE
        } else if (info?.assignLimit() == true) { //限额没领到
            subTitleView.text = info.description
            money.text =info.title
            noAssignView.text = "下次可领"
            canAssignView.visibility = View.GONE
            noAssignView.visibility = View.VISIBLE
        } else { //其他状态
            canAssignView.visibility = View.GONE
            noAssignView.visibility = View.VISIBLE
            noAssignView.text = info?.assignedText
            money.text = info?.assignedTitle
            subTitleView.text = info?.assignedSubTitle
        }
    }

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        return with(ui) {
            constraintLayout {
                rootLayout = this
                // Width fills the row and height wraps the content, with 6dp above and 20dp below.
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                    bottomMargin = dip(20)
                    topMargin = dip(6)
                    validate()
                }
                //cover
                coverView = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                    id = coverViewId
                    hierarchy.actualImageScaleType = KKScaleType.CENTER_CROP
                    // Records the cover tap before navigating, so the event is sent even if the
                    // jump leaves the page.
                    onClick {
                        MemberTrack.TrackMemberClickBuilder.create()
                                .setButtonName("礼包图片")
                                .setPage("MembershipCenter")
                                .setItemName(VipTriggerItemConstants.getRegularGiftName())
                                .setActivityName(giftInfo?.title)
                                .track(this@MemberGiftItemAnkoView.context)
                        jumpToAssignAction()
                    }
                }.lparams(dip(60), dip(60)) {
                    topToTop = ConstraintSet.PARENT_ID
                    leftToLeft = ConstraintSet.PARENT_ID
                    rightToRight = ConstraintSet.PARENT_ID
                }
                //subtitle
                subTitleView = textView{
                    id = subTitleViewId
                    textSize = 10f
                    textColor = resolveColor(R.color.color_7121FF)
                    singleLine = true
                    backgroundResource = R.drawable.pay_assign_item_subtext_bg
                    ellipsize = TextUtils.TruncateAt.END
                    maxWidth = dip(80)
                    includeFontPadding = false
                }.lparams {
                    topToTop = ConstraintSet.PARENT_ID
                    leftToLeft = ConstraintSet.PARENT_ID
                    // A 54dp offset from the top places the subtitle over the lowest 6dp of the
                    // 60dp cover; it is declared after the cover, so it draws on top of it.
                    topMargin = dip(54)
                    rightToRight = ConstraintSet.PARENT_ID
                }

                money = textView {
                    textColor = resolveColor(R.color.color_333333)
                    textSize = 11f
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    maxWidth = dip(80)
                    id = titleViewId
                }.lparams {
                    leftToLeft = ConstraintSet.PARENT_ID
                    rightToRight = ConstraintSet.PARENT_ID
                    // The title chains below the subtitle, so a taller subtitle pushes the title
                    // and the button down.
                    topToBottom = subTitleViewId
                    topMargin = dip(6)
                }
                //领取按钮
                frameLayout {
                    //能领取
                    canAssignView = textView {
                        textColor = resolveColor(R.color.color_G0)
                        backgroundResource = R.drawable.bg_gift_common_gradien
                    }.lparams(matchParent, matchParent) {
                        gravity = Gravity.CENTER
                    }.apply { styleGiftLabel() }

                    //不可领取
                    noAssignView = textView {
                        textColor = resolveColor(R.color.color_666666)
                        backgroundResource = R.drawable.bg_no_gift_gradien
                    }.lparams(matchParent, matchParent) {
                        gravity = Gravity.CENTER
                    }.apply { styleGiftLabel() }
                    // This listener sits on the 80x28dp frame. Both labels fill the frame, so a
                    // tap anywhere on the button comes here whichever label is showing.
                    onClick {
                        handleGetVipGift()
                    }
                }.lparams(dip(80), dip(28)) {
                    topToBottom = titleViewId
                    leftToLeft = ConstraintSet.PARENT_ID
                    rightToRight = ConstraintSet.PARENT_ID
                    topMargin = dip(12)
                }
                // 保存根布局的 Context，供点击和埋点使用
                this@MemberGiftItemAnkoView.context = context
            }
        }
    }

    /**
     * Shared by both button labels: bold, single-line, centred text that is ellipsized at the end.
     */
    private fun TextView.styleGiftLabel() {
        textSize = 12f
        visibility = View.GONE
        gravity = Gravity.CENTER
        paint.isFakeBoldText = true
        includeFontPadding = false
        singleLine = true
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Opens the gift's assignedActionTarget with fixed page and source keys, passing the gift
     * title as userInfoKey.
     */
    private fun jumpToAssignAction() {
        MemberCenterActionHelper.openMemberCenter(
                context,
                giftInfo?.assignedActionTarget,
                "MembershipCenter",
                "MemberRecpack",
                giftInfo?.bannerNoticeType,
                businessKey = VipTriggerItemConstants.getRegularGiftName() ,
                userInfoKey = giftInfo?.title)
    }

    private fun handleGetVipGift() {
        // Ignores taps that come within 1000ms of the previous accepted click.
        if (!UIUtil.isClickIntervalElapsed(1000L)) {
            return
        }
        // The label text is captured now, before onAssignGiftClick's first callback replaces
        // canAssignView's text with the "getting" string, so the tracked button name keeps the
        // original wording.
        val giftTitle = if (canAssignView.visibility == View.VISIBLE) {
            canAssignView
        } else {
            noAssignView
        }.text

        // An already-assigned gift skips the assign request and only navigates.
        if (giftInfo?.hasAssigned() == true) { //领过了 直接跳转
            jumpToAssignAction()
            return
        }

        // The first lambda runs while the request starts and shows the pending text. The second
        // lambda receives the result and records the click.
        GiftAssignPresent.onAssignGiftClick(context, giftInfo, {
            canAssignView.text = UIUtil.getStringById(R.string.member_assign_getting)
        }, {
            MemberTrack.TrackMemberClickBuilder
                    .create()
                    .setButtonName("$giftTitle${money.text}")
                    .setPage("MembershipCenter")
                    .setItemName(VipTriggerItemConstants.getRegularGiftName())
                    .setTakeSuccess(when (it) {
                        true -> 1
                        false -> 0
                        else -> -1
                    })
                    .setActivityName(giftInfo?.title)
                    .track(context)
        })
    }
}
