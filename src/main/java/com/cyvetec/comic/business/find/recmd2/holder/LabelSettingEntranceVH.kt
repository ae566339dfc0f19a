/*
 * Shows a card that invites the user to set preference labels. refresh fills the title and
 * subtitle from the group data, falling back to string resources, and loads a fixed background
 * drawable. It also re-registers exposure and binds tracking data. The views resolve lazily
 * through bindView, while init wires the confirm button once per holder; confirm clicks reach the
 * container's setting controller through openLabelSelect.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.home.personalize.LabelSelectCompleteEvent
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.track.horadric.CommonClickTracker

/**
 * 喜好设置答题入口
 **/
class LabelSettingEntranceVH(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView) {
    /**
     * bindView returns a lazy lookup, and the delegated properties below read through it, so each
     * view id is resolved once, on first access.
     */
    private val bgLazy = bindView<KKSimpleDraweeView>(R.id.bg)
    private val titleLazy = bindView<TextView>(R.id.title)
    private val subTitleLazy = bindView<TextView>(R.id.subTitle)
    private val confirmLazy = bindView<TextView>(R.id.confirm)

    private val bgView by bgLazy
    private val titleView by titleLazy
    private val subTitleView by subTitleLazy
    private val confirmView by confirmLazy

    /**
     * Runs once per holder, not per bind, and touches confirmView and titleView, so their ids must
     * exist in the layout from getLayoutId.
     */
    init {
        confirmView.setOnClickListener {
            // The tap is ignored unless UIUtil.isValidClick(300L) accepts it.
            if (!UIUtil.isValidClick(300L)) return@setOnClickListener
            openLabelSelect()
        }
        // Fake bold only changes the paint, which needs a redraw, hence postInvalidate.
        titleView.paint.isFakeBoldText = true
        titleView.postInvalidate()
    }

    override fun refresh() {
        // Only a null title uses the resource string; an empty string from the data is shown as
        // is. The same holds for the subtitle.
        titleView.text = cardData.groupViewModel.title ?: UIUtil.getString(R.string.label_setting_entrance_title)
        subTitleView.text = cardData.groupViewModel.subTitle ?: UIUtil.getString(R.string.label_setting_entrance_sub_title)
        // The background is the same local drawable on every bind, independent of the card data:
        // full-screen width, 6dp corners, top-cropped.
        KKImageRequestBuilder.newBuilder().setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "bg"))
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setResourceUri(R.drawable.bg_label_select)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setCornersRadius(6.dp.toFloat())
                .setScaleType(KKScaleType.TOP_CROP)
                .display(bgView)
        // Clears the exposure state of the previous bind before registering again.
        clearExposure()
        // -1 means no exposure slot; registration is skipped then. The section is keyed by
        // adapterPosition but reported with cardPosition.
        cardPosition.takeIf { it != -1 }?.let { pos ->
            Section.create(adapterPosition).addView(itemView).isTotalHolder(true).let { view -> exposureHandler?.register(view, true, pos) }
        }
        // The card counts as a single item, so its content position is 0.
        cardData.groupViewModel.let { group ->
            ComicContentTracker.addItemPos(itemView, 0)
            FindContentTracker.trackFindContent(itemView, group, null)
            CommonClickTracker.clkBindData(confirmView)
        }
    }

    /**
     * Hands TYPE_CANCELLED to the container's settingController; with no controller the click does
     * nothing.
     */
    private fun openLabelSelect() {
        (container as? IKCardContainer)?.settingController?.applySetting(LabelSelectCompleteEvent.TYPE_CANCELLED)
    }

    companion object {
        fun getLayoutId(): Int {
            return R.layout.listitem_label_setting_entrance
        }
    }
}
