/*
 * Shows one ranked entry of a rank card, taking a position badge, title, subtitle, cover image and
 * an optional icon with a message from a CardChildViewModel. The caller must call setModel before
 * bind, because bind reads only the stored model and does nothing while it is null. A click
 * anywhere on the item passes the model and adapter position to the card action listener, with
 * TrackAspect calls before and after.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class WeekRankViewHolder(
    private val cardActionListener: IKCardActionListener<CardChildViewModel>,
    view: View
) : RecyclerView.ViewHolder(view), View.OnClickListener {

    /**
     * Set by setModel and read by both bind and onClick; while it is null, bind draws nothing and
     * a click reaches no listener.
     */
    private var model: CardChildViewModel? = null

    private val cover by bindView<KKSimpleDraweeView>(R.id.cover)
    private val top by bindView<TextView>(R.id.top)
    private val name by bindView<TextView>(R.id.name)
    private val desc by bindView<TextView>(R.id.desc)
    private val icon by bindView<KKSimpleDraweeView>(R.id.icon)
    private val message by bindView<TextView>(R.id.message)

    init {
        itemView.setOnClickListener(this)
    }

    fun setModel(model: CardChildViewModel?) {
        this.model = model
    }

    fun bind() {
        model ?: return

        // The badge number cycles from 1 to 9 with adapter position: 0 shows 1, 8 shows 9 and 9
        // shows 1 again. While the position is pending (-1), it shows 0.
        top.text = UIUtil.getFormattedString(R.string.top_number_txt, adapterPosition % 9 + 1)
        UIUtil.setStrokeAndFillBackground(
            top,
            0,
            UIUtil.getColorById(R.color.color_FFE120),
            0,
            2.dp
        )
        name.text = model?.title
        desc.text = model?.subTitle
        // A null or blank URL makes the cover INVISIBLE rather than GONE, so the row keeps its
        // layout space.
        if (!model?.image.isNullOrBlank()) {
            cover.setVisibility(View.VISIBLE)
            KKImageRequestBuilder
                .skipSuffixResolve()
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "rank_card", "cover"))
                .setWidth(80.dp)
                .setRoundingParam(KKRoundingParam.ofRadius(2.dp))
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(model?.image)
                .display(cover)
        } else {
            cover.setVisibility(View.INVISIBLE)
        }

        // Only the last icon entry is shown. A null or empty list hides both the icon and the
        // message.
        val iconItem = model?.iconList?.lastOrNull()
        if (iconItem == null) {
            icon.setVisibility(View.INVISIBLE)
            message.setVisibility(View.INVISIBLE)
        } else {
            if (iconItem.icon.isNullOrEmpty()) {
                icon.setVisibility(View.INVISIBLE)
            } else {
                icon.setVisibility(View.VISIBLE)
                KKImageRequestBuilder
                    .skipSuffixResolve()
                    .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "rank_card", "icon"))
                    .setWidth(12.dp)
                    .setFadeEnabled(true)
                    .setScaleType(KKScaleType.FIT_XY)
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setUriFromString(iconItem.icon)
                    .display(icon)
            }
            // The message is shown whenever an icon entry exists, even when that entry's icon URL
            // is empty.
            message.setVisibility(View.VISIBLE)
            message.text = iconItem.message
        }
    }

    override fun onClick(view: View) {
        // When TeenageAspect.isClickAllowed returns true, the click ends here with no tracking and
        // no action.
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        TrackAspect.onViewClickBefore(view)
        // With a model, the listener receives it and the adapter position. Without one, only the
        // after-click tracking runs, so either path calls onViewClickAfter exactly once.
        model?.let {
            cardActionListener.onCardAction(it, adapterPosition)
        } ?: run {
            TrackAspect.onViewClickAfter(view)
            return
        }
        TrackAspect.onViewClickAfter(view)
    }
}
