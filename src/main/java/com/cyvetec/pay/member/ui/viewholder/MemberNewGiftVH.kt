/*
 * Binds a VipBannerModel to a layout with a title, a subtitle and five gift slots whose views are
 * found by tag. The holder hides itself unless the model has at least five children. Otherwise it
 * fills each slot's title, description, cover image and icon text from the first five children. A
 * slot view with no matching tag is skipped.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.cyvetec.client.library.pay.R2
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.pay.comic.model.VipBannerModel

class MemberNewGiftVH(itemView: View) : ButterKnifeViewHolder(itemView),
    IViewHolderAttachData {

    @BindView(R2.id.title)
    lateinit var title: TextView

    @BindView(R2.id.sub_title)
    lateinit var subTitle: TextView

    /**
     * Keeps the model from the last bind; within this class only bindBanner reads it.
     */
    private var vipBannerModel: VipBannerModel? = null

    override fun bindBanner(banner: VipBannerModel?) {
        vipBannerModel = banner
        // A null model, null children or fewer than five children hide the whole item, so a partly
        // filled set of slots is never shown.
        if (!hasEnoughGifts(vipBannerModel)) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        vipBannerModel?.let { model ->
            title.run {
                text = model.title
                // An empty title is hidden so that it leaves no blank line; the subtitle and icon
                // text follow the same rule.
                visibility = if (model.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            subTitle.run {
                text = model.mainText
                visibility = if (model.mainText.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            model.bannerChildren?.forEachIndexed { index, bannerData ->
                if (index >= 5) return@forEachIndexed

                // Tags are built from the index, so index 2 looks up
                // "MemberNewGiftVH_gift_title_2"; if no view has that tag the lookup gives null
                // and the safe call does nothing.
                itemView.findViewWithTag<TextView>("MemberNewGiftVH_gift_title_$index")?.text = bannerData.title
                itemView.findViewWithTag<TextView>("MemberNewGiftVH_gift_subtitle_$index")?.text = bannerData.description
                // Each cover loads at quarter-screen width with center crop.
                itemView.findViewWithTag<KKSimpleDraweeView>("MemberNewGiftVH_gift_image_$index")?.let { image ->
                    KKImageRequestBuilder.create()
                        .setWidthOption(ImageWidth.QUARTER_SCREEN).setScaleType(KKScaleType.CENTER_CROP)
                        .setUriFromString(bannerData.coverImage).display(image)
                }
                itemView.findViewWithTag<TextView>("MemberNewGiftVH_gift_icon_$index")?.let {
                    it.text = bannerData.iconText
                    it.visibility = if (bannerData.iconText.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
    }

    private fun hasEnoughGifts(bannerModel: VipBannerModel?): Boolean {
        if (bannerModel == null) return false
        // Null children count as size 0.
        return (bannerModel.bannerChildren?.size ?: 0) >= 5
    }

    companion object {}
}
