/*
 * Binds one hot search word into a cell, showing its title, a formatted heat count and an optional
 * 15dp icon. Even and odd positions get mirrored horizontal margins, and each bind reports the
 * word, view and position to ISearchService. Tapping the cell asks the presenter to refresh the
 * words; the presenter is wired in init() by SearchHomeHotWordVH_arch_binding.
 */
package com.cyvetec.search.view.holder

import android.view.View
import android.view.ViewGroup

import butterknife.BindView

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchHotWord
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.presenter.ISearchHomeHotWordVHPresent

class SearchHomeHotWordVH(parent: ViewGroup, viewType: Int) : BaseArchViewHolder<SearchHotWord>(parent, viewType), ISearchHomeHotWordVH {

    companion object {
        fun create(parent: ViewGroup): SearchHomeHotWordVH {
            // The layout resource id is passed as the viewType argument.
            return SearchHomeHotWordVH(parent, R.layout.listitem_search_home_hot_word)
        }
    }

    var present: ISearchHomeHotWordVHPresent? = null

    @BindView(R2.id.mTvTitle)
    lateinit var mTvTitle: KKTextView

    @BindView(R2.id.mTvHeatCount)
    lateinit var mTvHeatCount: KKTextView

    @BindView(R2.id.mIvIcon)
    lateinit var mIvIcon: KKSimpleDraweeView

    init {
        itemView.setOnClickListener {
            // present is nullable, so a tap before binding does nothing.
            present?.refreshHotWords()
        }
    }

    override fun bindHotWord(hotWordModel: SearchHotWord) {
        // 左右间距处理(此处使用margin实现)
        val marginStart: Int
        val marginEnd: Int
        // Position 0 gets 0 start and 12dp end, and position 1 gets 12dp start and 0 end;
        // NO_POSITION (-1) gives -1 % 2 == -1, so it takes the odd branch.
        if (adapterPosition % 2 == 0) {
            marginStart = 0
            marginEnd = ResourcesUtils.dp2px(12f)
        } else {
            marginStart = ResourcesUtils.dp2px(12f)
            marginEnd = 0
        }
        (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            this.marginStart = marginStart
            this.marginEnd = marginEnd
        }

        mTvTitle.text = hotWordModel.title
        mTvHeatCount.text = UIUtil.formatNumberWithSpace(hotWordModel.heatCount, false)
        KKImageRequestBuilder.createForType(false).setUriFromString(hotWordModel.iconUrl ?: "")
            .setWidth(ResourcesUtils.dp2px(15f))
            .setHeight(ResourcesUtils.dp2px(15f))
            .display(mIvIcon)
        // The icon is hidden when iconUrl is null, empty or whitespace only; a blank but non-null
        // URL still reaches the image request above.
        mIvIcon.visibility = if (hotWordModel.iconUrl?.trim().isNullOrEmpty()) View.GONE else View.VISIBLE

        exposeWord(hotWordModel)
    }

    override fun init() {
        super.init()
        SearchHomeHotWordVH_arch_binding(this)
    }

    private fun exposeWord(hotWordModel: SearchHotWord) {
        val service = ARouter.getInstance().navigation(ISearchService::class.java)
        service.bindHotWord(hotWordModel, itemView, adapterPosition)
    }
}
