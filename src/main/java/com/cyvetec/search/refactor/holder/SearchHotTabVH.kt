/*
 * Shows one hot-search tab with its title, heat count and an optional 15dp icon, and handles its
 * tap. Unlike the other holders it extends RecyclerView.ViewHolder directly and implements
 * LayoutContainer with itemView as container. bindData keeps the HotTabContent in tabContent,
 * which bindViews and the click path both read. A tap posts a SearchEvent, tracks the click, then
 * either changes the search keyword or runs the tab's nav action.
 */
package com.cyvetec.search.refactor.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.event.SearchKeyChangedEvent
import com.cyvetec.comic.rest.model.API.search.HotTabContent
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.search.refactor.event.SearchEvent
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.ViewData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.extensions.LayoutContainer

class SearchHotTabVH(itemView: View) :
    RecyclerView.ViewHolder(itemView), LayoutContainer {

    override val containerView: View
        get() = itemView

    /**
     * Keeps its last value when bindData gets null or a payload that is not HotTabContent.
     */
    private var tabContent: HotTabContent? = null

    fun bindData(data: ViewData<*>?) {
        data?.let {
            val item = data.data
            if (item is HotTabContent) {
                tabContent = item
                bindViews()
            }
        }
    }

    fun bindViews() {
        // Views are looked up by id on every bind rather than cached in fields.
        itemView.findViewById<TextView>(R.id.mTvTagName).text = tabContent?.title
        itemView.findViewById<TextView>(R.id.mTvHeatCount).text =
            tabContent?.let { UIUtil.formatNumberWithSpace(it.heatCount) }
        // Visibility is set in both branches because a recycled holder may carry the previous
        // tab's state: a null or empty displayIconUrl hides the icon, any other URL shows it and
        // loads it resized to 15dp square.
        if (!TextUtils.isEmpty(tabContent?.displayIconUrl)) {
            itemView.findViewById<KKSimpleDraweeView>(R.id.mImageDisplayIcon).visibility = View.VISIBLE
            KKImageRequestBuilder.newBuilder(false)
                .setUriFromString(tabContent?.displayIconUrl)
                .setTag(
                    ImageBizTypeUtils.buildImageBizType(
                        "SEARCH_RESULT",
                        "icon"
                    )
                )
                .setAspectRatio(UIUtil.dpToPx(15f).toFloat())
                .setResizeSize(UIUtil.dpToPx(15f), UIUtil.dpToPx(15f))
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageDisplayIcon))
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.mImageDisplayIcon).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.mTvTagName).requestLayout()
    }

    private fun handleTabClick() {
        // Nothing happens when tabContent or its actionType is null.
        tabContent?.actionType?.let {
            // With actionType 19 the tab's targetTitle is posted as the new search keyword (type
            // -1, from user) and no page opens; any other value is handed to NavActionHandler with
            // triggerPage "SearchPage".
            if (it.actionType == 19) {
                SearchKeyChangedEvent.create().setKeyword(tabContent?.actionType?.targetTitle)
                    .setType(-1).setFromUser(true).post()
                return
            }
            NavActionHandler.Builder(itemView.context, tabContent?.actionType)
                .putExtra("nav_action_triggerPage", "SearchPage")
                .execute()
        }

    }

    init {
        itemView.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            onItemClick()
            TrackAspect.onViewClickAfter(view)
        }
    }


    private fun onItemClick() {
        // The event is posted before tracking and before handleTabClick, so listeners get it even
        // when no action follows.
        SearchEvent(7, tabContent?.title).post()
        // Position is reported 1-based: adapterPosition 0 is tracked as 1.
        SearchTracker.trackLevelClick("热搜tab", null, adapterPosition + 1, tabContent?.title)
        handleTabClick()
    }


    companion object {

        fun create(parent: ViewGroup): SearchHotTabVH =
            SearchHotTabVH(ViewHolderUtils.inflate(parent, R.layout.listitem_search_hot_tab))
    }
}
