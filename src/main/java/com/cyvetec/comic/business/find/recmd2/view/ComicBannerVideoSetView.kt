/*
 * Shows banner items in a looping carousel and plays them one at a time, each page handing over to
 * the next when its video ends or its delay runs out. createItemView turns items into models
 * through dataConverter, binds them to player item views and registers tracking. updateIndexText
 * sets state to 1 and posts a task that plays the current page; scheduleAutoScroll sets it to 2
 * and releases the player through createAdapter. While state is 1, each played page gets
 * autoPlayTask as its end callback, which moves to the next position. mute is read back from the
 * player before each release so the user's choice carries over.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.community.video.model.VideoPlayViewModel
import com.cyvetec.community.video.model.comicbanner.ComicVideoBannerWidgetModel
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.ui.carousel.KKCarouselView
import com.cyvetec.track.horadric.CommonClickTracker

class ComicBannerVideoSetView<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    KKCarouselView(context, attrs) {
    /**
     * 0 before the first start, 1 while auto-playing, 2 once stopped; only 1 lets pages play or
     * advance.
     */
    var state = 0
    /**
     * Carried from page to page; starts muted.
     */
    var mute = true
    /**
     * A null result leaves the item unbound; every call site casts the raw item to T unchecked.
     */
    var dataConverter: ((T) -> VideoModel<T>?)? = null

    companion object {}
    
    /**
     * Runs as the playing page's end callback. With 3 items at position 2, (2 + 1) % 3 = 0 wraps
     * to the first. A single item is replayed in place, because the page listener only replays
     * when there is more than one item.
     */
    private val autoPlayTask: Runnable = Runnable {
        if (state == 1) {
            mute = currentPlayer?.getMMute() ?: mute
            if (dataList.size > 1) {
                setCurrentPos((getCurrentPos() + 1) % dataList.size, true)
            } else {
                scrollToLoopPosition(getCurrentPos())
            }
        }
    }

    private val showCurrentTask: Runnable = Runnable {
        scrollToLoopPosition(getCurrentPos())
    }

    private val onPageChangeListener = object : KKCarouselView.OnPageChangeListener<Any> {
        override fun onPageScrollStateChanged(position: Int, state: Int, data: Any) {
            // 滑动停止后播放当前页
            if (state == 0) {
                // A single item is replayed by autoPlayTask directly instead.
                if (dataList.size > 1) {
                    scrollToLoopPosition(position)
                }
            }
        }

        // Stops and releases the old page's player as soon as a new page is selected, before the
        // scroll settles.
        override fun onPageSelected(position: Int, data: Any) {
            createAdapter()
        }

        override fun onPageScrolled(position: Int, offset: Float, data: Any) {}
    }

    /**
     * Called, in the order added, each time a page starts playing.
     */
    private val pageSelectedCallbacks: MutableList<(Int, T) -> Unit> = ArrayList()

    fun addPageSelectedCallback(function: ((position: Int, T) -> Unit)?) {
        if (function != null) {
            pageSelectedCallbacks.add(function)
        }
    }

    /**
     * Attaches the listener that releases the old player on selection and plays the page once
     * scrolling stops; updatePageIndicator detaches it.
     */
    fun checkLoopBoundary() {
        addOnPageChangeListener(onPageChangeListener)
    }


    fun updatePageIndicator() {
        removeOnPageChangeListener(onPageChangeListener)
    }

    /**
     * Throws when viewCreator is missing or returns null. Without a dataConverter, or when it
     * returns null, the view comes back unbound and untracked. Otherwise the item must be both a
     * CardViewModel and a CardChildViewModel, or the casts throw.
     */
    override fun createItemView(parent: ViewGroup, dataItem: Any, itemPosition: Int): View {
        val itemView = viewCreator?.invoke(parent, dataItem, itemPosition)
            ?: throw IllegalStateException("itemView is null at VideoSetView#onCreateItemView")

        val model = dataConverter?.invoke(dataItem as T)
        model?.let { model ->
            val videoPlayViewModel = createPlayViewModel(model)
            val widgetModel = createWidgetModel(model).apply {
                card = dataItem as CardViewModel
            }
            // Only player views receive the models; other views are still tracked.
            if (itemView is ComicBannerVideoPlayerView) {
                itemView.setVideoPlayViewModel(videoPlayViewModel)
                itemView.setUIWidgetModel(widgetModel)
            }
            //内容浏览追踪记录条目位置
            ComicContentTracker.addItemPos(itemView, itemPosition)
            //发现页各个版块下面内容浏览埋点追踪
            FindContentTracker.trackFindContent(
                itemView,
                widgetModel.card,
                widgetModel.card as CardChildViewModel,
                false
            )
            CommonClickTracker.clkBindData(itemView)
        }
        return itemView
    }
    
    private fun createWidgetModel(model: VideoModel<T>): ComicVideoBannerWidgetModel {
        return ComicVideoBannerWidgetModel().apply {
            videoUrl = model.videoUrl
        }
    }

    private fun createPlayViewModel(model: VideoModel<T>): VideoPlayViewModel {
        return VideoPlayViewModel().apply {
            coverUrl = model.coverUrl
            videoUrl = model.videoUrl
            // In the player, the title decides whether the video plays or only its cover shows.
            title = model.title
            strLikeCount = ScreenUtils.getScreenWidth().toString()
        }
    }

    /**
     * 开始自动轮播，已在轮播时先停止再重新开始
     */
    fun updateIndexText() {
        // The old page is stopped and released before the current one is played again.
        if (state == 1) {
            //先停止当前轮播
            scheduleAutoScroll()
        }
        state = 1
        // Posted, so scheduleAutoScroll can still cancel it if a stop comes first.
        post(showCurrentTask)
    }

    /**
     * 停止自动轮播并释放当前播放器
     */
    fun scheduleAutoScroll() {
        //停止轮播
        state = 2
        removeCallbacks(showCurrentTask)
        createAdapter()
    }

    /**
     * Does nothing unless auto-playing. A non-player item view leaves currentPlayer null, so no
     * end callback is scheduled and the carousel stays on that page. The previous player is not
     * stopped here; createAdapter releases it, and the page listener calls that on selection.
     */
    fun scrollToLoopPosition(currentPos: Int) {
        if (state == 1) {
            currentPlayer = getItemView(currentPos) as? ComicBannerVideoPlayerView
            currentPlayer?.setMMute(mute)
            currentPlayer?.playWithEndCallback(autoPlayTask, 3000L)
            for (function in pageSelectedCallbacks) {
                // Skips the callbacks when the position is past the end of the list.
                if (currentPos < dataList.size) {
                    (dataList[currentPos] as? T)?.let { function.invoke(currentPos, it) }
                }
            }
        }
    }
    
    /**
     * Set only by scrollToLoopPosition and cleared by createAdapter.
     */
    var currentPlayer: ComicBannerVideoPlayerView? = null

    fun createAdapter() {
        // Read before stop so a mute toggled on this page carries to the next; with no player the
        // last value is kept.
        mute = currentPlayer?.getMMute() ?: mute
        currentPlayer?.stop()
        currentPlayer = null
    }

    /**
     * Pauses the page's video; it stays the current player.
     */
    fun pauseVideo() {
        // stop is not called, so the player stays current and createAdapter can still release it.
        currentPlayer?.pausePlay()
    }

}
