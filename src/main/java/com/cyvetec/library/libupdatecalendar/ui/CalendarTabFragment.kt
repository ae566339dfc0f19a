/*
 * Builds one tab and one CalendarFragment for each titled entry of TimeUtil's week list. It hands
 * the fragments to the pager adapter and binds the tab strip to the pager with the matching
 * titles. initTabs has to fill both lists before the adapter copies the fragments.
 */
package com.cyvetec.library.libupdatecalendar.ui

import android.os.Bundle

import com.cyvetec.library.libupdatecalendar.R
import com.cyvetec.library.libupdatecalendar.adapter.CalendarViewPagerAdapter
import com.cyvetec.library.libupdatecalendar.base.fragment.BaseVmFragment
import com.cyvetec.library.libupdatecalendar.util.TimeUtil
import com.cyvetec.library.libupdatecalendar.vm.CalendarVM

import kotlinx.android.synthetic.main.calendar_fragment_tab.*

class CalendarTabFragment : BaseVmFragment<CalendarVM>() {

    private val fragments = ArrayList<CalendarFragment>()
    private val titles = ArrayList<String>()

    override fun initView(savedInstanceState: Bundle?) {
        initTabs()
        // Keeps up to seven pages alive on each side of the current one, so the day tabs are not
        // torn down while swiping.
        mCalendarViewpager.offscreenPageLimit = 7
        val viewPagerAdapter = CalendarViewPagerAdapter(childFragmentManager)
        viewPagerAdapter.fragments.addAll(fragments)
        mCalendarViewpager.adapter = viewPagerAdapter
        mTabLayout.setViewPager(mCalendarViewpager, titles.toTypedArray())
    }

    override fun getLayoutRes(): Int {
        return R.layout.calendar_fragment_tab
    }

    override fun initData() {
    }

    private fun initTabs() {
        TimeUtil().getWeekList().forEachIndexed { index, weekModel ->
            if (weekModel.title != "") {
                titles.add(weekModel.title)
                // The index given to each fragment is its position in the full week list, so it
                // can differ from the tab position when entries are skipped.
                fragments.add(CalendarFragment.newInstance(index))
            }
        }

    }


}
