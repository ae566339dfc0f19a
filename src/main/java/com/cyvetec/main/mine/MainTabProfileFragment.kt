package com.cyvetec.main.mine

import android.os.Bundle
import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.entrances.OperateEntranceManager
import com.cyvetec.comic.business.profile.MainProfileManager
import com.cyvetec.comic.business.profile.MainProfileWrapper
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.comic.lib.message.LaunchMessageConfig
import com.cyvetec.comic.lib.message.MessageManager
import com.cyvetec.comic.library.history.util.HistoryConstants
import com.cyvetec.comic.ui.view.ProfileHeaderView
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.arch.base.BaseArchFragment
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.pay.kkb.wallet.WalletActivity
import com.cyvetec.user.MoreTabActivity
import com.dordero.asia.fareast.R
import com.cyvetec.comic.business.MainProfileManager as UserProfileManager
import com.cyvetec.comic.business.MainProfileWrapper as ProfileHeaderWrapper

/**
 * The profile ("mine") tab: the user header, the entries, the task center and the message dot.
 */
@KKTrackPage(level = Level.LEVEL1, page = "MyHomePage", note = "首页-我的")
open class MainTabProfileFragment : BaseArchFragment() {

    private var messageDot: View? = null
    /**
     * ProfileHeaderWrapper and UserProfileManager are import aliases for the comic.business
     * classes, not the same-named ones in comic.business.profile.
     */
    private var headerWrapper: ProfileHeaderWrapper? = null
    private var profileWrapper: MainProfileWrapper? = null

    // A sign-in or sign-out while the tab is open redraws the header with the new account's profile.
    private val accountListener = object : KKAccountChangeListener {
        override fun onChange(action: KKAccountAction) = loadProfile()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_main_tab_profile

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window draws under the translucent status bar; the holder takes its height.
        UIUtil.adjustHeightForStatusBar(activity, view.findViewById(R.id.main_status_bar_holder))
        messageDot = view.findViewById(R.id.profile_message_dot)
        headerWrapper = ProfileHeaderWrapper(view.findViewById<ProfileHeaderView>(R.id.profile_header))
        profileWrapper = MainProfileWrapper(view)
        // Added here and removed in onDestroyView, so each view lifetime registers once.
        AccountManager.addAccountListener(accountListener)
        // Drawn once with the view; onResume redraws it each time the page returns.
        refreshMessageDot()
        // The operate entrance opens the settings; the fixed entries open the pages of the tab.
        OperateEntranceManager.getInstance().showEntrance(activity, view.findViewById(R.id.img_operate_entrance),
            view.findViewById(R.id.home_red_dot), this is MainTabProfileMiddleFragment, TRACK_PAGE)
        view.findViewById<View>(R.id.profile_wallet).setOnClickListener { WalletActivity.openWallet(it.context, TRACK_PAGE) }
        view.findViewById<View>(R.id.profile_member_center).setOnClickListener {
            LaunchVipRecharge.createEmpty().withMemberName(TRACK_PAGE).onLaunch(it.context)
        }
        view.findViewById<View>(R.id.profile_messages).setOnClickListener { MessageManager.openMyHomePage(it.context, LaunchMessageConfig()) }
        view.findViewById<View>(R.id.profile_history).setOnClickListener {
            MoreTabActivity.launch(it.context, 1003, HistoryConstants.TYPE_HISTORY)
        }
        view.findViewById<View>(R.id.profile_dress_up).setOnClickListener {
            // With no IKKNavService registered the lookup gives null, and the tap does nothing.
            ARouter.getInstance().navigation(IKKNavService::class.java)?.navToSkin(it.context, 0)
        }
    }

    override fun onDestroyView() {
        // Removed before super, so an account change cannot reload into a view being torn down.
        AccountManager.removeAccountListener(accountListener)
        super.onDestroyView()
    }

    /**
     * Each time the tab shows: the header from the cached and then the fetched profile, the entries and the tasks.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        // Reloaded on every show, so a change made on another page appears on return.
        loadProfile()
    }

    /**
     * Also run by the account listener, so a sign-in or sign-out reloads the entries and tasks as
     * well as the header.
     */
    private fun loadProfile() {
        UserProfileManager.getInstance().loadProfileFromAccount(activity, headerWrapper)
        UserProfileManager.getInstance().fetchProfile(activity, headerWrapper)
        getPresent().loadProfileConfig(context, profileWrapper, null)
        getPresent().loadTaskCenter(context, profileWrapper)
    }

    override fun onResume() {
        super.onResume()
        refreshMessageDot()
    }

    /**
     * Shows the message dot while the profile has unread items.
     */
    fun refreshMessageDot() {
        // Before onViewCreated messageDot is null, and nothing changes.
        messageDot?.visibility = if (getPresent().hasRedPoint()) View.VISIBLE else View.GONE
    }

    /**
     * This is the comic.business.profile manager, not the aliased UserProfileManager the header
     * uses.
     */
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
