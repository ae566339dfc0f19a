/*
 * Binds a related comic-video search item into a row and reports that the row was shown through
 * ISearchService.bindRelativeVideo. The row has a cover, a title, an optional subtitle and two
 * corner labels whose text and colours come from the item. ButterKnife binds the views in init,
 * where the item click is also wired to the adapter's callback, and create inflates the layout.
 * Each bindData call sets every visibility from the current item, so recycled rows do not keep
 * labels from an earlier item.
 */
package com.cyvetec.search.view.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchRelativeComicVideoBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.view.adapter.BaseSearchItemVH
import com.cyvetec.search.view.adapter.SearchHorizontalItemAdapter
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * callback is held only by the click listener set up in init.
 */
class SearchRelatedComicVideoVH constructor(itemView: View, callback: SearchHorizontalItemAdapter.OnClickCallback<Any>) : BaseSearchItemVH<SearchRelativeComicVideoBean>(itemView) {
    @BindView(R2.id.iv_cover)
    lateinit var mIvCover: KKSimpleDraweeView
    //标题
    @BindView(R2.id.tv_title)
    lateinit var mTvTitle: TextView
    //副标题
    @BindView(R2.id.tv_sub_title)
    lateinit var mTvSubTitle: TextView
    //封面右下角文案
    @BindView(R2.id.tv_play_count)
    lateinit var mTvPlayCount: TextView
    //封面左上角文案
    @BindView(R2.id.tv_tag)
    lateinit var mTvTag: BorderView

    override fun bindData(position: Int, viewItemData: ViewItemData<*>) {
        super.bindData(position, viewItemData)
        val data = getData() ?: return
        // The cover is 100x134 dp via UIUtil.dpToPx, and the grey placeholder, used for both
        // loading and error, is stretched with FIT_XY.
        KKImageRequestBuilder.create(false)
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setErrorResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setPlaceholderScaleType(KKScaleType.FIT_XY)
            .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
            .setWidth(UIUtil.dpToPx(100f))
            .setHeight(UIUtil.dpToPx(134f))
            .setUriFromString(data.coverUrl)
            .display(mIvCover)

        // When labelDetail is null, texts and colours keep earlier values, but the visibility
        // lines below hide both labels.
        if (data.labelDetail != null) {
            mTvTag.setText(data.labelDetail?.leftTop?.title ?: "")
            // The color_FF442509 text and color_FFFFE120 background resources are passed as
            // defaults for when the item's colour fields do not give a colour.
            mTvTag.setTextColor(UIUtil.parseColorOrDefault(data.labelDetail?.leftTop?.titleColor, UIUtil.getColorById(R.color.color_FF442509)))
            mTvTag.mBackgroundColor = UIUtil.parseColorOrDefault(data.labelDetail?.leftTop?.backgroundColor, UIUtil.getColorById(R.color.color_FFFFE120))
            // The bottom-right label reuses the tv_play_count view, so the play-count view holds
            // whatever text the item's rightBottom supplies.
            mTvPlayCount.text = data.labelDetail?.rightBottom?.title ?: ""
        }

        // Each label is shown only when its title is non-empty. Example: rightBottom.title "12"
        // with a null leftTop shows only the bottom-right text.
        mTvTag.visibility = if (data.labelDetail?.leftTop?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        mTvPlayCount.visibility = if (data.labelDetail?.rightBottom?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        mTvTitle.text = data.title
        mTvSubTitle.text = data.subtitle
        // subtitle is read as non-null here; an empty string hides the subtitle line.
        mTvSubTitle.visibility = if (data.subtitle.isEmpty()) View.GONE else View.VISIBLE

        reportExposure(data)
    }

    private fun reportExposure(bean: SearchRelativeComicVideoBean) {
        // The ISearchService implementation is fetched through ARouter on each bind and given the
        // bean, the root view and the adapter position.
        ARouter.getInstance().navigation(ISearchService::class.java).bindRelativeVideo(bean, itemView, adapterPosition)
    }

    companion object {
        fun create(parent: ViewGroup, callback: SearchHorizontalItemAdapter.OnClickCallback<Any>): SearchRelatedComicVideoVH {
            val view = ViewHolderUtils.inflate(parent, R.layout.listitem_search_related_comic_video)
            // Inflates listitem_search_related_comic_video into parent and passes the callback to
            // the new holder.
            return SearchRelatedComicVideoVH(view, callback)
        }
    }

    init {
        // Binding must happen here, before any bindData call reads the lateinit view fields.
        ButterKnife.bind(this, itemView)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A true result drops the click before the tracking hooks or the callback run;
                // when getData is null, only the hooks run.
                if (TeenageAspect.isClickAllowed(v)) {
                    return
                }
                TrackAspect.onViewClickBefore(v)
                val bean = getData()
                if (bean != null) {
                    callback.onItemClick(adapterPosition, bean)
                }
                TrackAspect.onViewClickAfter(v)
            }
        })
    }
}
