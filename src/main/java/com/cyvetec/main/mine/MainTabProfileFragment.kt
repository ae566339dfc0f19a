package com.cyvetec.main.mine

import android.os.Bundle
import android.view.View
import com.cyvetec.comic.business.profile.MainProfileManager
import com.cyvetec.library.arch.base.BaseArchFragment
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level
import com.dordero.asia.fareast.R

/**
 * The profile ("mine") tab: the user header, the task center and the message dot.
 */
@KKTrackPage(level = Level.LEVEL1, page = "MyHomePage", note = "首页-我的")
open class MainTabProfileFragment : BaseArchFragment() {

    private var messageDot: View? = null

    override fun getLayoutRes(): Int = R.layout.fragment_main_tab_profile

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageDot = view.findViewById(R.id.profile_message_dot)
        refreshMessageDot()
    }

    override fun onResume() {
        super.onResume()
        refreshMessageDot()
    }

    /**
     * Shows the message dot while the profile has unread items.
     */
    fun refreshMessageDot() {
        messageDot?.visibility = if (getPresent().hasRedPoint()) View.VISIBLE else View.GONE
    }

    fun getPresent(): MainProfileManager = MainProfileManager.getInstance()

    /**
     * Page name this tab is tracked under.
     */
    fun getFindTrack(): String = TRACK_PAGE

    companion object {
        private const val TRACK_PAGE = "MyHomePage"

        @JvmStatic
        fun createInstance(): MainTabProfileFragment = MainTabProfileFragment()
    }
}
