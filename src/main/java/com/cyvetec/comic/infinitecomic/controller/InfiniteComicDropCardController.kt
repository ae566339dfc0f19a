/*
 * Ties a drop game card presenter to the comic reader's lifecycle, its scrolling and the event
 * bus. On create it builds the presenter, attaches it to the host activity and registers a scroll
 * callback on the VerticalController, so each scroll with a non-zero offset sends the current
 * comic's reading percentage to the presenter. A CURRENT_COMIC data change makes the presenter
 * load cards for the new topic and comic. Card status events refresh the ToolController entrance,
 * and hide-all events or a pause dismiss the card. Until onCreate runs, the presenter field is
 * null and every call made through it does nothing.
 */
package com.cyvetec.comic.infinitecomic.controller

import android.content.Context
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.event.ActionEvent
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity
import com.cyvetec.pay.comic.event.DropCardHideAllViewEvent
import com.cyvetec.pay.comic.event.DropCardStatusEvent
import com.cyvetec.pay.comic.gamecard.present.ComicDropGameCardPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InfiniteComicDropCardController(context: Context) : BaseComicDetailController(context) {
    private var dropGameCardPresenter: ComicDropGameCardPresenter? = null

    override fun onCreate() {
        super.onCreate()
        dropGameCardPresenter = ComicDropGameCardPresenter().apply {
            // The safe cast gives null when the context is not a ComicInfiniteActivity, and that
            // null is then passed to attachView.
            attachView(this@InfiniteComicDropCardController.context as? ComicInfiniteActivity)
            this.dropCardListener = this@InfiniteComicDropCardController.dropCardListener
        }
        bindScrollListener()
    }

    override fun onPause() {
        super.onPause()
        // Pausing dismisses any card on screen, the same call the hide-all event makes.
        dropGameCardPresenter?.dismissDropCard(context)
    }

    private fun bindScrollListener() {
        featureAccess.findController<VerticalController>(VerticalController::class.java).registerScrollListener(
            scrollCallback)
    }

    private val scrollCallback = object : InfiniteScrollCallBackImpl() {
        override fun onScroll(info: ScrollInfo?) {
            super.onScroll(info)
            // A null info counts as offset 0, so neither a null nor a zero-offset callback reports
            // progress; offset 12 sends an update, offset 0 does not.
            if ((info?.offset ?: 0) != 0) {
                val comicDetail = dataProvider?.currentComicDetail
                val position = dataProvider?.currentPosition
                // A missing position falls back to 0 before ComicUtil.getProgressPercent turns it
                // into the percentage for the current detail.
                val progress = ComicUtil.getProgressPercent(comicDetail, position ?: 0)
                dropGameCardPresenter?.updateReadRate(
                    dataProvider?.currentComicDetail?.topicId,
                    dataProvider?.currentComicDetail?.comicId,
                    progress)
            }
        }
    }

    private val dropCardListener =
        object : ComicDropGameCardPresenter.DropCardListener {
            override fun onCardClicked() {
                // Clicking the card sends a FULL_SCREEN action with the flag false through
                // ActionEvent.unregister().
                ActionEvent(ActionEvent.Action.FULL_SCREEN, context, false).unregister()
            }
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onDataChanged(event: DataChangedEvent) {
        // Other change types are ignored. Only a switch of the current comic reloads the available
        // cards, using the topic and comic ids of the new detail, and either id may be null.
        if (DataChangedEvent.Type.CURRENT_COMIC == event.type) {
            dropGameCardPresenter?.loadAvailableGameCard(dataProvider?.currentComicDetail?.topicId, dataProvider?.currentComicDetail?.comicId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleDropCardStatusEvent(event: DropCardStatusEvent) {
        // The status from the pay module goes unchanged to
        // ToolController.refreshComicDropCardEntrance.
        featureAccess.findController<ToolController>(ToolController::class.java).refreshComicDropCardEntrance(event.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleDropCardHideAllViewEvent(event: DropCardHideAllViewEvent) {
        dropGameCardPresenter?.dismissDropCard(context)
    }
}
