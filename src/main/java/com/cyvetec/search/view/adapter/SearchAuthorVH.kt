/*
 * Holder for one author row in search results, wired to SearchAuthorVHPresent through the
 * generated binding classes. initPresents creates the presenter. After data binding, the presenter
 * calls bindUser, which fills the name and avatar views and reports exposure and content-click
 * tracking. Clicks on the row are forwarded to the presenter, which handles navigation.
 */
package com.cyvetec.search.view.adapter

import android.graphics.Typeface
import android.view.ViewGroup
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.result.SearchResultUser
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 搜索结果 作者item
 */
class SearchAuthorVH(parent: ViewGroup, layoutResId: Int) : BaseArchViewHolder<SearchResultUser>(parent, layoutResId), ISearchAuthorVH {
    /**
     * Assigned in initPresents. Because the property is lateinit, a click handled before that
     * assignment would throw.
     */
    lateinit var present: ISearchAuthorVHPresent

    @BindView(R2.id.mUserView)
    lateinit var mUserView: UserView

    @BindView(R2.id.mTvAuthorName)
    lateinit var mTvAuthorName: KKTextView

    init {
        // When TeenageAspect.isClickAllowed returns true the click is dropped. Otherwise the
        // presenter's handler runs between the track aspect's before and after hooks.
        itemView.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            present.onItemClick()
            TrackAspect.onViewClickAfter(view)
        }
        // Position 0 gets no start margin and every other position gets 4dp; the margin is applied
        // only when the layout params are margin params.
        val margin = if (adapterPosition == 0) 0 else ResourcesUtils.dp2px(4f)
        (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = margin
    }

    override fun bindUser(user: SearchResultUser) {
        mTvAuthorName.text = user.nickname
        mTvAuthorName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        // The avatar view takes a CMUser, so the search user is converted first.
        val cmUser = user.toCMUser()
        mUserView.bindUser(cmUser, false)
        mUserView.updateVisibility(true)
        mUserView.loadHeadCharmUrl(cmUser.headCharm?.url)

        // The exposure uses the action's target id as ContentID, or an empty string when there is
        // no action or no target.
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(itemView, "ContentID", user.actionType?.targetId?.toString() ?: "")
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(itemView, "ClkItemType", "用户")
        SearchTrackUtil.reportContentClick(itemView, user.nickname.orEmpty(), ResourcesUtils.getString(R.string.author_small_icon))
    }

    private fun SearchResultUser.toCMUser(): CMUser {
        val cmUser = CMUser()
        cmUser.avatar_url = this.avatarUrl
        cmUser.followerCount = this.fansCount
        cmUser.id = this.id.toLong()
        cmUser.nickname = this.nickname
        cmUser.postCount = this.postCount
        // A missing follow status defaults to 1.
        cmUser.followStatus = this.followStatus ?: 1
        cmUser.uintro = this.uIntro
        cmUser.intro = this.intro
        cmUser.userRole = this.userRole
        cmUser.userRoleMask = this.userRoleMark
        cmUser.headCharm = this.headCharm
        cmUser.vipIcon = this.vipIcon
        cmUser.setVip(this.vipType)
        return cmUser
    }

    /**
     * Runs the generated binding, which creates and attaches this holder's presenter.
     */
    override fun initPresents() {
        super.initPresents()
        SearchAuthorVH_arch_binding(this)
    }

    companion object {
        fun create(parent: ViewGroup): SearchAuthorVH {
            return SearchAuthorVH(parent, R.layout.listitem_search_result_author)
        }
    }
}
