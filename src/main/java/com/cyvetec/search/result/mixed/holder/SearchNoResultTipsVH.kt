/*
 * View holder for the search no-result tip row. It is built with its layout through create, and it
 * shows the bean's icon and text when the presenter binds data. Child views it looks up by id are
 * cached. During init its binding attaches a SearchNoResultTipsVHPresent.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.comic.rest.model.API.search.SearchNoResultTipsBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.search.R
import java.util.HashMap

class SearchNoResultTipsVH(parent: ViewGroup, layoutRes: Int) : BaseSearchHolder<SearchNoResultTipsBean>(parent,layoutRes),ISearchNoResultTipsVH {
    companion object {

        fun create(parent: ViewGroup): SearchNoResultTipsVH {
            return SearchNoResultTipsVH(parent, R.layout.listitem_search_no_result_tips)
        }
    }

	/**
	 * Set by the binding during init; reading it earlier throws because it is lateinit.
	 */
	lateinit var present : ISearchNoResultTipsVHPresent
	/**
	 * Created lazily on the first lookup.
	 */
	private var views : HashMap<Int,View?>? = null

    override fun bindNoResultTips(bean: SearchNoResultTipsBean?) {
        // A null bean changes nothing, so the views keep whatever they last showed.
        bean?.let {
            KKImageRequestBuilder.create(false)
                    .setUriFromString(it.icon)
                    .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "icon"))
                    .setAspectRatio(UIUtil.dpToPx(13f).toFloat())
                    .display(findCachedView(R.id.mImageTips) as KKSimpleDraweeView)
            (findCachedView(R.id.mTvTips) as TextView).text = it.text
        }
    }
	
	/**
	 * Looks up each id in itemView once; a found view is reused on later calls without searching
	 * again.
	 */
	fun findCachedView(id : Int): View? {
        if (views == null)
            views = HashMap<Int,View?>()
        return views!!.getOrPut(id){
            itemView.findViewById<View>(id)
        }
    }

    override fun init() {
		super.init()
		SearchNoResultTipsVH_arch_binding(this)
	}
}
