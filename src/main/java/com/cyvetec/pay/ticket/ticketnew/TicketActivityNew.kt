/*
 * Shows coupon tickets in two ViewPager pages under a sliding tab strip, with a toolbar item that
 * opens a help web page. handleCreate binds the views and reads the requested tab from the
 * "intent_tab" extra. It then builds the toolbar, the pager and the tab strip in that order. Each
 * AbsTicketFragment picks this activity up in onAttach, and updateTicketData turns a reported
 * count into a badge on the first tab.
 */
package com.cyvetec.pay.ticket.ticketnew

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.R2
import com.cyvetec.library.businessbase.ui.AbstractKKFragmentPagerAdapter
import com.cyvetec.library.businessbase.ui.GestureBaseActivity
import com.cyvetec.library.businessbase.util.StatusBarUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.ui.OnTabSelectListener
import com.cyvetec.library.ui.toolbar.KKToolBarItem
import com.cyvetec.library.ui.view.SlidingTabLayout
import com.cyvetec.modularization.provider.IKKNavService

@KKTrackPage(level = Level.NORMAL, page = "CouponList")
@ModelTrack(modelName = "TicketActivityNew")
class TicketActivityNew : GestureBaseActivity(), ITicketFragmentData {

    @BindView(R2.id.slidingTabLayout)
    lateinit var ticketSlideTab: SlidingTabLayout

    @BindView(R2.id.viewPager)
    lateinit var viewPager: ViewPager

    /**
     * -1 means no tab was requested; initTabLayout then opens tab 0.
     */
    private var selectedTab = -1
    /**
     * Latest description passed to updateTicketData.
     */
    private var ticketDesc = ""
    /**
     * May yield null; initToolBar then skips every toolbar call.
     */
    private fun obtainToolBar() = getToolBar()
    override fun handleCreate(savedInstanceState: Bundle?) {
        super.handleCreate(savedInstanceState)
        setContentView(R.layout.activity_ticket_new)
        ButterKnife.bind(this)

        // Falls back to -1 when the extra is absent. launch(context, null) stores a null extra,
        // which also reads back as -1.
        selectedTab= intent.getIntExtra("intent_tab",-1)
        initToolBar()
        // The adapter must be on the pager before initTabLayout binds the strip to it and selects
        // a page.
        initViewPager()
        initTabLayout()
    }

    private fun initToolBar() {
        val toolBar = obtainToolBar()
        toolBar?.let {
            toolBar.setTheme(1)
            toolBar.setTitle(UIUtil.getStringById(R.string.title_activity_ticket))
            toolBar.addRightItem(KKToolBarItem("使用说明",
                    "使用说明",
                    {
                        // Taps are dropped until UIUtil.isClickIntervalElapsed(1000L) reports the
                        // interval as passed, so rapid taps do not open several help pages.
                        if(!UIUtil.isClickIntervalElapsed(1000L)){
                            return@KKToolBarItem
                        }
                        // On each accepted tap, the navigation service is looked up by interface
                        // through ARouter.
                        val kkNavService = ARouter.getInstance().navigation(IKKNavService::class.java)
                        kkNavService.openWebPage(toolBar.context,UIUtil.getStringById(R.string.ticket_help),"webapp/read_coupon_intro.html")
                    }))
            toolBar.setBackVisible(true)
            toolBar.show()
        }

        StatusBarUtil.setStatusBarMode(this,1)
    }

    private fun initViewPager() {
        val fragmentAdapter: TicketFragmentAdapter = TicketFragmentAdapter(this@TicketActivityNew.supportFragmentManager, this)
        viewPager.setAdapter(fragmentAdapter)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    private fun initTabLayout() {
        // bind the slide tab with ViewPager
        ticketSlideTab.setViewPager(viewPager)
        ticketSlideTab.setClickable(true)
        ticketSlideTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tapping a tab makes it current; reselecting the current tab does nothing.
                ticketSlideTab.setCurrentTab(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Example: no extra gives -1 and opens page 0, while launch(context, 1) opens page 1.
        ticketSlideTab.setCurrentTab(if (selectedTab == -1) 0 else selectedTab)

        // Posted to run after the current setup on the main thread, and skipped if the activity is
        // already finishing by then.
        ticketSlideTab.post(object : Runnable {
            override fun run() {
                if (isFinishing) {
                    return
                }

                // scroll the tab strip to the selected tab
                ticketSlideTab.scrollToCurrentTab()
            }
        })
    }


    /**
     * Only tab 0 carries the badge, whichever fragment reports. A count of 3 shows "3", while 0 or
     * a negative count hides the badge. Callable only after handleCreate has bound ticketSlideTab.
     */
    override fun updateTicketData(ticketDesc: String, count: Int) {
        this.ticketDesc = ticketDesc
        if (count <= 0) {
            ticketSlideTab.hideMsg(0)
        } else {
            ticketSlideTab.showMsg(0, count.toString())
        }
    }


    override fun isSwipeBackEnable(): Boolean {
        return false
    }

    private inner class TicketFragmentAdapter(fm: FragmentManager, private val dataListener: ITicketFragmentData) : AbstractKKFragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "未使用"
                1 -> "已失效"
                else -> ""
            }
        }

        /**
         * Returns a new fragment on every call; any position past 1 falls back to
         * InvalidCouponTicketFragment.
         */
        override fun getFragment(position: Int): Fragment {
            when (position) {
                0 -> {
                    return CouponTicketFragment()
                }
                1 -> {
                    return InvalidCouponTicketFragment()
                }
                else -> {
                    return InvalidCouponTicketFragment()
                }
            }
        }

        /**
         * Two pages, matching the 0 and 1 cases in getPageTitle and getFragment.
         */
        override fun getCount(): Int {
            return 2
        }
    }

    companion object {
        /**
         * Does nothing for a null context. The tab defaults to 0 and reaches handleCreate as the
         * "intent_tab" extra.
         */
        fun launch(context: Context?, tab: Int? = 0) {
            context?.let {
                val intent = Intent(context, TicketActivityNew::class.java)
                /** Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. */
                if (context !is Activity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("intent_tab", tab)
                context.startActivity(intent)
            }
        }

    }

}
