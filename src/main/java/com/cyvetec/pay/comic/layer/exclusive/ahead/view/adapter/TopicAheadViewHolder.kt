/*
 * Row holder for a topic item, inflated from item_ahead_topic through create. Its constructor
 * binds the annotated views with ButterKnife and looks up the divider by id. It also makes any tap
 * post a topic click event on the default EventBus. bindData fills the cover, title and label. It
 * shows the promotion icon, its divider and a 16 dp spacer only when the item has a non-blank icon
 * URL.
 */
package com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter

import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.event.ComicAheadItemClickEvent
import com.cyvetec.pay.comic.model.MemberAheadTopicInfo

import org.greenrobot.eventbus.EventBus

class TopicAheadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    
    companion object {
        fun create(parent: ViewGroup): TopicAheadViewHolder =
            TopicAheadViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_ahead_topic))
    }

    @BindView(R.id.topicImage)
    lateinit var topicImage: KKSimpleDraweeView
    @BindView(R.id.topicTitle)
    lateinit var topicTitle: KKTextView
    @BindView(R.id.promotionView)
    lateinit var promotionView: KKSimpleDraweeView
    @BindView(R.id.tips)
    lateinit var tips: KKTextView
    @BindView(R.id.placeView)
    lateinit var placeView: View

    private lateinit var dividerLine: View

    /**
     * Binding has to happen here, before bindData reads the annotated lateinit fields, which would
     * throw if they were never assigned.
     */
    init {
        ButterKnife.bind(this, itemView)
        itemView.setOnClickListener {
            EventBus.getDefault().post(ComicAheadItemClickEvent())
        }
        dividerLine = itemView.findViewById(R.id.dividerLine)
    }



    fun bindData(info: MemberAheadTopicInfo?) {
        // A null item returns early, so the row keeps the content from its previous bind.
        info ?: return
        val isHaveTopicIcon = !info.topicIcon.isNullOrBlank()
        // The spacer is 16 dp wide when an icon is present and 0 when it is absent. The params
        // object is assigned back so the view lays out again with the new width.
        placeView.layoutParams.apply {
            width = if (isHaveTopicIcon) 16.dpToPx() else 0
        }.run {
            placeView.layoutParams = this
        }

        KKImageRequestBuilder.create()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setUriFromString(info.topicUrl)
            .display(topicImage)
        // The icon request is made even when the URL is blank; the visibility lines below hide the
        // view in that case.
        KKImageRequestBuilder.create()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setUriFromString(info.topicIcon)
            .display(promotionView)
        promotionView.isVisible = isHaveTopicIcon
        dividerLine.isVisible = isHaveTopicIcon

        // The 6 dp corner rounding is set on the cover after each display request.
        topicImage.hierarchy.roundingParams = KKRoundingParam.ofRadius(6.dpToPx())

        topicTitle.text = info.topicTitle
        tips.text = info.topicLabel
        // A null or blank label sets the tips view to GONE, so it takes no space in the row.
        tips.isVisible = !info.topicLabel.isNullOrBlank()
    }
}
