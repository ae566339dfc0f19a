/*
 * Builds and fills a membership-center banner module: a bold centred header, a row of three
 * equal-weight item layouts, a rounded bottom guide button, and a 3dp divider strip. createView
 * must run before bindBanner, because it assigns the lateinit views and the context that
 * bindBanner uses. bindBanner stores the banner and its action target, sizes the three items from
 * the screen width and the image aspect ratio, and wires each item's click to sendBannerTrack. The
 * bottom button and the items both report clicks on page "MembershipCenter", reading banner at
 * click time, so they always reflect the latest bind.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.openMembershipCenterNav
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.dpToPxFloat
import com.cyvetec.library.businessbase.util.getResColor
import com.cyvetec.library.businessbase.util.getScreenWidth
import com.cyvetec.library.businessbase.util.setRichText
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.MemberNavActionModel
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.MemberThreeItemLayout
import org.jetbrains.kuaikan.anko.*

class MemberNewThreeBannerVHUI : AnkoComponent<ViewGroup> {
    lateinit var memberThreeItemLayout1: MemberThreeItemLayout
    lateinit var memberThreeItemLayout2: MemberThreeItemLayout
    lateinit var memberThreeItemLayout3: MemberThreeItemLayout
    lateinit var headerTitle: TextView
    lateinit var bottomText: TextView
    lateinit var bottomLayout: RelativeLayout

    // Written only by bindBanner; the click handlers read it later for tracking data.
    var banner: Banner? = null
        private set
    // Holds the banner's actionTarget from the last non-null bind; the bottom button navigates
    // only when it is non-null.
    private var navActionModel: MemberNavActionModel?=null
    private lateinit var context: Context
    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        context = ui.ctx
        verticalLayout {
            lparams(matchParent, wrapContent)
            backgroundColorResource = R.color.color_ffffff
            textView {
                textSize = 16f
                textColor = getResColor(R.color.color_G0)
                singleLine = true
                typeface = Typeface.DEFAULT_BOLD
                maxWidth = dip(260)
                ellipsize = TextUtils.TruncateAt.END
            }.lparams {
                gravity = Gravity.CENTER
                topMargin = dip(24)
                bottomMargin = dip(20)
            }.apply { headerTitle = this }
            linearLayout {
                memberThreeItemLayout1 = customView<MemberThreeItemLayout> {
                }.lparams(wrapContent, wrapContent, 1f)
                memberThreeItemLayout2 = customView<MemberThreeItemLayout> {
                }.lparams(wrapContent, wrapContent, 1f)
                memberThreeItemLayout3 = customView<MemberThreeItemLayout> {
                }.lparams(wrapContent, wrapContent, 1f)
            }
            relativeLayout {
                backgroundResource = R.drawable.pay_member_center_banner_bottom_btn_bg

                textView {
                    gravity = Gravity.CENTER
                    textSize = 14f
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    textColor = getResColor(R.color.color_G3)

                    // A null banner still tracks, with an empty title formatted into the button
                    // name.
                    onClick {
                        MemberTrack.TrackMemberClickBuilder.create().setPage("MembershipCenter").setButtonName(UIUtil.getFormattedString(R.string.module_banner_bottom, banner?.title.orEmpty())).setItemName(banner?.bannerTypeName).setActivityName(banner?.title).track(ctx)
                        navActionModel?.let {
                            it.openMembershipCenterNav(ctx, banner)
                        }

                    }
                }.lparams {
                    // sets the gravity of the enclosing relative layout
                    gravity = Gravity.CENTER
                    leftMargin = dip(10)
                    rightMargin = dip(14)
                }.apply { bottomText = this }
            }.lparams(wrapContent, dip(32)) {
                topMargin = dip(20)
                leftMargin = dip(20)
                rightMargin = dip(20)
                // padding applies to the outer vertical layout
                leftPadding = dip(10)
                rightPadding = dip(10)
                gravity = Gravity.CENTER_HORIZONTAL

            }.apply { bottomLayout = this }
            view {
                backgroundColorResource = R.color.color_F9F6FF
            }.lparams(matchParent, dip(3)) {
                topMargin = dip(22)
            }
        }
    }

    // A null banner clears the stored banner but leaves every view and navActionModel as the
    // previous bind set them.
    fun bindBanner(banner: Banner?){
        this.banner = banner
        banner?.apply {
            headerTitle.setRichText(title,'#',R.color.color_G0,R.color.color_FF7A15)
            val ratio =
                (if (picHeight == 0) 1920f else picHeight.toFloat()) / (if (picWidth == 0) 1080 else picWidth)

            memberThreeItemLayout1.visibility = View.VISIBLE
            memberThreeItemLayout2.visibility = View.VISIBLE
            memberThreeItemLayout3.visibility = View.VISIBLE
            // The first two items each get 1.5dp of right padding, 3dp in total, which matches the
            // 3dp subtracted from the screen width below.
            memberThreeItemLayout1.rightPadding = dpToPxFloat(1.5f, context).toInt()
            memberThreeItemLayout2.rightPadding = dpToPxFloat(1.5f, context).toInt()
            // Integer division truncates; on a 1080px screen at density 3, (1080 - 9) / 3 = 357px
            // wide, and with ratio 1.778 the height is 634px.
            val itemWidth = (context.getScreenWidth() - 3.dpToPx(context)) / 3
            val itemHeight = (itemWidth * ratio).toInt()
            memberThreeItemLayout1.bindBanner(this,0, intArrayOf(itemWidth, itemHeight)){
                sendBannerTrack(0,title.orEmpty())
            }
            memberThreeItemLayout2.bindBanner(this,1,intArrayOf(itemWidth, itemHeight)){
                sendBannerTrack(1,title.orEmpty())

            }
            memberThreeItemLayout3.bindBanner(this,2,intArrayOf(itemWidth, itemHeight)){
                sendBannerTrack(2,title.orEmpty())
            }

            // Updated before the text is set, so the guide text and the click target come from the
            // same banner.
            navActionModel= actionTarget
            bottomText.setRichText(navActionModel?.targetGuideName,'#',R.color.color_G3,R.color.color_FF7A15)
            // Hides the whole bottom button when the guide name is null or empty.
            bottomLayout.visibility = if (TextUtils.isEmpty(navActionModel?.targetGuideName)) View.GONE else View.VISIBLE
        }


    }


    // Positions 0 and 1 pick their own string, and any other value uses the third; the banner
    // title fills the string's format argument.
    private fun sendBannerTrack(position: Int,title: String) {
        MemberTrack.TrackMemberClickBuilder.create().setPage("MembershipCenter")
                .setButtonName( context.getString(when(position){
                    0-> R.string.module_banner_1
                    1-> R.string.module_banner_2
                    else-> R.string.module_banner_3
                },title)).setItemName(banner?.bannerTypeName).setActivityName(banner?.title).track(context)
    }
}
