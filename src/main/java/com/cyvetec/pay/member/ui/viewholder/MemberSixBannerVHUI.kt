/*
 * Builds a white vertical card with Anko: a header, two rows of three item views, a bottom button
 * bar that starts hidden, and a thin divider. createView must run first, because it assigns the
 * lateinit views and the context. bind then keeps the Banner only if it has at least six children.
 * It fills the six slots from the banner's position and shows or hides the button bar. The change
 * button moves that position forward by six, wraps it, and redraws the slots, so the position
 * stored on the Banner model decides which children are shown.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.kkScreenWidth
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.MemberFourOrSixItemLayout
import com.cyvetec.pay.member.ui.view.MemberItemHeaderLayout
import com.cyvetec.pay.member.util.MemberCenterActionHelper

import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.onClick
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.view
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * 会员中心 - 六个权益kv的视图布局ui
 *
 */
class MemberSixBannerVHUI : AnkoComponent<ViewGroup> {
    /**
     * Stays null until bind accepts a banner. Because of the safe calls, a change click before
     * then does nothing, and a more click passes a null target.
     */
    private var banner: Banner? = null
    /**
     * Captured in createView and later used for screen width and tracking, so bind must not be
     * called before createView.
     */
    private lateinit var context: Context
    lateinit var itemHeaderLayout: MemberItemHeaderLayout
    /**
     * Slots 1 to 6 are filled in order with consecutive child indices, starting at the banner's
     * position and wrapped by wrapIndex.
     */
    lateinit var memberFourOrSixItemLayout1: MemberFourOrSixItemLayout
    lateinit var memberFourOrSixItemLayout2: MemberFourOrSixItemLayout
    lateinit var memberFourOrSixItemLayout3: MemberFourOrSixItemLayout
    lateinit var memberFourOrSixItemLayout4: MemberFourOrSixItemLayout
    lateinit var memberFourOrSixItemLayout5: MemberFourOrSixItemLayout
    lateinit var memberFourOrSixItemLayout6: MemberFourOrSixItemLayout
    lateinit var bottomButtonLayout: LinearLayout
    lateinit var moreButtonView: TextView
    lateinit var changeButtonView: TextView

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        context = ui.ctx
        return with(ui) {
            verticalLayout {
                backgroundColorResource = R.color.color_ffffff
                // Bound in refreshContentUI, together with a click-tracking callback.
                itemHeaderLayout = ankoView({ MemberItemHeaderLayout(it) }, theme = 0) {
                }
                linearLayout {
                    // Horizontal margins in each row add up to 12 + 8 + 8 + 12 = 40dp.
                    // refreshContentUI subtracts the same 40dp before dividing the screen width by
                    // three.
                    memberFourOrSixItemLayout1 = ankoView({ MemberFourOrSixItemLayout(it) }, theme = 0) {
                    }.lparams {
                        leftMargin = dip(12)
                        bottomMargin = dip(15)
                    }
                    memberFourOrSixItemLayout2 = ankoView({ MemberFourOrSixItemLayout(it) }, theme = 0) {
                    }.lparams {
                        leftMargin = dip(8)
                        rightMargin = dip(8)
                        bottomMargin = dip(15)
                    }
                    memberFourOrSixItemLayout3 = ankoView({ MemberFourOrSixItemLayout(it) }, theme = 0) {
                    }.lparams {
                        rightMargin = dip(12)
                        bottomMargin = dip(15)
                    }
                }
                linearLayout {
                    memberFourOrSixItemLayout4 = ankoView({ MemberFourOrSixItemLayout(it) }, theme = 0) {
                    }.lparams {
                        leftMargin = dip(12)
                        bottomMargin = dip(15)
                    }
                    memberFourOrSixItemLayout5 = ankoView({ MemberFourOrSixItemLayout(it) }, theme = 0) {
                    }.lparams {
                        leftMargin = dip(8)
                        rightMargin = dip(8)
                        bottomMargin = dip(15)
                    }
                    memberFourOrSixItemLayout6 = ankoView({ MemberFourOrSixItemLayout(it) }, theme = 0) {
                    }.lparams {
                        rightMargin = dip(12)
                        bottomMargin = dip(15)
                    }
                }
                // Hidden by default. refreshBottomButtons shows it only when showBottomButton is
                // 0.
                bottomButtonLayout = linearLayout {
                    visibility = View.GONE
                    moreButtonView = textView {
                        gravity = Gravity.CENTER
                        textSize = 14f
                        textColor = UIUtil.getColorById(R.color.color_FF666666)
                        background = UIUtil.getDrawableById(R.drawable.bg_rounded_f7f7f8_4dp)
                        onClick {
                            // The target is looked up at click time, so it comes from whichever
                            // banner is bound at that moment.
                            val angleTarget = banner?.findSelectedBottomButton()?.actionTarget
                            MemberCenterActionHelper.openMemberCenter(context,
                                    angleTarget, "MembershipCenter")
                        }
                    }.lparams(width = wrapContent, height = matchParent, weight = 1f) {
                        leftMargin = dip(12)
                        rightMargin = dip(8)
                    }
                    changeButtonView = textView {
                        gravity = Gravity.CENTER
                        textSize = 14f
                        textColor = UIUtil.getColorById(R.color.color_FF666666)
                        background = UIUtil.getDrawableById(R.drawable.bg_rounded_f7f7f8_4dp)
                        onClick {
                            banner?.apply {
                                // Example with 10 children: position 0 becomes 6, and the slots
                                // show 6,7,8,9,0,1. The next click gives 12, which wraps to 2. The
                                // result is written back onto the Banner object, so it stays with
                                // the model.
                                val position = (banner?.position ?: 0) + 6
                                this.position = wrapIndex(position)
                            }
                            // Only the six slots are redrawn here; the button texts and the bar's
                            // visibility stay as they were.
                            refreshContentUI()
                        }
                    }.lparams(width = wrapContent, height = matchParent, weight = 1f) {
                        rightMargin = dip(12)
                    }
                }.lparams(width = matchParent, height = dip(44))

                // A 3dp divider placed 12dp below the content.
                view {
                    backgroundColorResource = R.color.color_F9F6FF
                }.lparams(width = matchParent, height = dip(3)) {
                    topMargin = dip(12)
                }
            }
        }
    }

    fun bind(banner: Banner?) {
        // A null banner, or one with fewer than six children, is ignored. The view keeps whatever
        // was bound before, and the banner field is left unchanged.
        if ((banner?.bannerChildren?.size ?: 0) < 6) {
            return
        }
        this.banner = banner
        refreshContentUI()
        refreshBottomButtons()
    }

    /**
     * 刷新六个kv位内容
     */
    private fun refreshContentUI() {
        // Read once, so all six slots use the same base position.
        var position = banner?.position ?: 0
        banner?.apply {
            // Writes a fixed title onto the model's top action target on every refresh.
            topActionTarget?.targetTitle = "专题"
            this@MemberSixBannerVHUI.itemHeaderLayout.bindBanner(this) {
                MemberTrack.TrackMemberClickBuilder.create()
                        .setPage("MembershipCenter")
                        .setButtonName(UIUtil.getFormattedString(R.string.module_more,
                                title ?: "", topActionTarget?.targetGuideName))
                        .setActivityName(title)
                        .setItemName(bannerTypeName)
                        .track(context)
            }
            // Height-to-width ratio of the picture, with 1920 and 1080 used when a side is 0.
            // Example: a 300x400 picture gives about 1.333. On a 1080px-wide screen at density 3,
            // 40dp is 120px, so w = 320 and the slot height is 426.
            val ratio = ((if (picHeight == 0) {
                1920f
            } else picHeight.toFloat()) / (if (picWidth == 0) 1080 else picWidth))
            val screenWidth = context.kkScreenWidth
            val w = (screenWidth - 40.dp2px(context)) / 3
            val imgSize = intArrayOf(w, (w * ratio).toInt())
            // Descriptions are shown only when every one of the six wrapped children has a
            // non-empty description. If any one is missing or empty, all six hide them.
            val hasDescription = (0 until 6).all { idx ->
                CollectionUtils.getOrNull(bannerChildren, wrapIndex(position + idx))?.description?.isNotEmpty() ?: false
            }
            memberFourOrSixItemLayout1.bindBanner(banner = this, position = wrapIndex(position),
                    realRect = imgSize, showDescription = hasDescription)
            memberFourOrSixItemLayout2.bindBanner(banner = this, position = wrapIndex(position + 1),
                    realRect = imgSize, showDescription = hasDescription)
            memberFourOrSixItemLayout3.bindBanner(banner = this, position = wrapIndex(position + 2),
                    realRect = imgSize, showDescription = hasDescription)
            memberFourOrSixItemLayout4.bindBanner(banner = this, position = wrapIndex(position + 3),
                    realRect = imgSize, showDescription = hasDescription)
            memberFourOrSixItemLayout5.bindBanner(banner = this, position = wrapIndex(position + 4),
                    realRect = imgSize, showDescription = hasDescription)
            memberFourOrSixItemLayout6.bindBanner(banner = this, position = wrapIndex(position + 5),
                    realRect = imgSize, showDescription = hasDescription)
        }
    }

    /**
     * 刷新底部更多/更换按钮
     */
    private fun refreshBottomButtons() {
        // When banner is null, the comparison is false and the bar is hidden. Any value other than
        // 0 also hides it.
        if (banner?.showBottomButton == 0) {
            bottomButtonLayout.visibility = View.VISIBLE
            banner?.apply {
                // The change button takes the default button's text, and the more button takes the
                // selected button's text. A missing button leaves null text.
                changeButtonView.text = findDefaultBottomButton()?.buttonText
                moreButtonView.text = findSelectedBottomButton()?.buttonText
            }
        } else {
            bottomButtonLayout.visibility = View.GONE
        }
    }

    /**
     * Returns 0 when there is no banner or child list. An index at or beyond the size is reduced
     * modulo the size, and smaller indices pass through unchanged. The modulo relies on a
     * non-empty list, which bind's six-child check ensures before any refresh.
     */
    private fun wrapIndex(index: Int): Int {
        val childrenSize = banner?.bannerChildren?.size ?: return 0
        return if (index >= childrenSize) (index % childrenSize) else index
    }

    companion object {}
}
