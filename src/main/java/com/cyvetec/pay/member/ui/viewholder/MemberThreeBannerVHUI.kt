/*
 * Builds a white member-center banner block with Anko: a header, a horizontal row of three item
 * layouts, a bottom navigation button and a thin divider. createView must run before withData,
 * because it assigns the context and every lateinit view that withData and the click trackers use.
 * withData stores the banner, binds the header and shows the bottom button only when the action
 * target has guide text. It then shows one, two or three item layouts according to the banner's
 * show type, sizing each image from the screen width and the picture's aspect ratio. Click
 * callbacks read the stored banner when they fire and report tracking events; the bottom button
 * also opens navigation through the stored action model.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.openMembershipCenterNav
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.getCompatColor
import com.cyvetec.library.businessbase.util.getCompatDrawable
import com.cyvetec.library.businessbase.util.screenWidth
import com.cyvetec.library.businessbase.util.setTextWithColorArgsWithSharp
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.MemberNavActionModel
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.track.PayCurrentPageType
import com.cyvetec.pay.member.ui.view.MemberItemHeaderLayout
import com.cyvetec.pay.member.ui.view.MemberThreeItemLayout
import com.cyvetec.utils.setDrawableLeft
import com.cyvetec.utils.setDrawableRight
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.bottomPadding
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.leftPadding
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.rightPadding
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.themedLinearLayout
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.view
import org.jetbrains.kuaikan.anko.wrapContent

class MemberThreeBannerVHUI(private val currentPageType: PayCurrentPageType) : AnkoComponent<ViewGroup> {
    /**
     * Set only by withData, including to null; the click trackers read it when a click happens, so
     * they report whichever banner was bound last.
     */
    var banner: Banner? = null
        private set
    /**
     * Copied from the banner's actionTarget in withData; while it is null, the bottom button only
     * tracks and does not navigate.
     */
    private var navActionModel: MemberNavActionModel? = null
    /**
     * Assigned at the start of createView; calling the tracking methods before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * This and the views below are assigned inside createView; withData touches them directly, so
     * it must not run before the view is built.
     */
    lateinit var itemHeaderLayout: MemberItemHeaderLayout

    lateinit var memberThreeItemLayout1: MemberThreeItemLayout
    lateinit var memberThreeItemLayout2: MemberThreeItemLayout
    lateinit var memberThreeItemLayout3: MemberThreeItemLayout

    lateinit var bottomText: TextView
    lateinit var bottomLayout: RelativeLayout

    lateinit var dividerView: View

    /**
     * Picks a per-slot string resource and formats it with the banner title as its argument:
     * position 0 gives module_banner_1, 1 gives module_banner_2, and any other value, including 2,
     * gives module_banner_3.
     */
    private fun trackBannerClick(position: Int, title: String) {
        val guideName: Int = when (position) {
            0 -> {
                R.string.module_banner_1
            }
            1 -> {
                R.string.module_banner_2
            }
            else -> {
                R.string.module_banner_3
            }
        }

        MemberTrack.TrackMemberClickBuilder.create()
            .setButtonName(context.getString(guideName, title))
            .setItemName(banner?.bannerTypeName)
            .setActivityName(banner?.title)
            .setPage(currentPageType.triggerPage)
            .track(context)
    }

    /**
     * Used by the single-banner layout: the title itself is the button name, with no per-slot
     * string.
     */
    private fun trackLabelClick(title: String) {
        MemberTrack.TrackMemberClickBuilder.create()
            .setButtonName(title)
            .setPage(currentPageType.triggerPage)
            .setItemName(banner?.bannerTypeName)
            .setActivityName(banner?.title)
            .track(context)
    }

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        // Kept in a field so that withData and the trackers can resolve resources and screen width
        // after building.
        context = ui.ctx

        return with(ui) {
            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                backgroundColorResource = R.color.color_ffffff

                itemHeaderLayout = themedMemberItemHeaderLayout()

                themedLinearLayout {
                    // All three share the row with weight 1f, so visible items split the width
                    // equally, and an item set to GONE gives its share to the others.
                    memberThreeItemLayout1 =
                            themedMemberThreeItemLayout(0) {
                                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent, 1f)
                            }

                    memberThreeItemLayout2 =
                            themedMemberThreeItemLayout(0) {
                                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent, 1f)
                            }

                    memberThreeItemLayout3 =
                            themedMemberThreeItemLayout(0) {
                                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent, 1f)
                            }

                }.lparams(width = matchParent)

                //我的页面导航按钮
                bottomLayout =
                        relativeLayout {
                            // The button wraps its text and is fixed at 36dp tall by the lparams
                            // below; withData hides it when there is no guide text.
                            backgroundResource = R.drawable.pay_member_center_banner_bottom_btn_bg

                            bottomText = textView {
                                setDrawableLeft(getCompatDrawable(R.drawable.pay_member_center_bottom_vip))
                                setDrawableRight(getCompatDrawable(R.drawable.pay_member_center_banner_arrow))
                                gravity = Gravity.CENTER
                                textSize = 14f
                                singleLine = true
                                ellipsize = TextUtils.TruncateAt.END
                                textColor = getCompatColor(R.color.color_333333)

                                // Tracks first and then navigates; the tracked name is formatted
                                // from the banner title, falling back to an empty string when
                                // there is no banner or title.
                                setOnClickListener { v ->
                                    MemberTrack.TrackMemberClickBuilder.create()
                                            .setPage("MembershipCenter")
                                            .setButtonName(
                                                    UIUtil.getFormattedString(
                                                            R.string.module_banner_bottom,
                                                            banner?.title ?: ""
                                                    )
                                            )
                                            .setItemName(banner?.bannerTypeName)
                                            .setActivityName(banner?.title)
                                            .track(ui.ctx)
                                    // Skipped when withData has not yet stored an action target.
                                    navActionModel?.let { model ->
                                        model.openMembershipCenterNav(ui.ctx, banner)
                                    }

                                }
                            }.lparams {
                                // centers the text inside the bottom layout
                                gravity = Gravity.CENTER
                                // Uneven side margins leave room for the left and right drawables
                                // inside the rounded background.
                                leftMargin = dip(10)
                                rightMargin = dip(14)
                            }

                        }.lparams(width = wrapContent, height = dip(36)) {
                            // The 30dp side margins stop a long, ellipsized label from reaching
                            // the screen edges.
                            topMargin = dip(20)
                            leftMargin = dip(30)
                            rightMargin = dip(30)
                            bottomMargin = dip(12)
                            gravity = Gravity.CENTER_HORIZONTAL
                        }

                // A 3dp colored strip with a 10dp top margin; withData hides it in the
                // single-banner layout and shows it otherwise.
                dividerView = view {
                    backgroundColorResource = R.color.color_F9F6FF
                }.lparams(matchParent, dip(3)) {
                    topMargin = dip(10)
                }
            }
        }
    }

    /**
     * 会员权益
     */
    fun withData(banner: Banner?) {
        // Stored before the null check, so a null banner clears tracking data while the views keep
        // whatever the previous bind set.
        this.banner = banner
        banner?.let { theBanner ->
            itemHeaderLayout.bindBanner(theBanner) {
                // The header's click callback reports a name built from the title and the top
                // action target's guide name.
                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName(
                        UIUtil.getFormattedString(
                            R.string.module_banner_top_right,
                            theBanner.title ?: "",
                            theBanner.topActionTarget?.targetGuideName
                        )
                    )
                    .setPage("MembershipCenter")
                    .setItemName(theBanner.bannerTypeName)
                    .setActivityName(theBanner.title)
                    .track(context)
            }

            // A zero width or height falls back to 1080 by 1920; for example, 750 by 300 gives a
            // ratio of 0.4, and 0 by 0 gives 1920/1080, about 1.78. picHeight is a Float, so the
            // division is not integer division.
            val picHeight = if (theBanner.picHeight == 0) 1920f else theBanner.picHeight.toFloat()
            val width = if (theBanner.picWidth == 0) 1080 else theBanner.picWidth
            val heightRatio = (picHeight / width)

            navActionModel = theBanner.actionTarget
            // TextUtils.isEmpty is true for both null and empty guide text, and either hides the
            // button.
            if (TextUtils.isEmpty(navActionModel?.targetGuideName)) {
                bottomLayout.visibility = View.GONE
            } else {
                bottomLayout.visibility = View.VISIBLE
                // The guide text is passed with the '#' character and two color resources, a dark
                // base color and an orange one.
                bottomText.setTextWithColorArgsWithSharp(
                        navActionModel?.targetGuideName,
                        '#',
                        R.color.color_333333,
                        R.color.color_FF7A15
                )
            }

            // If the banner matches none of the three show types, visibility and padding stay as
            // the previous bind left them.
            if (theBanner.isShowTypeOne()) { // 单个banner类型
                itemHeaderLayout.visibility = View.GONE //隐藏标题
                dividerView.visibility = View.GONE //隐藏分隔线

                memberThreeItemLayout1.visibility = View.VISIBLE
                // Padding is set explicitly because an earlier two- or three-banner bind may have
                // left side padding on this same view.
                memberThreeItemLayout1.leftPadding = 0
                memberThreeItemLayout1.rightPadding = 0
                memberThreeItemLayout1.bottomPadding = dp(10)

                memberThreeItemLayout2.visibility = View.GONE
                memberThreeItemLayout3.visibility = View.GONE

                //图片宽为屏幕宽度，设置图片高度即可
                val imageWidth = context.screenWidth
                // For example, a 1080px screen with a ratio of 0.4 gives an image height of 432px.
                val imageHeight = (imageWidth * heightRatio).toInt()
                memberThreeItemLayout1.bindBanner(
                        theBanner,
                        0,
                        intArrayOf(imageWidth, imageHeight)
                ) {
                    trackLabelClick(theBanner.title ?: "")
                }

            } else if (theBanner.isShowTypeTwo()) { // 两个banner类型
                memberThreeItemLayout1.visibility = View.VISIBLE
                memberThreeItemLayout2.visibility = View.VISIBLE

                itemHeaderLayout.visibility = View.VISIBLE //必须显示标题
                dividerView.visibility = View.VISIBLE //必须显示分隔线

                memberThreeItemLayout3.visibility = View.GONE

                val screenWidth = context.screenWidth
                //为左右间隔10dp
                val imageWidth = (screenWidth - dp(21, context)) / 2
                val imageHeight = (imageWidth * heightRatio).toInt()
                memberThreeItemLayout1.leftPadding = dp(10, context)
                // The 2dp inner paddings on layouts 1 and 2 form the gap between the two images,
                // with 10dp at the outer edges.
                memberThreeItemLayout1.rightPadding = dp(2f, context)
                memberThreeItemLayout1.bottomPadding = dp(0) //无下边距

                memberThreeItemLayout2.leftPadding = dp(2f, context)
                memberThreeItemLayout2.rightPadding = dp(10, context)

                memberThreeItemLayout1.bindBanner(
                        theBanner,
                        0,
                        intArrayOf(imageWidth, imageHeight)
                ) {
                    // Slot 0 reports through module_banner_1 and slot 1 through module_banner_2.
                    trackBannerClick(0, theBanner.title ?: "")
                }

                memberThreeItemLayout2.bindBanner(
                        theBanner,
                        1,
                        intArrayOf(imageWidth, imageHeight)
                ) {
                    trackBannerClick(1, theBanner.title ?: "")
                }
            } else if (theBanner.isShowTypeThree()) { // 三个banner类型
                memberThreeItemLayout1.visibility = View.VISIBLE
                memberThreeItemLayout2.visibility = View.VISIBLE
                memberThreeItemLayout3.visibility = View.VISIBLE

                itemHeaderLayout.visibility = View.VISIBLE //必须显示标题
                dividerView.visibility = View.VISIBLE

                // Layout 1's and layout 2's left padding are reset here, so they do not keep
                // values set by an earlier one- or two-banner bind.
                memberThreeItemLayout1.leftPadding = 0
                // Layouts 1 and 2 get a 4dp right gap; layout 3's padding is never changed by this
                // branch.
                memberThreeItemLayout1.rightPadding = dp(4f, context)
                memberThreeItemLayout1.bottomPadding = dp(0) //无下边距

                memberThreeItemLayout2.leftPadding = 0
                memberThreeItemLayout2.rightPadding = dp(4f, context)

                val screenWidth = context.screenWidth
                // For example, a 1080px screen at density 3 gives (1080 - 9) / 3 = 357; with a
                // ratio of 0.4 the height is 142, because toInt truncates 142.8.
                val imageWidth = (screenWidth - dp(3, context)) / 3
                val imageHeight = (imageWidth * heightRatio).toInt()
                memberThreeItemLayout1.bindBanner(
                        theBanner,
                        0,
                        intArrayOf(imageWidth, imageHeight)
                ) {
                    trackBannerClick(0, theBanner.title ?: "")
                }
                memberThreeItemLayout2.bindBanner(
                        theBanner,
                        1,
                        intArrayOf(imageWidth, imageHeight)
                ) {
                    trackBannerClick(1, theBanner.title ?: "")
                }
                // The third slot uses index 2, which trackBannerClick maps to module_banner_3
                // through its else branch.
                memberThreeItemLayout3.bindBanner(
                        theBanner,
                        2,
                        intArrayOf(imageWidth, imageHeight)
                ) {
                    trackBannerClick(2, theBanner.title ?: "")
                }
            }
        }
    }
}
