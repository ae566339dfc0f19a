/*
 * Presents the paged list of followed topics. A refresh or load-more action sends the current
 * cursor to getFavTopic. The reply is de-duplicated, passed to the registered processors, turned
 * into view items and handed to the view. The cursor, the seen-topic ids and the server time are
 * kept between calls, and the server time is also persisted in shared preferences. A generation
 * counter, raised on each refresh, makes replies to older requests be dropped.
 */
package com.cyvetec.user.bookshelf.present

import com.cyvetec.ad.controller.biz.loaddata.IBookShelfDynamicLoadData
import com.cyvetec.comic.business.unread.UnReadManager
import com.cyvetec.comic.rest.model.API.topic.FavouriteCard
import com.cyvetec.comic.rest.model.API.topic.TopicNewFavResponse
import com.cyvetec.library.arch.base.BaseMvpPresent
import com.cyvetec.library.arch.event.IActionEvent
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.storage.kv.SharePrefUtil1
import com.cyvetec.user.bookshelf.IBookShelfDynamicView
import com.cyvetec.user.bookshelf.event.BookShelfDynamicEvent
import com.cyvetec.user.bookshelf.module.BookShelfDynamicModule
import com.cyvetec.user.bookshelf.net.BookShelfInterface
import com.cyvetec.user.bookshelf.provider.BookShelfDynamicProvider

class BookShelfDynamicPresent : BaseMvpPresent<BookShelfDynamicModule, BookShelfDynamicProvider>(),
    IBookShelfDynamicPresent {

    lateinit var bookShelfDynamicView: IBookShelfDynamicView

    override fun getDynamicView(): IBookShelfDynamicView = bookShelfDynamicView

    private val defaultOrderType = "by_update"
    private var orderType = "by_update"
    private var since: Long = 0
    private var filterId: Int = 0
    private var lastRefreshTime: Long = 0 // 缓存的服务器时间
    private val favouriteTopicIds = ArrayList<Long>() // Id防重
    private val dataProcessors = ArrayList<IBookShelfDynamicLoadData>() // 接入方的 监听数据后续操作
    /**
     * Compared in onSuccessful with the value captured when the request was sent. For example, a
     * load-more sent at generation 0 whose reply arrives after a refresh raised this to 1 is
     * ignored.
     */
    private var refreshGeneration = 0

    override fun refreshDynamicData() {
        initServerTime()
        // 如果是第一次刷新 清空防重数组
        if (since == 0L) {
            favouriteTopicIds.clear()
        }
        val generation = refreshGeneration
        BookShelfInterface.inst.getFavTopic(since, orderType = orderType, filterId = filterId,
            limit = 20,
            lastRefreshTime = lastRefreshTime)
            .enqueue(object : UiCallBack<TopicNewFavResponse> {
                override fun onSuccessful(response: TopicNewFavResponse) {
                    if (generation != refreshGeneration) return
                    handleFavResponse(response)
                }

                override fun onFailure(e: NetException) {
                    bookShelfDynamicView.onLoadFailed()
                }

                private fun handleFavResponse(response: TopicNewFavResponse) {
                    filterNewCards(response)
                    // Must be read before since is reassigned below. Reversing the order would
                    // mark the first page as a later page once the server returns a nonzero
                    // cursor.
                    val isFirstPage = since == 0L
                    dataProcessors.forEach {
                        // Processors receive 1 for the first page and 2 otherwise, and they see
                        // the response after duplicates have been removed.
                        it.loadFavData(if (isFirstPage) 1 else 2, response)
                    }
                    // 构建基本的info
                    val items = buildItems(isFirstPage, response)
                    bookShelfDynamicView.onDataLoaded(isFirstPage, items)
                    // The next load-more continues from the cursor the server returned.
                    since = response.since
                    saveServerTime(response.serverTime)
                    if (dataProvider.isEnabled) {
                        UnReadManager.getInstance().clearUnread(UnReadManager.Type.SUBSCRIBE_COMIC)
                        UnReadManager.getInstance().notifyAllChanged()
                    }
                }
            })
    }

    override fun setLoadData(bookShelfDynamicDataProcessor: IBookShelfDynamicLoadData) {
        dataProcessors.add(bookShelfDynamicDataProcessor)
    }

    override fun handleAction(type: IActionEvent, data: Any?) {
        if (type === BookShelfDynamicEvent.ACTION_REFRESH_BOOKSHELF) {
            // Resetting since makes the next request load the first page, which also clears the
            // seen-id list in refreshDynamicData.
            since = 0
            refreshGeneration++
            refreshDynamicData()
        } else if (type === BookShelfDynamicEvent.ACTION_LOAD_MORE_BOOKSHELF) {
            refreshDynamicData()
        } else if(type === BookShelfDynamicEvent.ACTION_FINISH) {
            bookShelfDynamicView.navigateToActionAndFinish()
        }
    }

    // Wires the view to this presenter through the generated binding
    override fun onInit() {
        super.onInit()
        BookShelfDynamicPresent_arch_binding(this)
    }

    //region private func
    private fun initServerTime() {
        // Preferences are read only while no positive value is cached, so after the first useful
        // reply the value in memory is used.
        if (lastRefreshTime <= 0) {
            lastRefreshTime = SharePrefUtil1.getHomeFavLastRefreshTime()
        }
    }

    private fun saveServerTime(serverTime: Long) {
        // A zero or negative server time leaves the previous value unchanged, both in memory and
        // in preferences.
        if (serverTime > 0) {
            lastRefreshTime = serverTime
            SharePrefUtil1.setHomeFavLastRefreshTime(serverTime)
        }
    }

    /**
     * Drops cards without topic info and cards whose topic id was already seen on an earlier page,
     * and records the new ids. For example, page one with ids 5 and 7 followed by page two with 7
     * and 9 leaves only 9. An empty or null list is left untouched.
     */
    private fun filterNewCards(response: TopicNewFavResponse) {
        if (CollectionUtils.isEmpty(response.favouriteCards)) return
        val filteredCards = ArrayList<FavouriteCard>()
        response.favouriteCards?.let {
            for (card in it) {
                if (card?.topicInfo == null) continue
                if(!favouriteTopicIds.contains(card.topicInfo!!.id)) {
                    filteredCards.add(card)
                    favouriteTopicIds.add(card.topicInfo!!.id)
                }
            }
        }
        response.favouriteCards = filteredCards
    }

    /**
     * Returns a single type-0 empty marker when the first page has no cards left after filtering,
     * and otherwise one type-1 item per non-null card, so an empty later page yields an empty
     * list.
     */
    private fun buildItems(isFirstPage: Boolean, response: TopicNewFavResponse): MutableList<ViewItemData<Any>> {
        val items = mutableListOf<ViewItemData<Any>>()
        // 第一页有可能什么都没有
        if (isFirstPage && CollectionUtils.isEmpty(response.favouriteCards)) {
            items.add(emptyItem())
        } else {
            response.favouriteCards?.let { cards ->
                for (card in cards) {
                    if (card == null) continue
                    items.add(wrapCard(card))
                }
            }
        }
        return items
    }

    @Suppress("UNCHECKED_CAST")
    private fun emptyItem(): ViewItemData<Any> = ViewItemData(0, null) as ViewItemData<Any>
    private fun wrapCard(card: FavouriteCard): ViewItemData<Any> = ViewItemData(1, card)
    //endregion
}
