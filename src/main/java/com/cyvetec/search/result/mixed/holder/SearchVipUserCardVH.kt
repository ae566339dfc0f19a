/*
 * Shows one VIP user as a search result card: avatar, name, intro, post and fan counts, a follow
 * button, and a horizontal list that switches between two tabs, comics and picture posts.
 * bindVipUserCard fills the header from the response, copies the two lists, and calls selectTab,
 * which picks a tab and hands it to showTab to restyle the labels, refill the adapter and report
 * exposure. Clicks on the card, tabs and list items go to the injected presenter. While itemView
 * is attached to a window the holder is registered on EventBus, so FollowEvent refreshes the
 * follow button and posts position-tagged refresh events.
 */
package com.cyvetec.search.result.mixed.holder

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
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
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.adapter.SearchVipUserAdapter
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.ViewData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.RefreshFollowEvent
import com.cyvetec.track.horadric.aop.TrackAspect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds one card at a time, so response, user, topicList and postList always describe the card
 * most recently passed to bindVipUserCard.
 */
class SearchVipUserCardVH(parent: ViewGroup, layoutId: Int) : BaseSearchHolder<SearchVipUserCardResponse>(parent, layoutId),
    View.OnClickListener, ISearchVipUserCardVH {
    /**
     * Declared lateinit, so any click or item click that reaches it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @SearchMainModuleIoc
    lateinit var present: ISearchVipUserCardVHPresent

    /**
     * Kept so selectTab can read selectedTab; showTab writes the chosen tab back into it, so the
     * choice stays on the response object.
     */
    private var response: SearchVipUserCardResponse? = null

    /**
     * Converted from response.vipUser in bindVipUserCard; getIntroText, updateFavButton and
     * followEvent all read it.
     */
    private var user: CMUser? = null

    /**
     * A null list means that section is absent, and its tab label is hidden. A non-null but empty
     * list still shows its label.
     */
    private var postList: List<ViewData<*>>? = null
    private var topicList: List<ViewData<*>>? = null

    /**
     * Set to horizontal in init, before the RecyclerView receives it.
     */
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(itemView.context)
    /**
     * Created only on the first click on a picture post item.
     */
    private val postCardPresent: PostCardPresent by lazy { PostCardPresent() }

    private var adapter: SearchVipUserAdapter? = null

    /**
     * Registers the attach listener first, so EventBus registration follows the view's window
     * attachment from the start.
     */
    init {
        addAttachListener()
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        itemView.findViewById<RelativeLayout>(R.id.search_vip_user_container).setOnClickListener(this)
        itemView.findViewById<FavTopicButton>(R.id.search_vip_user_favButton).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.search_vip_user_topic).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.search_vip_user_post_picture).setOnClickListener(this)
        adapter = SearchVipUserAdapter(itemView.context, object : OnRecyclerViewItemClickListener<Int> {
            override fun onItemClick(integer: Int?, vararg os: Any?) {
                // The clicked position maps to item type 1 for comics and 2 for posts. Any other
                // type, or a null position, does nothing.
                val itemType = integer?.let { adapter?.getItemViewType(it) }
                if (itemType != null && itemType == 1) {
                    val comic = adapter?.getItem(integer!!)?.data as SearchComic
                    // The position is passed one-based: the item at index 0 is reported as 1.
                    present.onVipUserComicClick(comic, integer + 1)
                } else if (itemType != null && itemType == 2) {
                    val postCard = adapter?.getItem(integer!!)?.data
                    // Type 2 items that hold a KUniversalModel open the picture group at the
                    // clicked index. Any other data in that slot opens the user's page instead.
                    if (postCard is KUniversalModel) {
                        postCardPresent.bindModel(adapter?.getItem(integer!!)?.data as KUniversalModel)
                        postCardPresent.navigateToPicGroup(itemView.context, null, "SearchPage", integer!!)
                        present.loadVipUserCard()
                    } else {
                        user?.let { present.onVipUserClick(it) }
                    }
                }
            }

        })
        // Initial wiring of the list. bindVipUserCard assigns the same adapter again before
        // scrolling back to the start.
        itemView.findViewById<EnableGestureRecyclerView>(R.id.search_vip_user_recycler_view).adapter = adapter
        itemView.findViewById<EnableGestureRecyclerView>(R.id.search_vip_user_recycler_view).layoutManager = layoutManager
        SearchUtils.addEdgeDecoration(itemView.findViewById<EnableGestureRecyclerView>(R.id.search_vip_user_recycler_view))
    }

    /**
     * Registering on attach and unregistering on detach keeps the two calls paired, so an
     * off-screen or recycled holder receives no follow events and is not kept referenced by
     * EventBus.
     */
    private fun addAttachListener() {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                EventBus.getDefault().register(this@SearchVipUserCardVH)
            }

            override fun onViewDetachedFromWindow(view: View) {
                EventBus.getDefault().unregister(this@SearchVipUserCardVH)
            }
        })
    }

    /**
     * Returns early, before any view changes, when response is null or the converted user is null.
     * Otherwise it fills the header, shows or hides the tab labels, then lets selectTab fill the
     * list.
     */
    override fun bindVipUserCard(response: SearchVipUserCardResponse?) {
        this.response = response
        this.user = SearchResultUserResponse.transToCMUser((response ?: return).vipUser)
        val cmUser = user ?: return
        // The avatar request is sized to 71dp.
        KKImageRequestBuilder.create(false).setPlaceholderScaleType(KKScaleType.CENTER_CROP)
            .setWidth(UIUtil.dpToPx(71F))
            .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "avatar"))
            .setUriFromString(cmUser.avatar_url)
            .display(itemView.findViewById<KKSimpleDraweeView>(R.id.search_vip_user_avatar))
        itemView.findViewById<TextView>(R.id.search_vip_user_name).text = cmUser.nickname
        itemView.findViewById<TextView>(R.id.search_vip_user_intro).text = getIntroText()

        // Takes the post count as is and passes the follower count through formatNumberWithUnit
        // before inserting both into the string resource.
        itemView.findViewById<TextView>(R.id.search_vip_user_post_fans).text =
            UIUtil.getFormattedString(R.string.search_vip_user_post_fans, cmUser.postCount, UIUtil.formatNumberWithUnit(cmUser.followers.toLong()))
        updateFavButton(cmUser.followStatus)
        val searchICVResId = cmUser.searchICVDrawableResId
        // Zero means no badge resource. Clearing the drawable keeps a recycled holder from showing
        // the previous user's badge.
        if (searchICVResId != 0) {
            itemView.findViewById<ImageView>(R.id.search_vip_user_v).setImageDrawable(UIUtil.getDrawableById(searchICVResId))
        } else {
            itemView.findViewById<ImageView>(R.id.search_vip_user_v).setImageDrawable(null)
        }
        // Emptied here, so if both lists are null the list stays empty after selectTab.
        adapter?.clearItems()
        topicList = this.response?.topicResponse?.commonComicList?.toMutableList()
        postList = this.response?.postResponse?.commonPostList?.toMutableList()
        if (topicList != null) {
            itemView.findViewById<TextView>(R.id.search_vip_user_topic).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.search_vip_user_topic).visibility = View.GONE
        }
        if (postList != null) {
            itemView.findViewById<TextView>(R.id.search_vip_user_post_picture).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.search_vip_user_post_picture).visibility = View.GONE
        }
        // The divider sits between the two tab labels, so it appears only when both lists exist.
        if (topicList != null && postList != null) {
            itemView.findViewById<View>(R.id.search_vip_user_divider).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.search_vip_user_divider).visibility = View.GONE
        }
        selectTab()
        itemView.findViewById<EnableGestureRecyclerView>(R.id.search_vip_user_recycler_view).adapter = adapter
        itemView.findViewById<EnableGestureRecyclerView>(R.id.search_vip_user_recycler_view).smoothScrollToPosition(0)
    }

    /**
     * Only reached from bindVipUserCard after user has been checked non-null, which the !! relies
     * on. uintro wins over intro: with intro "a" and uintro "b" the result is "b". When both are
     * empty the result is "".
     */
    private fun getIntroText(): String {
        var intro = ""
        response?.run {
            if (null != vipUser && !TextUtils.isEmpty(user!!.intro)) {
                intro = user!!.intro
            }
            if (null != vipUser && !TextUtils.isEmpty(user!!.uintro)) {
                intro = user!!.uintro
            }
        }
        return intro
    }

    /**
     * The button is hidden when isUserValid accepts this user's id and shown otherwise.
     */
    private fun updateFavButton(status: Int) {
        user?.let {
            if (ARouter.getInstance().navigation(IKKAccountOperation::class.java).isUserValid(it.id)) {
                itemView.findViewById<FavTopicButton>(R.id.search_vip_user_favButton).visibility = View.GONE
            } else {
                itemView.findViewById<FavTopicButton>(R.id.search_vip_user_favButton).visibility = View.VISIBLE
            }
            // The local status shadows the parameter and becomes the tracking label. Status 1 and
            // 4 give an unselected "subscribe". Status 2 gives a selected "subscribed". Status 3
            // also gives "subscribed" and sets the selected text colour. Any other value leaves
            // the selection untouched and reports "无".
            val status = when (status) {
                1, 4 -> {
                    itemView.findViewById<FavTopicButton>(R.id.search_vip_user_favButton).setSelected(false)
                    ResourcesUtils.getString(R.string.subscribe)
                }
                2 -> {
                    itemView.findViewById<FavTopicButton>(R.id.search_vip_user_favButton).setSelected(true)
                    ResourcesUtils.getString(R.string.subscribed)
                }
                3 -> {
                    itemView.findViewById<FavTopicButton>(R.id.search_vip_user_favButton).setSelected(true)
                    // apply returns the string unchanged. It only adds the text colour change as a
                    // side effect.
                    ResourcesUtils.getString(R.string.subscribed).apply { itemView.findViewById<FavTopicButton>(R.id.search_vip_user_favButton).setSelectedTextColor(R.string.user_follow_each) }
                }
                else -> {
                    "无"
                }
            }
            SearchTrackUtil.reportElement(itemView.findViewById<FavTopicButton>(R.id.search_vip_user_favButton), status, ResourcesUtils.getString(R.string.fav_button))
        }
    }

    /**
     * Called only from bindVipUserCard after response is known non-null. Example: selectedTab 2
     * with postList null falls back to tab 1 with topicList. Any value other than 2 means the
     * topic tab, or tab 2 with postList when topicList is null. If both lists are null, the list
     * passed on is null.
     */
    private fun selectTab() {
        // 1选中话题2选中发帖
        var selectTab = response!!.selectedTab
        var list: List<ViewData<*>>?
        if (selectTab == 2) {
            list = postList
            if (list == null) {
                selectTab = 1
                list = topicList
            }
        } else {
            list = topicList
            if (list == null) {
                selectTab = 2
                list = postList
            } else {
                selectTab = 1
            }
        }
        showTab(selectTab, list)
    }

    /**
     * Tab 1 makes the comic label bold and black and the picture label grey. Tab 2 does the
     * reverse. Any other value leaves the styling and keeps both tracking labels as "无".
     */
    private fun showTab(tab: Int, list: List<ViewData<*>>?) {
        var searchTitle = "无"
        var contentType = "无"
        response?.run {
            selectedTab = tab
            when (tab) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.search_vip_user_topic)
                        .setTextColor(UIUtil.getColorById(R.color.black))
                    itemView.findViewById<TextView>(R.id.search_vip_user_post_picture)
                        .setTextColor(UIUtil.getColorById(R.color.color_999999))
                    itemView.findViewById<TextView>(R.id.search_vip_user_topic)
                        .typeface = Typeface.DEFAULT_BOLD
                    itemView.findViewById<TextView>(R.id.search_vip_user_post_picture)
                        .typeface = Typeface.DEFAULT
                    searchTitle = ResourcesUtils.getString(R.string.search_vip_comic)
                    contentType = ResourcesUtils.getString(R.string.search_comic_works)
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.search_vip_user_topic)
                        .setTextColor(UIUtil.getColorById(R.color.color_999999))
                    itemView.findViewById<TextView>(R.id.search_vip_user_post_picture)
                        .setTextColor(UIUtil.getColorById(R.color.black))
                    itemView.findViewById<TextView>(R.id.search_vip_user_topic)
                        .typeface = Typeface.DEFAULT
                    itemView.findViewById<TextView>(R.id.search_vip_user_post_picture)
                        .typeface = Typeface.DEFAULT_BOLD
                    searchTitle = ResourcesUtils.getString(R.string.search_vip_picture)
                    contentType = ResourcesUtils.getString(R.string.create_feed_pic_group)
                }
            }
            // A null list leaves the adapter and exposure untouched. Otherwise items are replaced,
            // not appended to the old ones.
            if (null != list) {
                adapter?.clearItems()
                adapter?.setSearchParams(searchTitle, contentType, tab)
                adapter?.appendItems(list)
                // 重新曝光事件
                trackExposure()
            }
        }
    }

    /**
     * Reports the user's id, or "无" when there is no response or vipUser. It then passes the card
     * container to unbindSearchView.
     */
    private fun trackExposure() {

        SearchTrackUtil.reportContentClick(itemView, response, (if (null == response || null == response?.vipUser) "无" else response?.vipUser?.id.toString()),
            "用户")

        ARouter.getInstance().navigation(ISearchService::class.java).unbindSearchView(itemView.findViewById<RelativeLayout>(R.id.search_vip_user_container))
    }

    /**
     * Returns without handling or tracking when isClickAllowed returns true. Otherwise the
     * handling sits between the two TrackAspect calls.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v);
        val viewId = v?.id
        when {
            (viewId != null && viewId == R.id.search_vip_user_favButton) -> {
                present.onVipUserCMClick(user)
            }
            (viewId != null && viewId == R.id.search_vip_user_topic) -> {
                // Tab clicks reuse the lists stored at bind time rather than rebinding the card.
                present.loadVipUserCard()
                showTab(1, topicList)
            }
            (viewId != null && viewId == R.id.search_vip_user_post_picture) -> {
                present.loadVipUserCard()
                showTab(2, postList)
            }
            (viewId != null && viewId == R.id.search_vip_user_container) -> {
                user?.let {
                    present.onVipUserClick(it)
                }
            }
        }
        TrackAspect.onViewClickAfter(v);
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Nothing happens unless a user
     * is bound and updateUserFollow returns true for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun followEvent(followEvent: FollowEvent) {
        user?.let {
            if (FollowEvent.updateUserFollow(followEvent, user, true)) {
                updateFavButton(user!!.followStatus)
                // adapterPosition tells the list which row changed. Status 1 or 4, the same values
                // updateFavButton shows as "subscribe", also posts UnFollowEvent for that row.
                EventBus.getDefault().post(RefreshFollowEvent(adapterPosition, user!!.followStatus))
                if (user!!.followStatus == 1 || user!!.followStatus == 4) {
                    EventBus.getDefault().post(UnFollowEvent(adapterPosition))
                }
            }
        }
    }

    companion object {
        /**
         * The only shown way to build this holder, always with the VIP user card layout.
         */
        fun create(parent: ViewGroup): SearchVipUserCardVH {
            return SearchVipUserCardVH(parent, R.layout.listitem_search_vip_user_card)
        }
    }

    override fun init() {
        super.init()
        SearchVipUserCardVH_arch_binding(this)
    }
}
