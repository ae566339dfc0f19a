/*
 * Abstract base for a comic video catalog list widget. It gives its base layout the catalog list
 * layout and binds the sliding tab strip and view pager found there. It also holds an adapter, a
 * click listener and a fragment manager for subclasses to use.
 */
package com.cyvetec.community.ugc.groupmediacomic.detail.widget

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.consume.comicvideocatalog.adapter.ComicVideoCatalogAdapter
import com.cyvetec.library.base.view.SafeViewPager
import com.cyvetec.library.ui.view.BaseRelativeLayout
import com.cyvetec.library.ui.view.SlidingTabLayout

abstract class BaseComicVideoCatalogListView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRelativeLayout(context, attributeSet, defStyleAttr), ComicVideoCatalogListClkListener {
    protected lateinit var slidingView: SlidingTabLayout
    protected lateinit var viewPaper: SafeViewPager
    protected var catalogAdapter: ComicVideoCatalogAdapter? = null
    protected var clickListener: ComicVideoCatalogListClkListener? = null
    var fragmentManager: FragmentManager? = null

    override fun layoutId(): Int {
        return R.layout.layout_comic_video_catalog_list
    }

    /**
     * No custom attributes are read, so the attribute set is ignored.
     */
    override fun setAttrs(set: AttributeSet?) {

    }

    /**
     * Both lateinit views are assigned only here, so reading either before this runs throws.
     */
    override fun findViews() {
        slidingView = findViewById(R.id.slidingTabLayout)
        viewPaper = findViewById(R.id.catalogVewPager)
    }

}
