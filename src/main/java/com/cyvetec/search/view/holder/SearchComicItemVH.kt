/*
 * Shows one comic in a horizontal search-result row and reports taps back to the adapter's
 * callback. create inflates the layout, and init binds the ButterKnife views and installs a click
 * listener. Each bindData call first lets the base class receive the new item. It then draws the
 * cover, like count, title and read markers from that item and registers the bean with
 * ISearchService. Click handling reads the item at tap time through getData, so it reflects the
 * latest bind.
 */
package com.cyvetec.search.view.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchComicBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.view.adapter.BaseSearchItemVH
import com.cyvetec.search.view.adapter.SearchHorizontalItemAdapter

class SearchComicItemVH(itemView: View, callback: SearchHorizontalItemAdapter.OnClickCallback<Any>)
    : BaseSearchItemVH<SearchComicBean>(itemView) {
    init {
        // Binding here works even though the @BindView fields are declared below. lateinit
        // properties have no initializer that could run afterwards and overwrite them.
        ButterKnife.bind(this, itemView)
        // Uses adapterPosition at tap time; if no item is bound, the tap is ignored.
        itemView.setOnClickListener {
            getData()?.let {
                callback.onItemClick(adapterPosition, it)
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup, callback: SearchHorizontalItemAdapter.OnClickCallback<Any>): SearchComicItemVH {
            return SearchComicItemVH(ViewHolderUtils.inflate(parent, R.layout.listitem_search_comic), callback)
        }
    }

    @BindView(R2.id.iv_cover)
    lateinit var mIvCover: KKSimpleDraweeView

    @BindView(R2.id.tv_like_count)
    lateinit var mTvLikeCount: TextView

    @BindView(R2.id.tv_title)
    lateinit var mTvTitle: TextView

    @BindView(R2.id.read_cover)
    lateinit var mReadCover: View

    @BindView(R2.id.iv_read)
    lateinit var mIvRead: ImageView

    override fun bindData(position: Int, viewItemData: ViewItemData<*>) {
        // getData below is read only after the base call has received this item.
        super.bindData(position, viewItemData)

        // The cover is requested at 140x88dp and tagged as a search-result cover image. The same
        // flat placeholder is used while loading and on error.
        getData()?.let { bean ->
            KKImageRequestBuilder.createForType(false)
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setErrorResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setPlaceholderScaleType(KKScaleType.FIT_XY)
                    .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                    .setWidth(UIUtil.dpToPx(140f)).setHeight(UIUtil.dpToPx(88f))
                    .setUriFromString(bean.coverImageUrl)
                    .display(mIvCover)
            mTvLikeCount.text = bean.likeCount
            // An empty like count hides the label rather than showing a blank.
            mTvLikeCount.visibility = if (bean.likeCount.isEmpty()) View.GONE else View.VISIBLE

            mTvTitle.text = bean.title
            // A read comic shows the read overlay and greys its title (BFBFBF versus 222222).
            // continueRead separately toggles the read icon.
            mReadCover.visibility = if (bean.hasRead) View.VISIBLE else View.GONE
            mTvTitle.setTextColor(UIUtil.getColorById(if (bean.hasRead) R.color.color_BFBFBF else R.color.color_222222))
            mIvRead.visibility = if (bean.continueRead) View.VISIBLE else View.GONE

            routeToComic(bean)
        }
    }

    /**
     * Passes adapterPosition, not the bindData position argument, along with the bean and the item
     * view.
     */
    private fun routeToComic(bean: SearchComicBean) {
        ARouter.getInstance().navigation(ISearchService::class.java).bindComicBean(
                bean
                , itemView
                , adapterPosition
        )
    }
}
