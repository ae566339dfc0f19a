/*
 * Renders one novel search result. The presenter calls bindNovel with a SearchResultNovelBean,
 * which fills the name, info and description texts and loads the cover image. A tap anywhere on
 * the row asks the presenter to navigate. The binding run from init creates and assigns present,
 * and the click listener reads it only when tapped.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.ViewGroup
import com.cyvetec.comic.rest.model.API.search.SearchResultNovelBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.KKTextView

class SearchNovelVH constructor(parent: ViewGroup, layoutId: Int): BaseSearchHolder<SearchResultNovelBean>(parent, layoutId),ISearchNovelVH {

    companion object {
        fun create(parent: ViewGroup): SearchNovelVH {
            return SearchNovelVH(parent, R.layout.listitem_search_novel)
        }
    }

    lateinit var present: ISearchNovelVHPresent

    /**
     * present is a lateinit, so a click is handled only after init has assigned it.
     */
    init {
        itemView.setOnClickListener {
            present.navigateToNovel()
        }
    }


    override fun bindNovel(bean: SearchResultNovelBean?) {
        // A null bean leaves the texts and image from the previous bind in the reused view.
        bean?.let {
            itemView.findViewById<KKTextView>(R.id.mTvName).text = bean.novelName
            itemView.findViewById<KKTextView>(R.id.mTvNovelInfo).text = bean.novelInfo
            itemView.findViewById<KKTextView>(R.id.mTvNovelDes).text = bean.novelDesc

            // Placeholder and error both use the same drawable; the aspect-ratio argument is 64dp
            // converted to pixels.
            val builder = KKImageRequestBuilder
                .newBuilder(false)
                .setUriFromString(bean.novelImg)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_96)
                .setErrorResId(R.drawable.ic_common_placeholder_96)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setPlaceholderScaleType(KKScaleType.FIT_XY)
                .setAspectRatio(UIUtil.dpToPx(64f).toFloat())

            builder.display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover))
        }
    }

    override fun init() {
        super.init()
        SearchNovelVH_arch_binding(this)
    }
}
