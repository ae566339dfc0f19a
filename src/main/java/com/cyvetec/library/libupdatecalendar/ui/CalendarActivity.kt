/*
 * Hosts the update calendar screen. It sets the toolbar theme and the title, then adds one
 * CalendarTabFragment, which carries all the day tabs, into the fragment container. The data,
 * loading and hiding hooks are left empty.
 */
package com.cyvetec.library.libupdatecalendar.ui

import android.os.Bundle

import com.cyvetec.crash.aop.AopFragmentUtil
import com.cyvetec.library.libupdatecalendar.R
import com.cyvetec.library.libupdatecalendar.base.activity.BaseVmActivity
import com.cyvetec.library.libupdatecalendar.vm.CalendarVM
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level

@KKTrackPage(page = "CalendarUP", level = Level.NORMAL, note = "更新日曆")
class CalendarActivity: BaseVmActivity<CalendarVM>() {

    override fun getLayoutId(): Int {
        return R.layout.calendar_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        getToolBar()?.setTheme(1)
        setTitle("更新日曆")
        // This single tab fragment builds the per-day list fragments itself, so the activity does
        // no loading of its own.
        val calendarTabFragment = CalendarTabFragment()
        supportFragmentManager.beginTransaction().also {
            // The transaction is committed through AopFragmentUtil instead of by calling commit on
            // the transaction directly.
            AopFragmentUtil.commit(it.add(R.id.mFragmentContainerView, calendarTabFragment).show(calendarTabFragment))
        }
    }

    override fun initData() {
    }

    override fun showLoading(message: String) {
    }

    override fun hideLoading() {
    }

}
