/*
 * Binds a search-result topic hit into a list row and reports that the row was shown through
 * ISearchService. The row has a cover, a title, an update count and a corner label, plus either an
 * outer-source badge or a favourite count. ButterKnife binds the views in init, which also wires
 * the item click to the adapter's callback, and create inflates the layout and builds the holder.
 * bindData runs on every rebind and reads the item through getData from BaseSearchItemVH after
 * super.bindData. Because holders are recycled, both branches set the visibility of the count text
 * and of the outer-topic layout, so state from an earlier item is overwritten.
 */
package com.cyvetec.search.view.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils
import com.cyvetec.comic.rest.model.API.search.LabelDetail
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.view.adapter.BaseSearchItemVH
import com.cyvetec.search.view.adapter.SearchHorizontalItemAdapter
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * callback is used only by the click listener set up in init; the holder keeps no other reference
 * to it.
 */
class SearchRelatedComicVH constructor(itemView: View, callback: SearchHorizontalItemAdapter.OnClickCallback<Any>) : BaseSearchItemVH<SearchItemTopicHit>(itemView) {
    @BindView(R2.id.iv_cover)
    lateinit var mIvCover: KKSimpleDraweeView
    @BindView(R2.id.tv_title)
    lateinit var mTvTitle: TextView
    @BindView(R2.id.tv_sub_title)
    lateinit var mTvSubTitle: TextView
    @BindView(R2.id.tv_play_count)
    lateinit var mTvPlayCount: TextView
    @BindView(R2.id.tv_tag)
    lateinit var mTvTag: BorderView
    @BindView(R2.id.iv_outer_topic)
    lateinit var mIvOuterTopic: KKSimpleDraweeView
    @BindView(R2.id.tv_outer_topic)
    lateinit var mTvOuterTopic: KKTextView
    @BindView(R2.id.layout_outer_topic)
    lateinit var mLayoutOuterTopic: LinearLayout

    override fun bindData(position: Int, viewItemData: ViewItemData<*>) {
        super.bindData(position, viewItemData)
        // getData is read only after super.bindData has handled the new item; a null result leaves
        // every view showing the previous item.
        val data = getData() ?: return
        // The cover is 100x134 dp converted to pixels, with the logo as both placeholder and error
        // image, centred rather than stretched. builder is a var because it is reused for the
        // outer-topic icon request.
        var builder = KKImageRequestBuilder.create(false)
            .setPlaceholderResId(R.drawable.logo_cyvetec_144x144)
            .setErrorResId(R.drawable.logo_cyvetec_144x144)
            .setPlaceholderScaleType(KKScaleType.CENTER)
            .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
            .setWidth(ResourcesUtils.dpToPx(100f))
            .setHeight(ResourcesUtils.dpToPx(134f))
            .setUriFromString(data.imageUrl)
        builder.display(mIvCover)
        // An outer item with a null outerTopicInfo falls into the favourite-count branch; the !!
        // reads below rely on this check.
        if (data.isOuter && data.outerTopicInfo != null) {
            // The source icon is a 12dp square, centre-cropped.
            builder = KKImageRequestBuilder.create(false)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "OUTER_TOPIC"))
                .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                .setHeight(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                .setScaleType(KKScaleType.CENTER_CROP)
                .setUriFromString(data.outerTopicInfo!!.topicSourceIcon)
            builder.display(mIvOuterTopic)
            mTvOuterTopic.text = data.outerTopicInfo!!.topicSourceName
            // Outer items show the source badge in place of the favourite count.
            mTvPlayCount.visibility = View.GONE
            mLayoutOuterTopic.visibility = View.VISIBLE
        } else {
            // favCount is shortened by formatNumberShort and then placed into search_fav_count;
            // the text is hidden below only if that formatted result is null or empty.
            val favText = UIUtil.getFormattedString(R.string.search_fav_count, UIUtil.formatNumberShort(data.favCount, true, false))
            mTvPlayCount.text = favText
            mLayoutOuterTopic.visibility = View.GONE
            mTvPlayCount.visibility = if (favText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        mTvTitle.text = data.title
        // comicsCount is placed into search_update_comic; the subtitle is never hidden in this
        // holder.
        mTvSubTitle.text = UIUtil.getFormattedString(R.string.search_update_comic, data.comicsCount)

        bindLabel(data.labelDetail)

        reportExposure(data)
    }

    /**
     * A null detail leaves text and colours from the previous binding, but the last line still
     * hides the tag. Example: leftTop.title "New" shows the tag, while a detail with a null
     * leftTop gets empty text and default colours and is hidden.
     */
    private fun bindLabel(detail: LabelDetail?) {
        if (detail != null) {
            mTvTag.setText(detail.leftTop?.title ?: "")
            mTvTag.setTextColor(ColorUtils.parseColorDefault(detail.leftTop?.titleColor))
            mTvTag.mBackgroundColor = ColorUtils.parseColorDefault(detail.leftTop?.backgroundColor)
        }
        mTvTag.visibility = if (detail?.leftTop?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun reportExposure(topicHit: SearchItemTopicHit) {
        // Looks up the ISearchService implementation through ARouter on each bind and passes the
        // item, the root view and the current adapter position.
        ARouter.getInstance().navigation(ISearchService::class.java).bindTopicHit(topicHit, itemView, adapterPosition)
    }

    companion object {
        /**
         * Inflates listitem_search_related_comic into parent and passes the callback through to
         * the constructor.
         */
        fun create(parent: ViewGroup, callback: SearchHorizontalItemAdapter.OnClickCallback<Any>): SearchRelatedComicVH {
            val view = ViewHolderUtils.inflate(parent, R.layout.listitem_search_related_comic)
            return SearchRelatedComicVH(view, callback)
        }
    }

    init {
        // This must run before bindData touches any lateinit view field, or that access throws
        // UninitializedPropertyAccessException.
        ButterKnife.bind(this, itemView)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A true result ends the handler before the tracking hooks or the callback run.
                if (TeenageAspect.isClickAllowed(v)) {
                    return
                }
                // The tracking hooks wrap the callback; when getData is null, only the hooks run.
                TrackAspect.onViewClickBefore(v)
                val topicHit = getData()
                if (topicHit != null) {
                    callback.onItemClick(adapterPosition, topicHit)
                }
                TrackAspect.onViewClickAfter(v)
            }
        })
    }
}
