/*
 * Shows one hot post as a marquee row with its recTitle and a formatted like count. It supplies
 * the layout id and the view lookups as overrides of BaseLinearLayout and ignores any attributes,
 * and bindPost writes into the views that findViews stored.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.util.AttributeSet
import com.cyvetec.comic.rest.model.API.search.SearchHotPost
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BaseLinearLayout

class SearchHomePostMarqueeItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLinearLayout(context, attrs, defStyleAttr) {

    private var postTitleView: KKTextView? = null
    private var likeCountView: KKTextView? = null

    override fun layoutId(): Int {
        return R.layout.item_search_home_post_marquee
    }

    override fun findViews() {
        postTitleView = findViewById(R.id.tv_title)
        likeCountView = findViewById(R.id.tv_like_count)
    }

    override fun setAttrs(attrs: AttributeSet?) {}

    fun bindPost(post: SearchHotPost) {
        postTitleView?.text = post.recTitle
        // The views are nullable, so if findViews has not stored them, bindPost changes nothing
        // instead of throwing.
        likeCountView?.text = UIUtil.formatNumberWithSpace(post.likeCounts, false)
    }
}
