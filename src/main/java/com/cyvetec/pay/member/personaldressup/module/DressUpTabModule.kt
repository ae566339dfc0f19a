/*
 * Hosts two dress-up pages, nameplate and skin, in a ViewPager driven by a SlidingTabLayout.
 * onStartCall builds the pages and selects the tab given by the provider's tabIndex. Selecting a
 * page reloads the owner controller's bottom button and user info, and tells every page its data
 * is loaded. Each resume after the first asks every page to refresh. initView must run before
 * onStartCall, since both views are lateinit.
 */
package com.cyvetec.pay.member.personaldressup.module

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.ui.AbstractKKFragmentPagerAdapter
import com.cyvetec.library.ui.view.SlidingTabLayout
import com.cyvetec.pay.member.personaldressup.PersonalDressUpProvider
import com.cyvetec.pay.member.personaldressup.controller.PersonalDressUpController
import com.cyvetec.pay.member.personaldressup.fragment.DressUpNamePlateFragment
import com.cyvetec.pay.member.personaldressup.fragment.DressUpSkinFragment
import com.cyvetec.pay.member.personaldressup.inter.IDressUpDataProcessor

class DressUpTabModule : BaseModule<PersonalDressUpController, PersonalDressUpProvider>(), IDressUpTabModule {
    /**
     * Index order must match createFragment: index 0 gets the nameplate page and index 1 the skin
     * page.
     */
    private val tabTitles = arrayOf("\u4e2a\u6027\u94ed\u724c", "\u4e2a\u6027\u76ae\u80a4")

    lateinit var slidingTabLayout: SlidingTabLayout
    lateinit var viewPager: ViewPager
    /**
     * Private and only ever set to true, so for one module instance just the very first onResume
     * is skipped.
     */
    private var hasResumed = false

    override fun initView(view: View) {
        super.initView(view)
        this.slidingTabLayout = view.findViewById(R.id.dress_up_tab_layout)
        this.viewPager = view.findViewById(R.id.dress_up_viewpager)
    }

    override fun onStartCall() {
        super.onStartCall()
        setupTabs(dataProvider.tabIndex)
    }

    /**
     * Builds fresh fragment instances, a fresh adapter and a new page listener on every call.
     */
    fun setupTabs(position: Int) {
        val fragments = ArrayList<Fragment>().apply {
            // An index for which createFragment returns null is dropped, so the pager has at most
            // tabTitles.size pages.
            tabTitles.forEachIndexed { index, _ ->
                createFragment(index)?.let { fragment -> add(fragment) }
            }
        }
        // The cast requires the context to be a FragmentActivity, or it throws ClassCastException;
        // pages are managed by the activity's fragment manager.
        val fragmentManager = (getContext() as FragmentActivity).supportFragmentManager
        this.viewPager.adapter = FragmentAdapter(fragmentManager, fragments)
        this.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Every page is cast to IDressUpDataProcessor, so any page that createFragment returns
            // must implement it.
            override fun onPageSelected(position: Int) {
                ownerController.bottomButtonModule.loadData()
                ownerController.userInfoModule.refreshUserInfo()
                val adapter = viewPager.adapter ?: return
                (0 until adapter.count).forEach {
                    ((adapter as FragmentAdapter).getItem(it) as IDressUpDataProcessor).onDataLoaded()
                }
            }
        })
        this.slidingTabLayout.setViewPager(this.viewPager, tabTitles)
        // Position comes from the provider; for example, tabIndex 1 opens the skin tab.
        this.slidingTabLayout.currentTab = position
        this.slidingTabLayout.notifyDataSetChanged()
    }

    fun createFragment(index: Int): Fragment? {
        return when (index) {
            0 -> DressUpNamePlateFragment()
            1 -> DressUpSkinFragment()
            else -> null
        }
    }

    override fun onResume() {
        super.onResume()
        // Skip the first resume; later ones refresh every page
        if (!hasResumed) {
            hasResumed = true
            return
        }
        // Refreshes all pages, not just the visible one. If no adapter has been set yet, nothing
        // happens.
        val adapter = viewPager.adapter ?: return
        (0 until adapter.count).forEach {
            ((adapter as FragmentAdapter).getItem(it) as IDressUpDataProcessor).refreshData()
        }
    }

    /**
     * Serves the fixed fragment list that setupTabs passes in, in the same order as tabTitles.
     */
    class FragmentAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) : AbstractKKFragmentPagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return CollectionUtils.sizeOf(fragments)
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE reports every page as changed, so ViewPager removes and recreates
            // pages on notifyDataSetChanged instead of keeping them.
            return PagerAdapter.POSITION_NONE
        }
    }
}
