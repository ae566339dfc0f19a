/*
 * Hosts the bookshelf list page. The binding run from parse supplies the controller and provider,
 * onCreate fills the filters and picks the starting one from arguments, and each resume refreshes
 * the shelf module. While created, the fragment listens on the default EventBus for favourite and
 * group-post changes and turns them into refresh or remove-item actions. Visibility is tracked so
 * that release builds skip favourite refreshes while the page is hidden.
 */
package com.cyvetec.user.bookshelf

import android.os.Bundle
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.comic.event.FavTopicEvent
import com.cyvetec.community.ugc.grouppost.event.GroupPostUnSubscribeEvent
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.user.bookshelf.controller.BookShelfController
import com.cyvetec.user.bookshelf.event.BookShelfEvent
import com.cyvetec.user.bookshelf.provider.BookShelfProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 书架列表页
 */
@KKTrackPage(level = Level.DYNAMIC, note = "书架页书架列表")
class BookShelfFragment : BaseMvpFragment<BasePresent>() {

    /**
     * 获取PageName
     *
     * @return String
     */
    override fun getPageName(): String {
        // Debug builds report a different page name, and a missing build-config service counts as
        // release.
        return if (ARouter.getInstance().navigation(IBuildConfigService::class.java)?.isDebugBuild() == true) {
            "Bookshelf"
        } else {
            "BookshelfPageShelfList"
        }
    }

    companion object {
        fun newInstance(filterContent: Int): BookShelfFragment {
            val args = Bundle().apply {
                // This key must match the one read in applyFilterFromArguments.
                putInt("filter_content", filterContent)
            }
            return BookShelfFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Both lateinit fields are set by BookShelfFragment_arch_binding, and reading them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var bookShelfController: BookShelfController
    lateinit var bookShelfProvider: BookShelfProvider
    /**
     * It starts true, so the page counts as visible before the first visibility callback.
     */
    private var isPageVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach the fragment for as long
        // as it is created.
        EventBus.getDefault().register(this)
        bookShelfProvider.populateFilters()
        // The filters are filled first, and the index from the arguments is set after that.
        applyFilterFromArguments()
    }

    private fun applyFilterFromArguments() {
        // If the arguments or the key are missing, the index falls back to 0.
        bookShelfProvider.categoryIndex = arguments?.getInt("filter_content", 0) ?: 0
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bookshelf
    }

    override fun onResume() {
        super.onResume()
        // Every resume refreshes the shelf, including the first one after creation.
        bookShelfController.bookShelfModule.refresh()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        isPageVisible = true
        // Each time the page becomes visible, it reports itself to a hosting BookShelfActivity;
        // any other host is ignored.
        registerToActivity()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        isPageVisible = false
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun registerToActivity() {
        val act = activity
        if (act is BookShelfActivity) {
            act.trackRollPageOpen(this)
        }
    }

    /**
     * Unfavourite removes each topic id one by one. On favourite, debug builds refresh for any
     * non-empty list. Release builds refresh only when the page is visible and at least one topic
     * was favourited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicFavEvent(event: FavTopicEvent?) {
        event?.topicIds?.let { topicIds ->
            val isDebug = ARouter.getInstance().navigation(IBuildConfigService::class.java)?.isDebugBuild() == true

            if (event.isFavorite) {
                if (isDebug) {
                    if (topicIds.isNotEmpty()) {
                        eventProcessor.postAction(BookShelfEvent.ACTION_REFRESH_BOOKSHELF, 0)
                    }
                } else if (isPageVisible && topicIds.isNotEmpty()) {
                    eventProcessor.postAction(BookShelfEvent.ACTION_REFRESH_BOOKSHELF, 0)
                }
            } else {
                topicIds.forEach { targetId ->
                    eventProcessor.postAction(BookShelfEvent.ACTION_REMOVE_ITEM, targetId)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupPostSubscribeChange(event: GroupPostUnSubscribeEvent?) {
        // A null event or id is ignored; otherwise the item with that id is removed.
        event?.id?.let { id ->
            eventProcessor.postAction(BookShelfEvent.ACTION_REMOVE_ITEM, id)
        }
    }

    override fun parse() {
        super.parse()
        // The binding runs after the base parse and wires the controller and provider into this
        // fragment.
        BookShelfFragment_arch_binding(this)
    }

    override fun isLoadViewEnabled() = false
}
