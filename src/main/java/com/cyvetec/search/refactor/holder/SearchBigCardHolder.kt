/*
 * Shows one label search hit as a large card with avatar, name, read and participant counts, and
 * two indicator views. Tapping it opens the label detail page. bind stores the row's ViewData so
 * the click listener, set once in init, acts on whatever row the holder now shows. Each click goes
 * through TeenageAspect, then TrackAspect before and after navigation. create inflates the layout
 * and builds the holder.
 */
package com.cyvetec.search.refactor.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.comic.rest.model.API.search.LabelBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.ViewData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class SearchBigCardHolder(controller: ISearchAdapterController, itemView: View) : SearchBaseViewHolder(controller, itemView) {
    /**
     * Replaced on every bind because RecyclerView reuses the holder for other rows.
     */
    private var currentData: ViewData<*>? = null
    private val coverView: KKSimpleDraweeView = itemView.findViewById(R.id.cover)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    private val labelIconView: View = itemView.findViewById(R.id.labelIcon)
    private val nextView: View = itemView.findViewById(R.id.nextView)

    init {
        itemView.setOnClickListener {
            // When isClickAllowed returns true, the click is dropped with no tracking and no
            // navigation.
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            navigateToLabelDetail()
            TrackAspect.onViewClickAfter(it)
        }
    }

    override fun bind(viewData: ViewData<*>?) {
        // Stored even when data is not a LabelHitBean. In that case the views keep their previous
        // content and a click does nothing.
        currentData = viewData
        val data = viewData?.data
        if (data is LabelBean.LabelHitBean) {
            // Only the first row has no top margin. It is set on every bind because a reused
            // holder can move to any position, and any position other than 0 gets 12dp.
            if (adapterPosition == 0) {
                UIUtil.setViewTopMargin(itemView, 0)
            } else {
                UIUtil.setViewTopMargin(itemView, 12.dp)
            }

            titleView.text = (data.name ?: "")
            if (TextUtils.isEmpty(data.avatarUrl)) {
                // A null or empty avatarUrl falls back to the bundled label icon instead of
                // requesting an image.
                coverView.setImageResource(R.drawable.ic_channel_label)
            } else {
                KKImageRequestBuilder
                        .createForType(false)
                        .setPlaceholderScaleType(KKScaleType.CENTER_CROP)
                        .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "avatar"))
                        .setWidth(UIUtil.dpToPx(54f))
                        .setUriFromString(data.avatarUrl)
                        .display(coverView)
            }

            // Both counts are shortened by formatNumberShort before being placed into the
            // description format string.
            subtitleView.text = UIUtil.getFormattedString(R.string.search_big_card_desc, UIUtil.formatNumberShort(data.readCount, false, false),
                    UIUtil.formatNumberShort(data.participants, false, false))

            if (data.isNotFollowed) {
                // INVISIBLE rather than GONE keeps the view's space, so the card's layout does not
                // shift between followed and unfollowed labels.
                nextView.visibility = View.INVISIBLE
            } else {
                nextView.visibility = View.VISIBLE
            }

            if (data.showIcon) {
                labelIconView.visibility = View.VISIBLE
            } else {
                labelIconView.visibility = View.GONE
            }
        }
    }

    private fun navigateToLabelDetail() {
        val data = currentData?.data
        if (data is LabelBean.LabelHitBean) {
            controller.presenter.navToLabelDetailPage(currentData, data.labelId, data.name)
            // The keyword is saved after the navigation request. The safe calls pass null when
            // delegate or dataProvider is absent.
            SearchUtils.saveSearchKeyword(controller.delegate?.dataProvider?.getKeyword())
        }
    }

    companion object {
        fun create(controller: ISearchAdapterController, parent: ViewGroup): SearchBigCardHolder {
            val itemView = ViewHolderUtils.inflate(parent, R.layout.holder_search_big_card)
            return SearchBigCardHolder(controller, itemView)
        }
    }
}
