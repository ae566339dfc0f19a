/*
 * Builds and fills a fixed-size member-center card that shows an expiry tip, a main title whose
 * number is split out into its own view, a subtitle, a bottom button and a corner bubble over a
 * background image. createView builds the views in a RelativeLayout and keeps each one in a
 * lateinit field. bind stores the ChildBanner, copies text from its extraTitleView and
 * actionTarget into those views, and sets a colour scheme chosen by extraTitleView.type. The
 * bottom button's click handler reads the stored banner only at click time, so createView must run
 * before bind, and a click only navigates after bind has stored a banner with an actionTarget.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.comic.model.ExtraTitleView
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.alignBottom
import org.jetbrains.kuaikan.anko.alignParentBottom
import org.jetbrains.kuaikan.anko.alignStart
import org.jetbrains.kuaikan.anko.below
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.rightOf
import org.jetbrains.kuaikan.anko.sdk15.listeners.onClick
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

class MemberUserCardListBannerItemVHUI : AnkoComponent<ViewGroup> {

    /**
     * Every view field is assigned inside createView, so calling bind before createView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootLayout: RelativeLayout
    lateinit var context: Context
    lateinit var expireTipTv: TextView
    lateinit var mainTitleTv: TextView
    lateinit var mainTitleKKBNumTv: TextView
    lateinit var mainTitleKKBTv: TextView
    lateinit var subTitleMemberTv: TextView
    lateinit var bottomTv: TextView
    lateinit var bottomRightBubbleTv: TextView
    lateinit var bgImage: ImageView

    private var trackSource: String? = null
    /**
     * Read by the bottom button's click handler when the click happens, so a click always uses the
     * banner from the most recent bind.
     */
    private var banner: ChildBanner? = null
    private var bannerPosition: Long = 0

    private val logTag = "MemberListBannerItemVHUI"

    /**
     * context is set before any view is built; each view's id is set inside its own block because
     * later siblings position themselves with rules such as below, rightOf and alignStart that
     * point to those ids.
     */
    override fun createView(ui: AnkoContext<ViewGroup>): View {
        context = ui.ctx
        return with(ui) {
            relativeLayout {
                rootLayout = this
                // The card keeps this fixed 310 x 175 dp size whatever the banner content is.
                lparams(dip(310), dip(175))
                bgImage = imageView {
                    id = R.id.member_usercard_back_ground_img
                    // FIT_XY stretches every background drawable to the full card, so its aspect
                    // ratio is not kept.
                    scaleType = ImageView.ScaleType.FIT_XY
                    setImageResource(R.drawable.member_usecard_bg_blue)
                }.lparams(matchParent, matchParent)

                expireTipTv = textView {
                    id = R.id.member_usecard_expire_tv
                    textSize = 12f
                    textColor = R.color.white
                    // This text stays only until bind runs with a non-null banner, which then
                    // overwrites it with extraTitle?.expiredText, even when that value is null.
                    text = "会员已过期"
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(26)
                    leftMargin = dip(26)
                }

                mainTitleTv = textView {
                    id = R.id.member_usercard_main_title_tv
                    textSize = 20f
                    textColor = R.color.color_804200
                    paint.typeface = Typeface.DEFAULT_BOLD
                    text = "赠币即将过期"
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(8)
                    // The main title sits under the expiry tip and shares its start edge, so both
                    // start in the same left column.
                    below(R.id.member_usecard_expire_tv)
                    alignStart(R.id.member_usecard_expire_tv)
                }

                mainTitleKKBNumTv = textView {
                    id = R.id.member_usercard_main_title_kkb_num_tv
                    textSize = 20f
                    paint.typeface = Typeface.DEFAULT_BOLD
                    text = ""
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(7)
                    // The number sits to the right of the main title text and shares its bottom
                    // edge, so the different text sizes still line up along the bottom.
                    rightOf(R.id.member_usercard_main_title_tv)
                    alignBottom(R.id.member_usercard_main_title_tv)
                }

                mainTitleKKBTv = textView {
                    id = R.id.member_usercard_main_title_kkb_tv
                    text = "KKB"
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(7)
                    // The unit follows the number but aligns to the main title's bottom instead of
                    // the number's.
                    rightOf(R.id.member_usercard_main_title_kkb_num_tv)
                    alignBottom(R.id.member_usercard_main_title_tv)
                }

                subTitleMemberTv = textView {
                    id = R.id.member_usercard_sub_title_tv
                    textSize = 12f
                    text = "会员特权免费读了"
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(3)
                    below(R.id.member_usercard_main_title_tv)
                    // Aligns to the expiry tip's start, not the main title's, which keeps the
                    // column even when the main title is empty.
                    alignStart(R.id.member_usecard_expire_tv)
                }


                bottomTv = textView {
                    id = R.id.member_usercard_bottom_tv
                    textColor = R.color.white
                    gravity = Gravity.CENTER
                    paint.typeface = Typeface.DEFAULT_BOLD
                    // Runs on every tap and reads banner at that moment, so it reflects the latest
                    // bind and not the banner present when the view was built.
                    onClick {
                        val asqTargetModel = banner?.actionTarget
                        val extraTitleView = banner?.extraTitleView

                        // Maps the card type to a button name that is used both as sourceDetail
                        // for navigation and as the tracked button name; a null or unknown type
                        // gives a readable fallback, e.g. type 7 gives "不支持的type: 7" and a missing
                        // extraTitleView gives "不支持的type: null".
                        val eventTypeName: String? = when (extraTitleView?.type) {
                            4 -> {
                                UIUtil.getString(R.string.vip_member_usercard_btn_gamecard,)
                            }
                            2 -> {
                                UIUtil.getString(R.string.vip_member_usercard_btn_savekkb,)
                            }
                            3 -> {
                                UIUtil.getString(R.string.vip_member_usercard_btn_delay)
                            }
                            0 -> {
                                UIUtil.getString(R.string.vip_member_usercard_btn_recharge)
                            }
                            1 -> {
                                UIUtil.getString(R.string.vip_member_usercard_btn_donated)
                            }
                            100 -> {
                                UIUtil.getString(R.string.vip_member_usercard_btn_gathercard)
                            }
                            else -> {
                                "不支持的type: ${banner?.extraTitleView?.type}"
                            }
                        }

                        // Navigation happens only when the banner has an actionTarget; if it does
                        // not, the tap is tracked below and nothing else happens.
                        asqTargetModel?.apply {
                            MemberCenterActionHelper.openMemberCenter(context = bottomTv.context,
                                navActionModel = asqTargetModel,
                                triggerPage = VipTriggerItemConstants.getExpiredCardName(),
                                entrance = "",
                                sourceDetail = eventTypeName,
                                channelName = MemberDataContainer.topLaunchMemberCenter?.sourcePage,
                                businessKey = VipTriggerItemConstants.getExpiredCardName()
                            )
                        }

                        // This tracking call runs on every tap, even when banner is null and
                        // nothing was opened.
                        MemberTrack.TrackMemberClickBuilder
                            .create()
                            .setPage("MembershipCenter")
                            .setButtonName(eventTypeName)
                            .setItemName(VipTriggerItemConstants.getExpiredCardName())
                            .track(bottomTv.context)

                    }
                    text = "限时15元续费"
                }.lparams(dip(wrapContent), wrapContent) {
                    // The button is anchored 18 dp above the card's bottom edge and 16 dp from its
                    // start edge.
                    alignParentBottom()
                    bottomMargin = dip(18)
                    marginStart = dip(16)
                }

                bottomRightBubbleTv = textView {
                    id = R.id.member_usercard_bottom_bubble_text
                    textColor = R.color.white
                    textSize = 10f
                    gravity = Gravity.CENTER
                    text = "减免3元"
                }.lparams(wrapContent, wrapContent) {
                    alignParentBottom()
                    // With a 46 dp bottom margin and a 133 dp start margin, the bubble floats
                    // above the button's row instead of sharing its line.
                    bottomMargin = dip(46)
                    marginStart = dip(133)
                }
            }
        }
    }


    fun bind(
        banner: ChildBanner?,
        trackSource: String?,
        bannerPosition: Long,
    ) {
        // The fields are assigned before the null check, so binding a null banner clears the
        // stored one and later clicks skip navigation.
        this.banner = banner
        this.bannerPosition = bannerPosition
        this.trackSource = trackSource


        // With a null banner none of the views are touched, so they keep whatever an earlier bind
        // or createView left in them.
        banner?.apply {
            val extraTitle = this.extraTitleView
            val parentAsqTarget = this.actionTarget

            bottomRightBubbleTv.text = parentAsqTarget?.targetTitle
            // INVISIBLE hides an empty or null targetTitle while keeping the bubble's space in the
            // layout.
            bottomRightBubbleTv.visibility = if (TextUtils.isEmpty(bottomRightBubbleTv.text)) View.INVISIBLE else View.VISIBLE
            // 会员已过期
            expireTipTv.text = extraTitle?.expiredText

            // Fills the main title, number and unit views by splitting extraTitle.mainTitle around
            // its number.
            bindPriceTitle(extraTitle)
            //会员特权免费促进
            subTitleMemberTv.text = extraTitle?.assistantTitle

            val bottomBtnText = this.actionTarget?.targetGuideName
            // GONE removes the button completely when targetGuideName is null or empty; its text
            // is still set, so it shows again as soon as a later bind provides one.
            bottomTv.visibility = if (TextUtils.isEmpty(bottomBtnText)) View.GONE else View.VISIBLE
            bottomTv.text = bottomBtnText

            // 按卡片类型切换配色
            when (extraTitle?.type) {
                // Types 0 and 3 share the pink scheme; every branch resets all colours because the
                // views keep styles from earlier binds, and an unlisted or null type leaves
                // whatever colours were there before.
                0, 3 -> {
                    bgImage.setImageResource(R.drawable.member_usecard_bg_pink)
                    bottomTv.setBackgroundResource(R.drawable.member_usecard_btn_pink)
                    bottomRightBubbleTv.setBackgroundResource(R.drawable.member_usecard_label_blue)
                    bottomRightBubbleTv.setTextColor(Color.WHITE)
                    subTitleMemberTv.setTextColor(UIUtil.getColor(R.color.color_7B3831))
                    mainTitleTv.setTextColor(UIUtil.getColor(R.color.color_7B3831))
                    mainTitleKKBNumTv.setTextColor(UIUtil.getColor(R.color.color_F97F74))
                    mainTitleKKBTv.setTextColor(UIUtil.getColor(R.color.color_F97F74))
                    expireTipTv.background = UIUtil.getDrawable(R.drawable.member_usecard_expire_tv_bg_pink)
                    expireTipTv.setTextColor(Color.WHITE)
                    bottomTv.setTextColor(UIUtil.getColor(R.color.color_7B3831))

                }
                1 -> {
                    bgImage.setImageResource(R.drawable.member_usecard_bg_blue)
                    bottomTv.setBackgroundResource(R.drawable.member_usecard_btn_blue)
                    bottomRightBubbleTv.setBackgroundResource(R.drawable.member_usecard_label_blue)
                    bottomRightBubbleTv.setTextColor(Color.WHITE)
                    subTitleMemberTv.setTextColor(UIUtil.getColor(R.color.color_4C5094))
                    mainTitleTv.setTextColor(UIUtil.getColor(R.color.color_4C5094))
                    mainTitleKKBNumTv.setTextColor(UIUtil.getColor(R.color.color_FF751A))
                    mainTitleKKBTv.setTextColor(UIUtil.getColor(R.color.color_FF751A))
                    expireTipTv.background = UIUtil.getDrawable(R.drawable.member_usecard_expire_tv_bg_blue)
                    expireTipTv.setTextColor(Color.WHITE)
                    bottomTv.setTextColor(Color.WHITE)

                }
                2 -> {
                    bgImage.setImageResource(R.drawable.member_usecard_bg_green)
                    bottomTv.setBackgroundResource(R.drawable.member_usecard_btn_green)
                    bottomRightBubbleTv.setBackgroundResource(R.drawable.member_usecard_label_yellow)
                    bottomRightBubbleTv.setTextColor(Color.WHITE)
                    subTitleMemberTv.setTextColor(UIUtil.getColor(R.color.color_025A4E))
                    mainTitleTv.setTextColor(UIUtil.getColor(R.color.color_025A4E))
                    mainTitleKKBNumTv.setTextColor(UIUtil.getColor(R.color.color_FF751A))
                    mainTitleKKBTv.setTextColor(UIUtil.getColor(R.color.color_FF751A))
                    expireTipTv.background = UIUtil.getDrawable(R.drawable.member_usecard_expire_tv_bg_green)
                    expireTipTv.setTextColor(Color.WHITE)
                    bottomTv.setTextColor(Color.WHITE)

                }
                100 -> {
                    bgImage.setImageResource(R.drawable.member_usecard_bg_yellow)
                    bottomTv.setBackgroundResource(R.drawable.member_usecard_btn_yellow)
                    bottomRightBubbleTv.setBackgroundResource(R.drawable.member_usecard_label_yellow)
                    bottomRightBubbleTv.setTextColor(Color.WHITE)
                    subTitleMemberTv.setTextColor(UIUtil.getColor(R.color.color_695035))
                    mainTitleTv.setTextColor(UIUtil.getColor(R.color.color_695035))
                    mainTitleKKBNumTv.setTextColor(UIUtil.getColor(R.color.color_FF751A))
                    mainTitleKKBTv.setTextColor(UIUtil.getColor(R.color.color_FF751A))
                    expireTipTv.background = UIUtil.getDrawable(R.drawable.member_usecard_expire_tv_bg_yellow)
                    expireTipTv.setTextColor(Color.WHITE)
                    bottomTv.setTextColor(UIUtil.getColor(R.color.color_442509))

                }
                4 -> {
                    bgImage.setImageResource(R.drawable.member_usecard_lable_cyan)
                    bottomTv.setBackgroundResource(R.drawable.member_usecard_btn_cyan)
                    bottomRightBubbleTv.setBackgroundResource(R.drawable.member_usecard_label_yellow)
                    bottomRightBubbleTv.setTextColor(Color.WHITE)
                    expireTipTv.background = UIUtil.getDrawable(R.drawable.member_usecard_expire_tv_bg_cyan)
                    expireTipTv.setTextColor(Color.WHITE)
                    mainTitleTv.setTextColor(UIUtil.getColor(R.color.color_3F7692))
                    mainTitleKKBNumTv.setTextColor(UIUtil.getColor(R.color.color_FF751A))
                    mainTitleKKBTv.setTextColor(UIUtil.getColor(R.color.color_FF751A))
                    subTitleMemberTv.setTextColor(UIUtil.getColor(R.color.color_3F7692))
                    bottomTv.setTextColor(UIUtil.getColor(R.color.color_ffffff))
                }
                else -> {
                }
            }
            // The padding is set after the background, on every bind, so a background drawable's
            // own padding cannot replace these horizontal insets of 3 and 5 dp.
            bottomRightBubbleTv.setPadding(
                UIUtil.dpToPx(3f),
                0,
                UIUtil.dpToPx(5f),
                0
            )

        }

    }

    /**
     * Splits mainTitle into text before the first number, the number itself and the text after it;
     * e.g. "还剩120KKB" splits into ["还剩", "KKB"], giving prefix "还剩", unit "KKB", and substring(2,
     * 8 - 3) gives "120".
     */
    private fun bindPriceTitle(newExtraTitleView: ExtraTitleView?) {
        val titleStr = newExtraTitleView?.mainTitle

        // 以标题中的数字为界拆分出前后两段文字
        val numberRegex = Regex("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])")
        // A null title becomes "", which splits to [""], so all three views end up empty.
        val partList = numberRegex.split(titleStr.orEmpty())

        val prefix = partList.getOrNull(0)
        // Only the first two parts are used; a title without a number splits to one part, so the
        // prefix is the whole title and the unit gets null.
        val kkb = partList.getOrNull(1)

        mainTitleTv.text = prefix
        mainTitleKKBTv.text = kkb

        // 前后两段之间的部分即为数字
        if (titleStr != null) {
            // Lengths are read back from the views, which hold exactly the two split parts; a null
            // unit counts as 0, e.g. a numberless title of length 5 gives substring(5, 5), an
            // empty number.
            val length1 = (mainTitleTv.text?.length ?: 0)
            val length2 = (mainTitleKKBTv.text?.length ?: 0)
            // Both parts come from splitting titleStr, so their combined length never exceeds its
            // length and the range is always valid.
            val titleSubStr = titleStr.substring(length1, titleStr.length - length2)
            mainTitleKKBNumTv.text = titleSubStr
        }
    }

}
