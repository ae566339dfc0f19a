/*
 * Binds one search-result card for a single user: avatar, name, intro, post and fan counts, a
 * verification badge, a follow button and a horizontal strip with two tabs, comics (tab 1) and
 * posts (tab 2). bindData reads the card response and the current keyword and hands them to bind.
 * bind fills the header views, copies both lists, shows a tab label only when its list exists, and
 * then picks the tab through updateTabSelection and selectTab. The chosen tab and the follow
 * status are written back into the response object, so a later bind of the same response shows
 * them again. Clicks on the card, on the strip items and follow events from the base class all
 * read the user that bind stored.
 */
package com.cyvetec.search.refactor.holder

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.SearchResultUserResponse
import com.cyvetec.comic.rest.model.API.search.SearchVipUserCardResponse
import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.comic.topic.view.widget.FavTopicButton
import com.cyvetec.comic.ui.listener.OnRecyclerViewItemClickListener
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.consume.feed.widght.postcard.PostCardPresent
import com.cyvetec.community.eventbus.FollowEvent
import com.cyvetec.community.eventbus.UnFollowEvent
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.adapter.SearchVipUserAdapter
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.ViewData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.RefreshFollowEvent
import com.cyvetec.track.horadric.aop.TrackAspect

import org.greenrobot.eventbus.EventBus

