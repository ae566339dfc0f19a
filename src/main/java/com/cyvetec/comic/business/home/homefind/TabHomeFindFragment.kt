package com.cyvetec.comic.business.home.homefind

import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.view.SlidingTabLayout
import java.lang.ref.WeakReference

/**
 * The find page of the home tab: one page per tab of [FindTabManager], loaded for the reader's
 * category when the view is created; the manager's default tab is selected once tabs arrive.
 */
class TabHomeFindFragment : Fragment(), FindTabManager.OnDataChangedListener, ViewPager.OnPageChangeListener {

    /**
     * Held weakly, so this map doesn't keep page fragments alive.
     */
    private val fragmentRefs = SparseArray<WeakReference<Fragment>>()
    private val controller = TabHomeFindController()
    private var viewPager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pager = ViewPager(inflater.context)
        // The pager needs an id so the fragment manager can place and restore its page fragments.
        pager.id = View.generateViewId()
        // The child fragment manager makes the pages children of this fragment.
        pager.adapter = TabHomeFindFragmentAdapter(fragmentRefs, childFragmentManager)
        pager.addOnPageChangeListener(this)
        viewPager = pager
        // The tab titles over the pages: a tap on one shows its page (the category tab among them)
        val tabs = SlidingTabLayout(inflater.context)
        tabs.updateTabTextColor(Color.parseColor("#222222"), Color.parseColor("#999999"))
        tabs.setIndicatorColor(Color.parseColor("#FFBA15"))
        tabs.setViewPager(pager)
        val page = LinearLayout(inflater.context)
        page.orientation = LinearLayout.VERTICAL
        page.addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dipToPx(inflater.context, 44f)))
        page.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return page
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = FindTabManager.getInstance()
        // Added before loadTabs so a quick result isn't missed.
        manager.addDataChangedListener(this)
        // Tabs already loaded are shown at once. Otherwise showTabs waits for onDataChanged.
        if (manager.hasTabs()) {
            showTabs()
        } else {
            manager.loadTabs(DataCategoryManager.getInstance().category, 0, 0)
        }
    }

    override fun onDataChanged(success: Boolean, index: Int) {
        // A failed load or an empty tab list keeps the current pages.
        if (success && FindTabManager.getInstance().hasTabs()) {
            showTabs()
        }
    }

    private fun showTabs() {
        val pager = viewPager ?: return
        pager.adapter?.notifyDataSetChanged()
        // A negative default index falls back to the first tab.
        val index = FindTabManager.getInstance().defaultIndex.coerceAtLeast(0)
        // Stored before currentItem is set. A changed item also calls onPageSelected, which stores
        // the same index and jumps again.
        FindTabManager.getInstance().setSelectedIndex(index)
        pager.currentItem = index
        controller.jumpToFindTab()
    }

    override fun onPageSelected(position: Int) {
        FindTabManager.getInstance().setSelectedIndex(position)
        controller.jumpToFindTab()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onDestroyView() {
        // Removed with the view, since the callbacks use the pager. onViewCreated adds it again.
        FindTabManager.getInstance().removeDataChangedListener(this)
        viewPager?.removeOnPageChangeListener(this)
        // Dropped so the fragment doesn't hold the destroyed view. showTabs then does nothing.
        viewPager = null
        super.onDestroyView()
    }
}
