/*
 * Presenter for the bookshelf screen that turns action events into network requests and passes the
 * results to bookShelfView. A refresh resets the sinceId cursor and bumps loadGeneration before
 * loadBookShelf runs, so replies to older requests are dropped. An accepted page writes response
 * counts into dataProvider and tags items with viewType 1. On the first page it either requests a
 * favourite-less recommendation or places the recommend cards. refreshBookShelf later reads those
 * dataProvider values, and bookShelfView is only usable once initArch has run the binding.
 */
package com.cyvetec.user.bookshelf.present

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.arch.base.BaseMvpPresent
import com.cyvetec.library.arch.event.IActionEvent
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.user.bookshelf.IBookShelfView
import com.cyvetec.user.bookshelf.event.BookShelfEvent
import com.cyvetec.user.bookshelf.kv.BookShelfSPUtil
import com.cyvetec.user.bookshelf.model.BookShelfModel
import com.cyvetec.user.bookshelf.model.BookShelfRecommendResponse
import com.cyvetec.user.bookshelf.model.BookShelfResponse
import com.cyvetec.user.bookshelf.model.FavouriteLessRecommendResponse
import com.cyvetec.user.bookshelf.module.BookShelfModule
import com.cyvetec.user.bookshelf.net.BookShelfInterface
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

/**
 *
 * 类说明   书架数据presenter
 */

