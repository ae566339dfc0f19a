package com.cyvetec.user.bookshelf

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.cyvetec.library.businessbase.launch.LaunchParam
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.user.bookshelf.adapter.BookShelfFragmentAdapter
import com.cyvetec.user.bookshelf.launch.LaunchBookShelf
import com.cyvetec.user.bookshelf.trackevent.RollPageOpenModel

/**
 * The bookshelf page: one [BookShelfFragment] per filter, paged side by side, opened on the tab
 * that [LaunchBookShelf] names.
 */
class BookShelfActivity : BaseMvpActivity<BasePresent>() {

    private var openedByClick = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val param: LaunchBookShelf? = LaunchParam.getParam(intent)
        openedByClick = param?.isAutoOpen ?: false
        val fragments = (0 until PAGE_COUNT).map { BookShelfFragment.newInstance(it) }
        val pager = ViewPager(this).apply {
            id = View.generateViewId()
            adapter = BookShelfFragmentAdapter(supportFragmentManager, fragments)
            offscreenPageLimit = PAGE_COUNT
        }
        setContentView(pager)
        pager.currentItem = (param?.tabIndex ?: 0).coerceIn(0, PAGE_COUNT - 1)
    }

    /**
     * Tracks that a bookshelf page came into view: by a click for the page the launch opened, by
     * paging for every later one.
     */
    fun trackRollPageOpen(fragment: BookShelfFragment) {
        KKTracker.with(fragment)
                .eventName(RollPageOpenModel.EventName)
                .addParam(RollPageOpenModel.KEY_OPERATE_TYPE, if (openedByClick) "点击" else "滑动")
                .track()
        openedByClick = false
    }

    companion object {
        private const val PAGE_COUNT = 3
    }
}
