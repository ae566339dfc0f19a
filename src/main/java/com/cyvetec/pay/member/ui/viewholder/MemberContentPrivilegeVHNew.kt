/*
 * Shows a banner with a title and exactly three fixed slots, each with an icon, a caption and a
 * clickable background. bindBanner stores the banner and fills slot i from bannerChildren[i].
 * onClick reads that stored banner to open the matching child's actionTarget. Clicks are tracked
 * through TrackAspect before and after, and a throttle check can drop them.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.R2
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class MemberContentPrivilegeVHNew(itemView: View) : ButterKnifeViewHolder(itemView), View.OnClickListener, IViewHolderAttachData {

    /**
     * Null until the first non-null bind. A later null bind hides the item but keeps the old
     * banner.
     */
    private var bannerModel: VipBannerModel? = null
    @BindView(R2.id.title)
    lateinit var title: TextView
    @BindView(R2.id.icon1)
    lateinit var icon1: KKSimpleDraweeView
    @BindView(R2.id.icon2)
    lateinit var icon2: KKSimpleDraweeView
    @BindView(R2.id.icon3)
    lateinit var icon3: KKSimpleDraweeView
    @BindView(R2.id.text1)
    lateinit var text1: KKTextView
    @BindView(R2.id.text2)
    lateinit var text2: KKTextView
    @BindView(R2.id.text3)
    lateinit var text3: KKTextView
    @BindView(R2.id.oneBackground)
    lateinit var oneBackground: ImageView
    @BindView(R2.id.twoBackground)
    lateinit var twoBackground: ImageView
    @BindView(R2.id.threeBackground)
    lateinit var threeBackground: ImageView

    /**
     * All three backgrounds share this listener, and onClick tells them apart by view id.
     */
    init {
        oneBackground.setOnClickListener(this)
        twoBackground.setOnClickListener(this)
        threeBackground.setOnClickListener(this)
    }

    override fun bindBanner(banner: VipBannerModel?) {
        if (banner == null) {
            itemView.visibility = View.GONE
            return
        }

        this.bannerModel = banner
        itemView.visibility = View.VISIBLE
        title.text = banner.title
        title.visibility = if (banner.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        bindIcons(banner)
        bindTexts(banner)
    }

    private fun bindIcons(banner: VipBannerModel) {
        val iconViews = listOf(icon1, icon2, icon3)
        // The loop always runs over three slots. When there are fewer children, getOrNull gives
        // null, so the slot gets a null URL.
        for (i in 0 until 3) {
            val iconView = iconViews[i]
            val childBanner = banner.bannerChildren?.getOrNull(i)
            val url = childBanner?.coverImage

            KKImageRequestBuilder.from().setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setScaleType(KKScaleType.CENTER_CROP)
                .setUriFromString(url).display(iconView)
        }
    }

    private fun bindTexts(banner: VipBannerModel) {
        val textViews = listOf(text1, text2, text3)
        for (i in 0 until 3) {
            val textView = textViews[i]
            val childBanner = banner.bannerChildren?.getOrNull(i)
            // A missing child sets null text, which clears the caption left from a previous bind.
            textView.text = childBanner?.title
        }
    }

    override fun onClick(v: View?) {
        // Returns before any tracking when TeenageAspect.isClickAllowed reports true for this
        // view.
        if(TeenageAspect.isClickAllowed(v)){
            return
        }
        // Every path after this call ends with onViewClickAfter, so the before and after calls
        // stay paired.
        TrackAspect.onViewClickBefore(v)
        // Clicks for which isClickIntervalElapsed(1000) returns false are dropped after closing
        // the tracking pair.
        if (!UIUtil.isClickIntervalElapsed(1000)) {
            TrackAspect.onViewClickAfter(v)
            return
        }

        // The click event is sent before the id is matched, so any of the three slots records it,
        // even one with no child.
        val eventBuilder = MemberTrack.TrackMemberClickBuilder.create().setPage("MembershipCenter").setItemName("新权益介绍card")
        eventBuilder.track()

        // The ids map oneBackground, twoBackground and threeBackground to child index 0, 1 and 2.
        // If the banner is null or has too few children, a null actionTarget is passed to
        // NavActionHandler.
        when(v?.id){
            R.id.oneBackground -> {
                NavActionHandler.Builder(itemView.context, bannerModel?.bannerChildren?.getOrNull(0)?.actionTarget).execute()
            }
            R.id.twoBackground -> {
                NavActionHandler.Builder(itemView.context, bannerModel?.bannerChildren?.getOrNull(1)?.actionTarget).execute()
            }
            R.id.threeBackground -> {
                NavActionHandler.Builder(itemView.context, bannerModel?.bannerChildren?.getOrNull(2)?.actionTarget).execute()
            }
        }
        TrackAspect.onViewClickAfter(v)
    }
}
