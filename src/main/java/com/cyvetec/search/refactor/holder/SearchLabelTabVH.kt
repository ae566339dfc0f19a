/*
 * Shows one label tab in the search list and handles taps on it. create inflates the row, bind
 * stores the LabelTabContent, and bindViews copies its name, counts, icon flag and avatar into the
 * views. The stored labelTab is the only state: binding writes it and the click listener from init
 * reads it, so a tap acts on the most recently bound tab.
 */
package com.cyvetec.search.refactor.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.rest.model.API.search.LabelTabContent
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

import kotlinx.android.extensions.LayoutContainer

/**
 *
 * 标签tab
 */
class SearchLabelTabVH(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {
    /**
     * Null until bind gets a LabelTabContent; a tap before that posts and tracks a null name, and
     * navigate does nothing.
     */
    private var labelTab: LabelTabContent? = null


    init {
        itemView.setOnClickListener {
            SearchEvent(9, labelTab?.name).post()
            // The tracked position is one-based, so the first row (adapter position 0) is reported
            // as 1.
            SearchTracker.trackLevelClick("标签tab", null, adapterPosition + 1, labelTab?.name)
            navigate()
        }
    }

    fun bind(data: ViewData<*>?) {
        (data?.data as? LabelTabContent)?.also {
            labelTab = it
            bindViews()
        }
    }

    fun bindViews() {
        itemView.findViewById<TextView>(R.id.mTvLabelName).text = labelTab?.name
        itemView.findViewById<TextView>(R.id.mTvReadCount).text = labelTab?.readCountDesc
        itemView.findViewById<TextView>(R.id.mTvJoinCount).text = labelTab?.participantsDesc

        if (labelTab?.showIcon == true) {
            itemView.findViewById<View>(R.id.labelIcon).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.labelIcon).visibility = View.GONE
        }

        // A null or empty URL skips the image request and sets the placeholder drawable directly.
        if (!TextUtils.isEmpty(labelTab?.avatarUrl)) {
            KKImageRequestBuilder.create(false)
                .setUriFromString(labelTab?.avatarUrl)
                .setPlaceholderResId(R.drawable.ic_channel_label)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_HOME", "cover"))
                .setAspectRatio(UIUtil.dpToPx(40f).toFloat())
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover))
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover).setImageResource(R.drawable.ic_channel_label)
        }
    }

    private fun navigate() {
        labelTab ?: return
        // Navigation runs only when an action type is present; otherwise the tap is still posted
        // and tracked but opens nothing.
        if (labelTab?.actionType != null) {
            val nativeEventSource = "SearchPage"
            NavActionHandler.Builder(itemView.context, labelTab?.actionType)
                .putExtra("nav_action_triggerPage", nativeEventSource)
                .execute()
        }
    }


    companion object {
        fun create(parent: ViewGroup): SearchLabelTabVH {
            return SearchLabelTabVH(
                ViewHolderUtils.inflate(
                    parent,
                    R.layout.listitem_search_label_tab
                )
            )
        }
    }

    override val containerView: View?
        get() = itemView

}
