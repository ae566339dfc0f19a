/*
 * Binds one comic video search result: a cover image, a corner tag, a play count, a two-line title
 * and read markers. The constructor binds the views with ButterKnife, fixes the cover and item
 * sizes, and sends clicks to the adapter callback. bindData fills the views from getData() and
 * then reports exposure through ISearchService. The companion's coverWidth and coverHeight set
 * both the view sizes and the image request size, so they stay in step.
 */
package com.cyvetec.search.view.holder

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchComicVideoBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.view.adapter.BaseSearchItemVH
import com.cyvetec.search.view.adapter.SearchHorizontalItemAdapter
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 搜索结果类型 - 漫画视频
 */
class SearchComicVideoItemVH(
    itemView: View,
    callback: SearchHorizontalItemAdapter.OnClickCallback<Any?>
) : BaseSearchItemVH<SearchComicVideoBean?>(itemView) {
    @BindView(R.id.iv_cover)
    lateinit var mIvCover: KKSimpleDraweeView
    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView
    @BindView(R.id.text_view_tag)
    lateinit var mTvTag: BorderView
    @BindView(R.id.read_cover)
    lateinit var mReadCover: View
    @BindView(R.id.tv_play_count)
    lateinit var mTvPlayCount: TextView

    @BindView(R.id.iv_read)
    lateinit var mIvRead: ImageView

    init {
        ButterKnife.bind(this, itemView)
        // Both sizes come from the companion constants, so every item gets the same cover box;
        // post defers the change until the view has been attached.
        mIvCover.post { UIUtil.setViewHeight(mIvCover, coverHeight) }
        itemView.post { UIUtil.setViewWidth(itemView, coverWidth) }
        itemView.setOnClickListener { v ->
            if (TeenageAspect.isClickAllowed(v)) return@setOnClickListener
            TrackAspect.onViewClickBefore(v)
            val bean = getData()
            // A null bean skips the callback, but the after-click tracking below still runs.
            // adapterPosition can be RecyclerView.NO_POSITION if the holder is no longer bound.
            if (bean != null) {
                callback.onItemClick(adapterPosition, bean)
            }
            TrackAspect.onViewClickAfter(v)
        }
    }

    override fun bindData(position: Int, viewItemData: ViewItemData<*>) {
        super.bindData(position, viewItemData)
        val bean = getData()
        if (bean != null) {
            // The request is sized to the same constants as the view. The placeholder and the
            // error image use the same drawable.
            KKImageRequestBuilder.createForType(false)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setErrorResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setPlaceholderScaleType(KKScaleType.FIT_XY)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setWidth(coverWidth)
                .setHeight(coverHeight)
                .setUriFromString(bean.image)
                .display(mIvCover)
            val label = bean.labelDetail
            if (null != label) {
                mTvTag.text = label.leftTop?.title ?: ""
                // Falls back to the color_FFFFE120 resource when titleColor is missing or cannot
                // be parsed.
                mTvTag.setTextColor(
                    UIUtil.parseColorOrDefault(
                        label.leftTop?.titleColor,
                        ResourcesUtils.getColor(R.color.color_FFFFE120)
                    )
                )
                mTvTag.setMBackgroundColor(
                    UIUtil.parseColorOrDefault(
                        label.leftTop?.backgroundColor,
                        ResourcesUtils.getColor(R.color.color_742BFF)
                    )
                )
                mTvPlayCount.text = label.rightBottom?.title ?: ""
            }
            // Visibility depends only on the title text, so a label whose title is empty or null
            // hides the tag even when colors are given.
            mTvTag.isVisible = !bean.labelDetail?.leftTop?.title.isNullOrEmpty()
            mTvPlayCount.isVisible = !bean.labelDetail?.rightBottom?.title.isNullOrEmpty()
            mTvTitle.text = bean.title
            // Line mode, line count and typeface are set again on every bind because the holder is
            // reused across items.
            mTvTitle.isSingleLine = false
            mTvTitle.maxLines = 2
            mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            // hasRead dims the title and shows the overlay. continueRead controls the read icon
            // separately, so both markers can show at once.
            mReadCover.isVisible = bean.hasRead
            val titleColor = if (bean.hasRead) ResourcesUtils.getColor(R.color.color_BFBFBF) else ResourcesUtils.getColor(
                R.color.color_222222
            )
            mTvTitle.setTextColor(titleColor)
            mIvRead.isVisible = bean.continueRead
        }
        // Runs even when the bean is null, passing null on to the service.
        trackExposure(getData())
    }

    private fun trackExposure(dataBean: SearchComicVideoBean?) {
        // The service is looked up through ARouter on every bind and receives the item view and
        // current position for exposure tracking.
        ARouter.getInstance().navigation(ISearchService::class.java).bindComicVideoBean(dataBean, itemView, adapterPosition)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            callback: SearchHorizontalItemAdapter.OnClickCallback<Any?>
        ): SearchComicVideoItemVH {
            // Inflates listitem_search_comic_video into the parent without the caller managing the
            // layout id.
            val view =
                ViewHolderUtils.inflate(parent, R.layout.listitem_search_comic_video)
            return SearchComicVideoItemVH(view, callback)
        }

        /* 封面宽度 */
        private val coverWidth = ResourcesUtils.dpToPx(100f)
        /* 封面高度 */
        private val coverHeight = ResourcesUtils.dpToPx(134f)
    }
}
