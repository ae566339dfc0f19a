/*
 * Builds a white card with a header, four banner tiles in two rows of two, an optional two-button
 * bottom bar and a thin divider strip. createView must run first, because it assigns the lateinit
 * views and the saved context. After that, updateBanner stores a banner only when it has at least
 * four children, then redraws the tiles and the bottom bar. The Banner's own position field serves
 * as the paging cursor: the change button moves it forward four places, wrapped by
 * getWrappedIndex, and redraws only the tiles.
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
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.getScreenWidth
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
import org.jetbrains.kuaikan.anko.sdk15.listeners.onClick
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.view
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * 会员中心，四承载图样式Banner
 */
class MemberFourBannerVHUI : AnkoComponent<ViewGroup> {
    lateinit var itemHeaderLayout: MemberItemHeaderLayout
    lateinit var memberFourOrSixItemLayout1: MemberFourOrSixItemLayout
    lateinit var memberFourOrSixItemLayout2: MemberFourOrSixItemLayout
    lateinit var memberFourOrSixItemLayout3: MemberFourOrSixItemLayout
    lateinit var memberFourOrSixItemLayout4: MemberFourOrSixItemLayout
    lateinit var bottomButtonLayout: LinearLayout
    lateinit var moreButtonView: TextView
    lateinit var changeButtonView: TextView

