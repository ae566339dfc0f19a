/*
 * Presents one search-result user row: when data is bound it hands the SearchResultUser to the
 * attached list view, and it turns that item into a CMUser that it caches in currentUser. That
 * cached user is shared by the nav action extras, the FollowEvent handler and the follow-state
 * refresh, so those paths see a real id, role or status only after convertToCMUser has run.
 * EventBus delivers FollowEvent on the main thread, and a matching event copies the new follow
 * status onto both the bound item and the view. The list view is attached during init through the
 * generated binding class.
 */
package com.cyvetec.search.result.user

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.eventbus.FollowEvent
import com.cyvetec.library.account.api.model.UserExtraInfo
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.SearchResultUser
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchResultUserListVHPresent : BaseArchHolderPresent<SearchResultUser, SearchResultUserAdapter, SearchResultUserProvider>(),
    ISearchResultUserListVHPresent {

    /**
     * Set by the binding during init; it stays null when the holder is not a
     * SearchResultUserListVH, and then binds and follow updates skip the view.
     */
    private var listView: ISearchResultUserListVH? = null
    private var currentUser: CMUser? = null

    fun setListView(listView: ISearchResultUserListVH?) {
        this.listView = listView
    }

    override fun onDataBound() {
        super.onDataBound()
        data?.let {
            listView?.bindData(it)
        }
    }

    override fun onActionClick(navActionModel: ParcelableNavActionModel?) {
        navActionModel?.run {
            NavActionHandler.Builder(context, navActionModel)
                .putExtra("nav_action_triggerPage", "SearchResult")
                .putExtra("nav_action_userExtraInfo", UserExtraInfo().apply {
                    // Id and role fall back to 0 when no user has been converted yet.
                    userId = currentUser?.id ?: 0
                    userRole = currentUser?.userRole ?: 0
                })
                .execute()
        }
    }

    override fun onItemPositionClick(position: Int) {
        // Reports the clicked position with the provider's keyword; a null nickname is sent as a
        // fixed placeholder string.
        data?.let {
            SearchTracker.trackResultClick(dataProvider?.keyword, "SearchResult", "用户tab列表", position,
                it.id.toString(), it.nickname ?: "无")
        }
    }

    override fun onFollowClick(user: CMUser?) {
        ARouter.getInstance().navigation(ISearchService::class.java).closeUserProfile(user, context)
    }

    /**
     * Copies the search item's fields onto a new CMUser and stores it in currentUser as a side
     * effect. A null followStatus becomes 1. Null input returns null and leaves currentUser
     * unchanged.
     */
    override fun convertToCMUser(searchUser: SearchResultUser?) = searchUser?.run {
        CMUser().apply {
            avatar_url = avatarUrl
            followerCount = fansCount
            id = this@run.id.toLong()
            nickname = this@run.nickname
            setVip(vipType)
            postCount = this@run.postCount
            followStatus = this@run.followStatus ?: 1
            uintro = this@run.uIntro
            intro = this@run.intro
            userRole = this@run.userRole
            userRoleMask = this@run.userRoleMark
            headCharm = this@run.headCharm
            vipIcon = this@run.vipIcon
        }.also { currentUser = it }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: FollowEvent) {
        // When updateUserFollow returns true, the follow status now on currentUser is copied to
        // the bound item, so a later rebind shows the same state as the refreshed view.
        if (FollowEvent.updateUserFollow(event, currentUser, true)) {
            data?.followStatus = currentUser?.followStatus
            listView?.updateFollowState(currentUser)
            run {
                // follow states 2 and 3 both mean the follow went through
                if ((currentUser?.followStatus == 2)
                    || (currentUser?.followStatus == 3)) {
                    UIUtil.showToast(UIUtil.getStringById(R.string.subscribe_success))
                }
            }
        }
    }

    override fun init() {
        super.init()
        // Constructing the binding reads holder, so setHolder must have been called before init,
        // as the VH binding does.
        SearchResultUserListVHPresent_arch_binding(this)
    }
}
