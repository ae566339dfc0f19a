/*
 * Renders one user row in the search results. bindData converts the result into a CMUser through
 * the present, then fills in the intro, recommendation text, name badge, post and fan counts,
 * avatar and follow icon, and sends tracking reports. Clicks on the row and on the follow icon go
 * to the present along with the stored result or converted user, so both fields must reflect the
 * last bound item.
 */
package com.cyvetec.search.result.user

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.search.result.SearchResultUser
import com.cyvetec.search.utils.SearchTrackUtil
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.listitem_search_result_user_v2.view.*

class SearchResultUserListVH(parent: ViewGroup, layoutId: Int) : BaseArchViewHolder<SearchResultUser>(parent, layoutId),
    ISearchResultUserListVH, LayoutContainer {

    companion object {
        fun create(parent: ViewGroup): SearchResultUserListVH {
            return SearchResultUserListVH(parent, R.layout.listitem_search_result_user_v2)
        }
    }

    // Must be assigned before bindData or any click; otherwise access throws
    // UninitializedPropertyAccessException.
    lateinit var present: ISearchResultUserListVHPresent

    private var user: SearchResultUser? =  null
    private var cmUser: CMUser? = null

    // Lets the synthetic view accessors resolve against this row's itemView.
    override val containerView: View? get() = itemView

    init {
        itemView.setOnClickListener {
            // The action click is sent first, then the position click. adapterPosition may be
            // RecyclerView.NO_POSITION if the row is no longer bound.
            present.onActionClick(user?.actionType)
            present.onItemPositionClick(adapterPosition)
        }
        itemView.mImageFollow.setOnClickListener {
            present.onFollowClick(cmUser)
        }
    }

    override fun bindData(data: SearchResultUser?) {
        user = data
        cmUser = present.convertToCMUser(user)
        // When conversion yields null, nothing is rewritten, so a recycled row keeps the previous
        // item's views.
        if (cmUser != null) {
            if (TextUtils.isEmpty(cmUser?.intro)) {
                itemView.mTvUserInfo.text = UIUtil.getStringById(R.string.nothing_intro)
            } else {
                itemView.mTvUserInfo.text = cmUser?.intro
            }

            // mTvProductionAbout is shown, and mTvRecTitle filled, only when recommendText is
            // non-empty.
            if (!TextUtils.isEmpty(user?.recommendText)) {
                itemView.mTvProductionAbout.visibility = View.VISIBLE
                itemView.mTvRecTitle.text = user?.recommendText
            } else {
                itemView.mTvProductionAbout.visibility = View.GONE
            }

            // The name badge uses the result's nameplate, with id 0 when the result or its id is
            // null.
            UserMemberIconShowEntry.create().bindUser(cmUser)
                .setSubtitle("SearchPage")
                .setVisible(false)
                .setVipIcon(cmUser?.vipIcon)
                .setNameplateId(user?.nameplateId ?: 0)
                .setNameplateImage(user?.nameplateImage)
                .setShowVipCard(true)
                .setLevel(2)
                .setClickable(false)
                .applyToView(itemView.mTvUserName)
            itemView.mTvPostAndFans.text = UIUtil.getFormattedString(R.string.search_result_post_fans, UIUtil.formatNumberWithSpace(cmUser?.postCount!!.toLong()), UIUtil.formatNumberWithSpace(cmUser?.followerCount!!))
            itemView.userView.bindUser(cmUser)
            itemView.userView.updateVisibility(true)
            itemView.userView.loadHeadCharmUrl(cmUser?.headCharm?.url)
            // The follow icon and tracking are updated only for a non-null converted user.
            updateFollowState(cmUser)
            trackExposure(user)
        }
    }

    /**
     * 上报曝光
     */
    private fun trackExposure(user: SearchResultUser?) {
        with(itemView) {
            ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(this, "HL_ModuleType", ResourcesUtils.getString(R.string.search_user_tab))
            //item事件
            var recInfo = user?.actionType?.targetId?.toString() ?: "无"
            SearchTrackUtil.reportContentClick(this, user, recInfo, "用户", adapterPosition)
            ARouter.getInstance().navigation(ISearchService::class.java).unbindSearchView(this)
            //收藏按钮事件
            SearchTrackUtil.reportElement(mImageFollow, ResourcesUtils.getString(R.string.fav), ResourcesUtils.getString(R.string.fav_button), adapterPosition)
        }
    }

    // A followStatus of 1 shows the follow drawable; any other value, for example 0, hides the
    // icon.
    override fun updateFollowState(user: CMUser?) {
        if (user!!.followStatus == 1) {
            itemView.mImageFollow.visibility = View.VISIBLE
            itemView.mImageFollow.setImageResource(R.drawable.ic_search_result_follow)
        } else {
            itemView.mImageFollow.visibility = View.GONE
        }
    }

    override fun init() {
        super.init()

        SearchResultUserListVH_arch_binding(this)
    }
}