    private lateinit var context: Context
    /**
     * Set only by updateBanner after its size check. While it is null, the change button does
     * nothing, and the more button passes a null action target.
     */
    private var banner: Banner? = null

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        // Kept so that refreshContentUI and the click handlers can later get the screen width, dp
        // conversion, colors and tracking.
        context = ctx
        return@with verticalLayout {
            backgroundColorResource = R.color.color_ffffff

            itemHeaderLayout = ankoView({ MemberItemHeaderLayout(it) }, theme = 0) {}

            linearLayout {
                // The horizontal margins across one row are 12 + 8 + 12 = 32dp, which matches the
                // contentMargin that refreshContentUI subtracts before halving the screen width.
                memberFourOrSixItemLayout1 = ankoView({ MemberFourOrSixItemLayout(it) }, theme = 0) {}.lparams {
                    leftMargin = dip(12)
                    rightMargin = dip(8)
                    bottomMargin = dip(15)
                }
                memberFourOrSixItemLayout2 = ankoView({ MemberFourOrSixItemLayout(it) }, theme = 0) {}.lparams {
                    rightMargin = dip(12)
                    bottomMargin = dip(15)
                }
            }

            linearLayout {
                memberFourOrSixItemLayout3 = ankoView({ MemberFourOrSixItemLayout(it) }, theme = 0) {}.lparams {
                    leftMargin = dip(12)
                    rightMargin = dip(8)
                    bottomMargin = dip(15)
                }
                memberFourOrSixItemLayout4 = ankoView({ MemberFourOrSixItemLayout(it) }, theme = 0) {}.lparams {
                    rightMargin = dip(12)
                    bottomMargin = dip(15)
                }
            }

            // 底部按钮区域
            bottomButtonLayout = linearLayout {
                // Hidden until refreshBottomButtons sees showBottomButton equal to 0.
                visibility = View.GONE

                moreButtonView = textView {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    textSize = 14f
                    textColor = ResourcesUtils.getColor(context, R.color.color_FF666666)
                    background = UIUtil.getDrawableById(R.drawable.bg_rounded_f7f7f8_4dp)
                    // Opens the member center with the action target of the banner's selected
                    // bottom button and the page name "MembershipCenter".
                    onClick {
                        MemberCenterActionHelper.openMemberCenter(
                            context,
                            banner?.findSelectedBottomButton()?.actionTarget,
                            "MembershipCenter"
                        )
                    }
                }.lparams(width = wrapContent, height = matchParent, weight = 1f) {
                    leftMargin = dip(12)
                    rightMargin = dip(8)
                }

                changeButtonView = textView {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    textSize = 14f
                    textColor = ResourcesUtils.getColor(context, R.color.color_FF666666)
                    background = UIUtil.getDrawableById(R.drawable.bg_rounded_f7f7f8_4dp)
                    onClick {
                        // Moves the banner one page of four forward. For example, with 6 children
                        // and position 4, getWrappedIndex(8) gives 2. The new position is written
                        // into the Banner object itself, and the bottom buttons are not refreshed.
                        val preIndex = banner?.position ?: 0
                        banner?.apply {
                            position = getWrappedIndex(preIndex + 4)
                        }
                        refreshContentUI()
                    }
                }.lparams(width = wrapContent, height = matchParent, weight = 1f) {
                    rightMargin = dip(12)
                }
            }.lparams {
                width = matchParent
                height = dip(44)
            }

            view {
                backgroundColorResource = R.color.color_F9F6FF
            }.lparams {
                width = matchParent
                height = dip(3)
                topMargin = dip(12)
            }
        }
    }

    /**
     * 四宫格banner刷新UI
     */
    fun updateBanner(banner: Banner?) {
        // A null banner, or one with fewer than four children, returns here and keeps the previous
        // banner and UI unchanged.
        if ((banner?.bannerChildren?.size ?: 0) < 4) return
        this.banner = banner
        refreshContentUI()
        refreshBottomButtons()
    }

    /**
     * 刷新内容UI
     */
    private fun refreshContentUI() {
        val theBanner = banner ?: return

        val position = theBanner.position

        // The header's click callback only sends a tracking event; its button name is built from
        // the banner title and the top action's guide name.
        itemHeaderLayout.bindBanner(theBanner) {
            MemberTrack.TrackMemberClickBuilder.create()
                .setPage("MembershipCenter")
                .setButtonName(UIUtil.getFormattedString(R.string.module_more, theBanner.title ?: "", theBanner.topActionTarget?.targetGuideName))
                .setItemName(theBanner.bannerTypeName)
                .setActivityName(theBanner.title)
                .track(context)
        }

        // A zero picture dimension falls back to 1920 high or 1080 wide. For example, picHeight
        // 540 with picWidth 0 gives 540 / 1080 = 0.5.
        val heightWidthRatio: Float = run {
            val height: Float = if (theBanner.picHeight == 0) {
                1920f
            } else {
                theBanner.picHeight.toFloat()
            }
            val width: Float = if (theBanner.picWidth == 0) {
                1080f
            } else {
                theBanner.picWidth.toFloat()
            }
            return@run height / width
        }
        val screenWidth = context.getScreenWidth()
        val contentMargin = 32.dp2px(context)
        // Uses integer pixels. For example, a screen 1080 px wide at density 3 gives 32dp = 96 px,
        // so itemWidth = (1080 − 96) / 2 = 492, and the tile height at ratio 0.5 is 246.
        val itemWidth = (screenWidth - contentMargin) / 2
        val itemSizes = intArrayOf(itemWidth, (itemWidth * heightWidthRatio).toInt())

        // True only if all four visible children have a non-empty description. A child missing
        // from the list counts as having no text. Every tile receives the same flag.
        val hasText = run {
            var hasText = true
            for (i in position until (position + 4)) {
                val index = getWrappedIndex(i)
                val child = CollectionUtils.getOrNull(theBanner.bannerChildren, index)
                if (child?.description.isNullOrEmpty()) {
                    hasText = false
                    break
                }
            }
            return@run hasText
        }

        // Indices wrap around the child list. For example, 5 children at position 4 show children
        // 4, 0, 1 and 2.
        memberFourOrSixItemLayout1.bindBanner(theBanner, getWrappedIndex(position), itemSizes, hasText)
        memberFourOrSixItemLayout2.bindBanner(theBanner, getWrappedIndex(position + 1), itemSizes, hasText)
        memberFourOrSixItemLayout3.bindBanner(theBanner, getWrappedIndex(position + 2), itemSizes, hasText)
        memberFourOrSixItemLayout4.bindBanner(theBanner, getWrappedIndex(position + 3), itemSizes, hasText)
    }

    /**
     * 刷新底部按钮UI
     */
    private fun refreshBottomButtons() {
        val theBanner = banner
        // In this code the bar is shown when showBottomButton is 0. The change button shows the
        // default button's text and the more button shows the selected button's text.
        if (theBanner != null && theBanner.showBottomButton == 0) {
            bottomButtonLayout.visibility = View.VISIBLE
            changeButtonView.text = theBanner.findDefaultBottomButton()?.buttonText
            moreButtonView.text = theBanner.findSelectedBottomButton()?.buttonText
        } else {
            bottomButtonLayout.visibility = View.GONE
        }
    }

    /**
     * Returns 0 when there is no banner or no child list. Only indices at or above the size are
     * wrapped, by modulo. For example, with 6 children, 7 becomes 1 and 3 stays 3.
     */
    private fun getWrappedIndex(position: Int): Int {
        val childrenSize = banner?.bannerChildren?.size ?: return 0
        if (position >= childrenSize) {
            return position % childrenSize
        }
        return position
    }

    companion object {}
}