class SearchVipUserCardVH(
    adapterController: ISearchAdapterController,
    itemView: View
) : SearchBaseEventBusViewHolder(adapterController, itemView), View.OnClickListener {

    /**
     * Kept after bind because selectTab stores the chosen tab in it and handleFollowEvent copies
     * the new follow status into its vipUser.
     */
    private var response: SearchVipUserCardResponse? = null
    private var searchKey: String? = null
    /**
     * Built from response.vipUser in bind. Each click path checks it before use, and so does
     * handleFollowEvent.
     */
    private var user: CMUser? = null
    /**
     * Copies of the post and comic lists. Null means that section is absent, which hides its tab
     * label.
     */
    private var postList: List<ViewData<*>>? = null
    private var comicList: List<ViewData<*>>? = null
    private val layoutManager: LinearLayoutManager
    private var adapter: SearchVipUserAdapter? = null

    /**
     * Created only the first time a picture post in the strip is clicked. It is bound to the
     * clicked model just before it navigates.
     */
    val present: PostCardPresent by lazy {
        PostCardPresent()
    }

    init {
        // Horizontal, so the strip scrolls sideways inside the vertical result list.
        layoutManager = LinearLayoutManager(this.itemView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        itemView.findViewById<View>(R.id.search_vip_user_container).setOnClickListener(this)
        itemView.findViewById<View>(R.id.search_vip_user_favButton).setOnClickListener(this)
        itemView.findViewById<View>(R.id.search_vip_user_topic).setOnClickListener(this)
        itemView.findViewById<View>(R.id.search_vip_user_post_picture).setOnClickListener(this)

        // The callback gets the position inside the strip as integer. The data read below is the
        // outer list's item at this holder's position, and it is passed to the presenter for
        // navigation and tracking.
        adapter = SearchVipUserAdapter(context, object : OnRecyclerViewItemClickListener<Int> {
            override fun onItemClick(integer: Int?, vararg objects: Any?) {
                val data = controller.adapter.getItem(adapterPosition)
                val type = if (integer != null) adapter?.getItemViewType(integer!!) else null
                // A null position or a missing adapter gives a null type, and the click is
                // ignored. Types other than 1 and 2 fall through the when and do nothing.
                if (type == null) {
                    return
                }
                when (type) {
                    1 -> {
                        val viewData = adapter?.getItem(integer!!)
                        val searchComic = viewData?.data as SearchComic
                        // The position is passed 1-based: the third comic, index 2, is reported as
                        // 3. Type 1 items must carry a SearchComic, because the cast above fails
                        // for any other value.
                        controller.presenter.navToCommon(
                            data,
                            searchComic.title,
                            integer!! + 1,
                            searchComic.actionType
                        )
                    }
                    2 -> {
                        val userViewData = adapter?.getItem(integer!!)
                        val kUniversalModel = userViewData?.data
                        // A type 2 item is either a picture post, which opens its picture group at
                        // the clicked index, or anything else, which opens the bound user's
                        // personal page.
                        if (kUniversalModel is KUniversalModel) {
                            present.bindModel(kUniversalModel)
                            present.navigateToPicGroup(
                                context,
                                null,
                                "SearchPage",
                                integer!!
                            )
                            controller.presenter.trackSimpleClickInfo(data)
                        } else {
                            if (user == null) {
                                return
                            }
                            controller.presenter.navToPersonalActivity(data, user)
                        }
                    }
                }
            }
        })
        // The adapter, the layout manager and the edge decoration are attached once per holder and
        // reused across binds.
        itemView.findViewById<EnableGestureRecyclerView>(R.id.search_vip_user_recycler_view)
            .adapter = adapter
        itemView.findViewById<EnableGestureRecyclerView>(R.id.search_vip_user_recycler_view)
            .layoutManager = layoutManager
        SearchUtils.addEdgeDecoration(
            itemView.findViewById<EnableGestureRecyclerView>(R.id.search_vip_user_recycler_view)
        )
    }

    override fun bindData(data: ViewData<*>?) {
        // The keyword is read from the data provider at bind time, not stored with the item.
        bind(data?.data as SearchVipUserCardResponse?, controller.delegate.dataProvider.keyword)
    }

    fun bind(response: SearchVipUserCardResponse?, searchKey: String) {
        // Both fields are assigned before the null check, so a null response still replaces the
        // previous one. The views and user from the previous bind stay as they were.
        this.response = response
        this.searchKey = searchKey
        if (response == null) return
        user = SearchResultUserResponse.transToCMUser(response.vipUser)
        // If the conversion fails, the old views stay on screen, but user is now null and the
        // click paths do nothing.
        if (user == null) return

        KKImageRequestBuilder.createForType(false)
            .setWidth(UIUtil.dpToPx(71f))
            .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "avatar"))
            .setUriFromString(user!!.avatar_url)
            .display(itemView.findViewById<KKSimpleDraweeView>(R.id.search_vip_user_avatar))
        itemView.findViewById<TextView>(R.id.search_vip_user_name).text = user!!.nickname
        itemView.findViewById<TextView>(R.id.search_vip_user_intro).text = getIntro()
        itemView.findViewById<TextView>(R.id.search_vip_user_post_fans).text =
            UIUtil.getFormattedString(
                R.string.search_vip_user_post_fans,
                user!!.postCount,
                UIUtil.formatNumberWithUnit(user!!.followers.toLong())
            )

        updateFavButton(user!!.followStatus)

        // A resource id of 0 means no badge. The image is cleared so that a recycled view does not
        // keep the badge of an earlier user.
        val iCVResId = user!!.searchICVDrawableResId
        if (iCVResId != 0) {
            itemView.findViewById<ImageView>(R.id.search_vip_user_v)
                .setImageDrawable(UIUtil.getDrawableById(iCVResId))
        } else {
            itemView.findViewById<ImageView>(R.id.search_vip_user_v).setImageDrawable(null)
        }

        // The strip is emptied first, so it stays empty when both lists are null and selectTab has
        // nothing to append.
        adapter?.clearItems()
        comicList = response.topicResponse?.commonComicList?.toMutableList()
        postList = response.postResponse?.commonPostList?.toMutableList()

        // Visibility depends on null, not on emptiness. An empty but non-null list still shows its
        // tab label.
        itemView.findViewById<TextView>(R.id.search_vip_user_topic).visibility =
            if (comicList != null) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.search_vip_user_post_picture).visibility =
            if (postList != null) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.search_vip_user_divider).visibility =
            if (comicList != null && postList != null) View.VISIBLE else View.GONE

        // This must run after both lists are assigned, because the fallback tab is chosen by
        // checking which list is null.
        updateTabSelection()

        // The strip scrolls back to its first item, so a recycled card does not open at an earlier
        // scroll offset.
        itemView.findViewById<EnableGestureRecyclerView>(R.id.search_vip_user_recycler_view)
            .adapter = adapter
        itemView.findViewById<EnableGestureRecyclerView>(R.id.search_vip_user_recycler_view)
            .smoothScrollToPosition(0)
    }

    // Tab 1 shows comics, tab 2 shows posts; falls back to the other tab when the stored one has no list
    private fun updateTabSelection() {
        val tabRequest: Int
        val tabDataList: List<ViewData<*>>?
        if (response!!.selectedTab == 2) {
            if (postList != null) {
                tabRequest = 2
                tabDataList = postList
            } else {
                tabRequest = 1
                tabDataList = comicList
            }
        } else {
            if (comicList != null) {
                tabRequest = 1
                tabDataList = comicList
            } else {
                tabRequest = 2
                tabDataList = postList
            }
        }
        // When both lists are null, tab 1 is styled as selected with a null list, so the strip
        // stays empty.
        selectTab(tabRequest, tabDataList)
    }

    override fun onClick(view: View?) {
        if (TeenageAspect.isClickAllowed(view)) return
        TrackAspect.onViewClickBefore(view)
        when (view?.id) {
            R.id.search_vip_user_container -> {
                // Each early return calls onViewClickAfter itself, so every onViewClickBefore is
                // paired with an after call.
                if (user == null) {
                    TrackAspect.onViewClickAfter(view)
                    return
                }
                controller.presenter.navToPersonalActivity(getViewData(), user)
            }
            R.id.search_vip_user_favButton -> {
                if (response == null) {
                    TrackAspect.onViewClickAfter(view)
                    return
                }
                if (user == null) {
                    TrackAspect.onViewClickAfter(view)
                    return
                }
                // Nothing happens for the viewer's own profile. Otherwise the profile opens
                // through ISearchService found by ARouter. If no service is found, no navigation
                // happens but the click is still tracked.
                if (user!!.isMyself) {
                    TrackAspect.onViewClickAfter(view)
                    return
                }
                ARouter.getInstance().navigation(ISearchService::class.java)
                    ?.openUserProfile(user!!, context)
                controller.presenter.trackSimpleClickInfo(getViewData())
            }
            // Tab clicks are tracked first and then reload the strip with that tab's list.
            R.id.search_vip_user_topic -> {
                controller.presenter.trackSimpleClickInfo(getViewData())
                selectTab(1, comicList)
            }
            R.id.search_vip_user_post_picture -> {
                controller.presenter.trackSimpleClickInfo(getViewData())
                selectTab(2, postList)
            }
        }
        TrackAspect.onViewClickAfter(view)
    }

    private fun selectTab(tabRequest: Int, list: List<ViewData<*>>?) {
        if (response == null) return
        // The choice is stored on the response so that updateTabSelection restores it when the
        // same response is bound again.
        response!!.selectedTab = tabRequest
        // Tab requests other than 1 and 2 change no styling.
        when (tabRequest) {
            1 -> {
                itemView.findViewById<TextView>(R.id.search_vip_user_topic)
                    .setTextColor(UIUtil.getColorById(R.color.black))
                itemView.findViewById<TextView>(R.id.search_vip_user_post_picture)
                    .setTextColor(UIUtil.getColorById(R.color.color_999999))
                itemView.findViewById<TextView>(R.id.search_vip_user_topic).typeface =
                    Typeface.DEFAULT_BOLD
                itemView.findViewById<TextView>(R.id.search_vip_user_post_picture).typeface =
                    Typeface.DEFAULT
            }
            2 -> {
                itemView.findViewById<TextView>(R.id.search_vip_user_topic)
                    .setTextColor(UIUtil.getColorById(R.color.color_999999))
                itemView.findViewById<TextView>(R.id.search_vip_user_post_picture)
                    .setTextColor(UIUtil.getColorById(R.color.black))
                itemView.findViewById<TextView>(R.id.search_vip_user_topic).typeface =
                    Typeface.DEFAULT
                itemView.findViewById<TextView>(R.id.search_vip_user_post_picture).typeface =
                    Typeface.DEFAULT_BOLD
            }
        }
        // A null list leaves the strip's current items in place. For example, a tab click whose
        // list is null keeps showing the other tab's items.
        if (list != null) {
            adapter?.clearItems()
            adapter?.appendItems(list)
        }
    }

    override fun handleFollowEvent(event: FollowEvent?) {
        // Returns early when no user is bound yet. It also returns unless FollowEvent.updateUserFollow
        // accepts this event for this user, so the rest only runs for a matching change.
        val user = this.user ?: return
        if (!FollowEvent.updateUserFollow(event, user, true)) return
        updateFavButton(user.followStatus)
        // This mirrors the new status into the response so that a rebind from the same response
        // shows it.
        response!!.vipUser?.follow_status = user.followStatus
        EventBus.getDefault().post(RefreshFollowEvent(getAdapterPosition(), user.followStatus))
        // Statuses 1 and 4 are the two that updateFavButton shows as not followed, so only they
        // also post an UnFollowEvent for this position.
        if (user.followStatus == 1 || user.followStatus == 4) {
            EventBus.getDefault().post(UnFollowEvent(getAdapterPosition()))
        }
    }

    private fun updateFavButton(followStatus: Int) {
        val user = this.user ?: return
        val favButton: FavTopicButton =
            itemView.findViewById<FavTopicButton>(R.id.search_vip_user_favButton)
        // The button is hidden when the card shows the viewer themself.
        favButton.visibility = if (user.isMyself) View.GONE else View.VISIBLE
        // 2 and 3 mark the button selected, and 3 also sets a separate selected label. 1 and 4
        // unselect it. Any other value leaves the button state from before.
        when (followStatus) {
            2 -> favButton.setSelected(true)
            3 -> {
                favButton.setSelected(true)
                itemView.findViewById<FavTopicButton>(R.id.search_vip_user_favButton)
                    .setSelectedTextColor(R.string.user_follow_each)
            }
            1, 4 -> favButton.setSelected(false)
        }
    }

    // A non-empty uintro takes precedence over intro
    private fun getIntro(): String {
        // Returns an empty string when there is no response, no vipUser, or when both intro fields
        // are empty. It reads user with !!, which holds because bind calls it only after user is
        // non-null.
        var uintro: String = ""
        if (response == null) return uintro

        if (response!!.vipUser != null) {
            if (!TextUtils.isEmpty(user!!.intro)) {
                uintro = user!!.intro
            }
            if (!TextUtils.isEmpty(user!!.uintro)) {
                uintro = user!!.uintro
            }
        }
        return uintro
    }

    companion object {
        /**
         * Inflates the card layout under parent and wraps it in a new holder tied to the given
         * controller.
         */
        fun create(adapterController: ISearchAdapterController, parent: ViewGroup): SearchVipUserCardVH {
            return SearchVipUserCardVH(
                adapterController,
                ViewHolderUtils.inflate(parent, R.layout.listitem_search_vip_user_card)
            )
        }
    }
}
