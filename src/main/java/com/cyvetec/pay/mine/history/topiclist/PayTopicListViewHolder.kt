/*
 * Holds the views of one topic row, fills them from a PayTopicListInfo, and routes taps through
 * the IKKNavService obtained from ARouter. The click listeners are set once in init and read the
 * info field at click time, so they act on the item bound most recently. A tap on the cover opens
 * the topic page, and a tap elsewhere on the row opens a comic with source tracking. Taps that
 * UIUtil.isValidClick(1000L) rejects do nothing.
 */
package com.cyvetec.pay.mine.history.topiclist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.track.TrackRouterManger
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.pay.mine.history.PayTopicListInfo

class PayTopicListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * The item bound most recently. It stays null until bind gets a non-null value, and until then
     * clicks fall back to topic id 0.
     */
    private var info: PayTopicListInfo? = null

    private var imageView: KKSimpleDraweeView = itemView.findViewById(R.id.topicImage)
    private var titleView: TextView = itemView.findViewById(R.id.topicTitle)
    private var activityView: TextView = itemView.findViewById(R.id.activityTextView)
    private var unReadView: TextView = itemView.findViewById(R.id.unReadTips)

    init {
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!UIUtil.isValidClick(1000L)) {
                    return
                }
                var service: IKKNavService? = ARouter.getInstance().navigation(IKKNavService::class.java)
                // A null navigation service makes the tap do nothing.
                service?.openTopicWithPage(itemView.context, info?.topicId ?: 0, -1, 0)
            }
        })
        // Covers the rest of the row. The cover image has its own listener and consumes its own
        // clicks, so a cover tap reaches only the topic handler.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!UIUtil.isValidClick(1000L)) {
                    return
                }
                var service: IKKNavService? = ARouter.getInstance().navigation(IKKNavService::class.java)
                // Passes the current tracked page, a fixed source-module title, the topic id and
                // the continue-reading comic id; each id defaults to 0 when it is missing.
                service?.openComicWithSource(itemView.context, TrackRouterManger.getInstance().getCurrentPage(), SourceData.create().sourceModuleTitle("营销作品列表页"), info?.topicId ?: 0, info?.continueComic?.comicId ?: 0)
            }
        })
    }

    /**
     * A null info leaves both the stored info and the views untouched, so the row keeps its
     * previous content.
     */
    fun bind(info: PayTopicListInfo?) {
        info?.let {
            this.info = it
            var builder = KKImageRequestBuilder.create().setWidthOption(ImageWidth.HALF_SCREEN).setScaleType(KKScaleType.CENTER_CROP).setUriFromString(it.coverImageUrl)
            builder.display(imageView)
            var hierarchy = imageView.hierarchy
            // Rounds the cover corners to 6 dp, converted to pixels for the device.
            hierarchy.setRoundingParams(KKRoundingParam().setCornersRadius(dp2px(6).toFloat()))
            titleView.text = it.title
            var subTitle = it.activity?.subtitle
            activityView.text = subTitle
            // Hidden for a null, empty or whitespace-only subtitle and shown otherwise, which also
            // resets the visibility of a recycled row.
            activityView.visibility = if (subTitle.isNullOrBlank()) View.GONE else View.VISIBLE
            // Inserts unreadCount into a fixed text template.
            unReadView.text = "还剩${it.unreadCount}话未读"
        }
    }
}
