/*
 * Builds a white vertical section with a bold title, two side-by-side rounded cover images and a
 * thin bottom strip, then fills it from a Banner. createView must run first, since it assigns the
 * lateinit context, title and cover fields that bindBanner later uses. bindBanner stores the
 * banner, which the click listeners read at click time. Each cover opens the action target of the
 * child at its index and reports the click through trackBannerClick.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.openMembershipCenter
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.screenWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.modularization.FROM
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.utils.UIHelperUtil
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.view
import org.jetbrains.kuaikan.anko.wrapContent

class RechargeUnionMemberVHFirstStyleUI: AnkoComponent<ViewGroup> {

    /**
     * Read lazily by the click listeners, so a click acts on whatever banner was bound last,
     * including null.
     */
    private var banner: Banner? = null

    private lateinit var context: Context

    private lateinit var title: TextView

    private lateinit var coverImage1: KKSimpleDraweeView

    private lateinit var coverImage2: KKSimpleDraweeView

    override fun createView(ui: AnkoContext<ViewGroup>): View =  with(ui) {
        // Saves ui.ctx so trackBannerClick and bindBanner can read resources and the screen width
        // outside the builder.
        context = ui.ctx
        verticalLayout {
            backgroundColorResource = R.color.color_ffffff
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

            textView {
                text = UIUtil.getString(R.string.title_union_member)
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                textColor = UIUtil.getColor(R.color.color_G0)
                includeFontPadding = false
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(20)
                bottomMargin = dip(15)
                leftMargin = dip(8)
            }.apply {
                title = this
            }

            linearLayout {
                orientation = LinearLayout.HORIZONTAL

                ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                    hierarchy.roundingParams = KKRoundingParam.ofRadius(dip(6))
                    hierarchy.actualImageScaleType = KKScaleType.FIT_XY
                    setOnClickListener {
                        // getOrNull skips the navigation when the first child is missing, but the
                        // click is still tracked on the next line.
                        banner?.bannerChildren?.getOrNull(0)?.actionTarget?.openMembershipCenter(ui.ctx, banner)
                        trackBannerClick(0, banner?.title ?: "")
                    }
                }.lparams(matchParent, matchParent) {
                    rightMargin = dip(4)
                }.apply {
                    coverImage1 = this
                }

                ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                    hierarchy.actualImageScaleType = KKScaleType.FIT_XY
                    hierarchy.roundingParams = KKRoundingParam.ofRadius(dip(5))
                    setOnClickListener {
                        banner?.bannerChildren?.getOrNull(1)?.actionTarget?.openMembershipCenter(ui.ctx, banner)
                        trackBannerClick(1, banner?.title ?: "")
                    }
                }.apply {
                    coverImage2 = this
                }

            }.lparams(matchParent, wrapContent) {
                bottomMargin = dip(24)
                leftMargin = dip(8)
                rightMargin = dip(8)
            }

            //bottom view
            view {
                backgroundColorResource = R.color.color_F9F6FF
            }.lparams(matchParent, dip(3))
        }
    }

    /**
     * Any idx other than 0 picks the second button-name string, and bannerTitle is passed as its
     * format argument.
     */
    private fun trackBannerClick(idx: Int, bannerTitle: String?) {
        MemberTrack.TrackMemberClickBuilder.create()
            .setButtonName(context.getString(if (idx == 0) R.string.module_banner_1 else R.string.module_banner_2, bannerTitle))
            .setItemName(banner?.bannerTypeName)
            .setActivityName(banner?.title)
            .setPage("BeMembership")
            .track(context)
    }

    fun bindBanner(banner: Banner?) {
        this.banner = banner
        banner?.let {
            // With fewer than two children nothing on screen changes, although the banner is still
            // stored for clicks.
            if ((it.bannerChildren?.size ?: 0) >= 2) {
                title.text = it.title
                // A zero dimension falls back to 1920 high or 1080 wide, e.g. picHeight 300 and
                // picWidth 600 give 0.5, and both zero give about 1.78.
                val ratio = (if (it.picHeight == 0) 1920f else it.picHeight.toFloat()) / (if (it.picWidth == 0) 1080 else it.picWidth)
                // Subtracts 20dp of side margins and splits the rest, e.g. a 1080px screen at
                // density 3 gives (1080 - 60) / 2 = 510px, so a 0.5 ratio makes each cover 255px
                // high.
                val width = (context.screenWidth() - 20.dp2px(context)) / 2
                val height = (width * ratio).toInt()
                resizeCover(coverImage1, width, height)
                resizeCover(coverImage2, width, height)
                UIHelperUtil.loadImage(it.bannerChildren?.getOrNull(0)?.coverImage, coverImage1, FROM.AUTHOR_TOPIC_ITEM)
                UIHelperUtil.loadImage(it.bannerChildren?.getOrNull(1)?.coverImage, coverImage2, FROM.AUTHOR_TOPIC_ITEM)
            }
        }
    }


    /**
     * Reassigning the modified params makes the view pick up the new size, while a null view or
     * null params leaves it unchanged.
     */
    private fun resizeCover(imageView: KKSimpleDraweeView?, width: Int, height: Int) {
        val layoutParams = imageView?.layoutParams
        layoutParams?.width = width
        layoutParams?.height = height
        imageView?.layoutParams = layoutParams
    }
}