class BookShelfPresent : BaseMvpPresent<BookShelfModule, BookShelfProvider>(),
    IBookShelfPresent {

    /**
     * Assigned by BookShelfPresent_arch_binding during initArch; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bookShelfView: IBookShelfView

    /**
     * Paging cursor sent with each request: 0 marks the first page, and each accepted reply
     * replaces it with response.since.
     */
    private var sinceId: Long = 0

    /**
     * Incremented on each refresh so replies to requests sent before it are dropped.
     */
    private var loadGeneration = 0

    /**
     * Page size sent to the server; separate from dataProvider.pageSize, which is filled from
     * favouriteLessCount.
     */
    private val pageSize = 30

    companion object {}

    override fun initArch() {
        super.initArch()
        BookShelfPresent_arch_binding(this)
    }

    /**
     * Payloads are cast with as?, so a missing or wrongly typed payload becomes 0 (or null for
     * ACTION_REMOVE_ITEM) instead of throwing.
     */
    override fun handleAction(type: IActionEvent, o: Any?) {
        when (type) {
            BookShelfEvent.ACTION_REFRESH_BOOKSHELF -> {
                sinceId = 0
                // Resetting the cursor and bumping the generation before the request makes the
                // call load page one and orphans any reply still in flight.
                loadGeneration++
                loadBookShelf(o as? Int ?: 0)
            }
            BookShelfEvent.ACTION_LOAD_MORE_BOOKSHELF -> loadBookShelf(o as? Int ?: 0)
            BookShelfEvent.ACTION_FINISH -> bookShelfView.onEditModeChanged()
            BookShelfEvent.ACTION_CLOSE_RECOMMEND -> {
                closeRecommend(o as? Int ?: 0)
            }
            BookShelfEvent.ACTION_REMOVE_ITEM -> {
                bookShelfView.onItemRemoved(o as? Long)
            }
            BookShelfEvent.ACTION_EDIT_BOOKSHELF -> bookShelfView.onEmpty()
        }
    }

    private fun loadBookShelf(actionType: Int) {
        // Snapshot of cursor and generation at send time; the callback compares against these,
        // since the fields may change before it runs.
        val requestSinceId = sinceId
        val generation = loadGeneration
        BookShelfInterface.inst.loadBookShelfData(
            dataProvider.categoryIndex,
            dataProvider.sortIndex,
            dataProvider.priceIndex,
            dataProvider.statusIndex,
            sinceId,
            pageSize,
            actionType,
            BookShelfSPUtil.lastRequestTime
        ).enqueue(object : UiCallBack<BookShelfResponse> {
            override fun onSuccessful(response: BookShelfResponse) {
                // Example: a refresh sends with generation 3, then another refresh makes it 4; the
                // first reply sees 3 != 4 and is ignored.
                if (generation != loadGeneration) return
                // Stamped only for accepted replies; the stored time goes out as the last argument
                // of the next request.
                BookShelfSPUtil.lastRequestTime = System.currentTimeMillis()
                // Being on the first page depends on the cursor the request was sent with.
                val isFirstPage = requestSinceId == 0L
                sinceId = response.since
                dataProvider.columnCount = response.favouriteCount
                dataProvider.pageSize = response.favouriteLessCount
                dataProvider.keyword = response.waitText
                val bookshelfList = ArrayList<BookShelfModel>()
                // A null or empty list still reaches the view through onLoadingChanged with the
                // first-page flag.
                if (response.list.isNullOrEmpty()) {
                    bookShelfView.onLoadingChanged(isFirstPage)
                } else {
                    response.list?.forEach {
                        // viewType 1 marks ordinary entries; recommend cards use 2 and 6,
                        // favourite-less cards 4 or 5.
                        it.viewType = 1
                        bookshelfList.add(it)
                    }

                    bookShelfView.onFilterDataLoaded(
                        isFirstPage, bookshelfList,
                        response.payTabShowItem
                    )
                }
                if (isFirstPage) {
                    // When favouriteCount does not exceed favouriteLessCount under the default
                    // filter, the favourite-less recommendation is loaded and the return skips
                    // recommendList placement.
                    if (response!!.favouriteCount <= response.favouriteLessCount && dataProvider.isDefaultFilter()) {
                        loadFavouriteRecommend()
                        return
                    }
                    // Example: favouriteCount 10 and 30 list items; a card with index 4 goes to
                    // position 4, one with index 12 goes to 30, the end of this page.
                    response.recommendList?.forEach { recommendModel ->
                        recommendModel.viewType = 6
                        //当推荐位置大于favouriteCount,将放置在最后
                        if (recommendModel.index < response.favouriteCount) {
                            bookShelfView.onItemProgressUpdated(
                                recommendModel,
                                recommendModel.index
                            )
                        } else {
                            bookShelfView.onItemProgressUpdated(
                                recommendModel,
                                bookshelfList.size
                            )
                        }
                    }
                }

            }

            // Failures call onRefresh without the generation check used on success.
            override fun onFailure(e: NetException) {
                bookShelfView.onRefresh()
            }
        })
    }

    private fun loadRecommend() {
        BookShelfInterface.inst.loadRecommendData(dataProvider.cursorId)
            .enqueue(object : UiCallBack<BookShelfRecommendResponse> {
                override fun onSuccessful(response: BookShelfRecommendResponse) {
                    val listResult = response.list
                    if (!listResult.isNullOrEmpty()) {
                        val data = BookShelfModel()
                        // Wraps the whole recommend response in one viewType 2 card; an empty list
                        // adds nothing and failures are ignored.
                        data.viewType = 2
                        data.recommendResponse = response
                        bookShelfView.onItemAdded(data)
                    }
                }

                override fun onFailure(e: NetException) {}
            })
    }

    /**
     * Sends the page code to the server; the reply and any failure are ignored.
     */
    private fun closeRecommend(pageCode: Int) {
        BookShelfInterface.inst.closeRecommend(pageCode)
            .enqueue(object : UiCallBack<BookShelfRecommendResponse> {
                override fun onSuccessful(response: BookShelfRecommendResponse) {

                }

                override fun onFailure(e: NetException) {}
            })
    }

    override fun refreshBookShelf() {
        // Requests only when pendingIndex is not -1 and isHasMore is set.
        if (dataProvider.pendingIndex != -1 && dataProvider.isHasMore) {
            BookShelfInterface.inst.refreshBookShelfData(
                dataProvider.cursorId,
                dataProvider.priceIndex,
                dataProvider.pageIndex
            )
                .enqueue(object : UiCallBack<BookShelfModel> {
                    // The anchor and the recommend load happen only for a non-reversed layout on
                    // page 1 when columnCount exceeds pageSize; the item update below always runs.
                    override fun onSuccessful(model: BookShelfModel) {
                        //第一页count大于pageSize，才设置锚点
                        if (!dataProvider.isReverseLayout
                            && dataProvider.columnCount > dataProvider.pageSize
                            && dataProvider.pageIndex == 1
                        ) {
                            // Rounds up to the next multiple of 3 above pendingIndex, capped at
                            // viewMode: pendingIndex 7 gives 9, and with viewMode 8 the anchor
                            // becomes 8.
                            val anchor = (dataProvider.pendingIndex / 3 + 1) * 3
                            dataProvider.anchorPosition =
                                if (anchor > dataProvider.viewMode) dataProvider.viewMode else anchor
                            //没有favourite卡片且没有更多数据时，跳到最后一个
                            if (sinceId == -1L && dataProvider.anchorPosition == dataProvider.viewMode)
                                // Continuing the example, when sinceId is -1 the anchor 8 equals
                                // viewMode and steps back to 7.
                                dataProvider.anchorPosition = dataProvider.viewMode - 1
                            loadRecommend()
                        }
                        model.viewType = 1
                        bookShelfView.onItemUpdated(model)
                    }

                    override fun onFailure(e: NetException) {}
                })
        }
    }

    private fun loadFavouriteRecommend() {
        val grade = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getLastSignIn()?.grade
        // A null or empty grade sends level 0; otherwise the grade string is parsed with toInt.
        val level = if (grade.isNullOrEmpty()) 0 else grade.toInt()
        BookShelfInterface.inst.favouriteLessRecommend(level).enqueue(object :
            UiCallBack<FavouriteLessRecommendResponse> {
            override fun onSuccessful(response: FavouriteLessRecommendResponse) {
                val relations = response.list
                if (!relations.isNullOrEmpty()) {
                    val bookShelfModel = BookShelfModel()
                    // recommendType 1 yields viewType 5, any other value 4; the card reaches
                    // onItemDeleted only when the list is non-empty.
                    if (response.recommendType == 1) {
                        bookShelfModel.viewType = 5
                    } else {
                        bookShelfModel.viewType = 4
                    }
                    bookShelfModel.favouriteLessResponse = response
                    bookShelfView.onItemDeleted(bookShelfModel)
                }
            }

            override fun onFailure(e: NetException) {

            }
        })
    }
}
