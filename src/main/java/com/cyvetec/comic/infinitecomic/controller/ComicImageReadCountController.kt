/*
 * Counts distinct comic images the reader scrolls past, and reports when the page bottom or an ad
 * row is on screen. On each scroll from the list dispatch controller, it walks the visible rows
 * and adds image marks to a set. It notifies ILastImageShowListener entries when a selected row
 * appears or ad visibility flips. When the set grows, it builds an IMAGE_READ_CHANGE ActionEvent
 * carrying the new count. onStop clears the set, but the remembered visible range is kept.
 */
package com.cyvetec.comic.infinitecomic.controller

import com.cyvetec.comic.infinitecomic.controller.access.BaseListDispatchController
import android.content.Context
import com.cyvetec.ad.controller.biz.ILastImageShowListener
import com.cyvetec.comic.infinitecomic.event.ActionEvent
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo
import com.cyvetec.library.base.utils.LogUtils
import java.util.concurrent.CopyOnWriteArraySet

/**
 *
 * 记录图片阅读数量
 *
 */
class ComicImageReadCountController(context: Context): BaseComicDetailController(context) {

    /**
     * Holds the visible range from the previous scroll. With the initial values -1 and 0, a first
     * scroll showing rows 0..3 adds marks for rows 1..3 only, because row 0 is neither above 0 nor
     * below -1.
     */
    private var firstVisiblePosition = -1
    private var lastVisiblePosition = 0
    var isInComicBottom = false

    /**
     * Holds the last ad-visibility value sent to listeners; updateAdVisibility notifies only when
     * this value flips.
     */
    private var hashAdView = false
    private fun updateAdVisibility(hasAdView: Boolean) {
        if(this.hashAdView != hasAdView) {
            lastImageShowListenerSet.forEach {
                it.onVisibilityChanged(hasAdView)
            }
            this.hashAdView = hasAdView
        }
    }

    /**
     * The copy-on-write set lets listeners be added while a scroll is iterating over it. Adding
     * the same listener twice keeps a single entry.
     */
    private var lastImageShowListenerSet = CopyOnWriteArraySet<ILastImageShowListener>()
    /**
     * Holds one mark per image, made of the item id plus the image-info hash, so the read count is
     * the size of this set.
     */
    private var readComicPicture = mutableSetOf<String>()

    override fun onCreate() {
        super.onCreate()

        // Without a BaseListDispatchController, no scroll callback is registered and nothing is
        // counted.
        featureAccess?.findDispatchController<BaseListDispatchController>()?.registerScrollListener(createScrollCallback())
    }

    fun registerLastImageShowListener(listener: ILastImageShowListener) {
        lastImageShowListenerSet.add(listener)
    }

    private fun createScrollCallback(): InfiniteScrollCallBackImpl {
        return object : InfiniteScrollCallBackImpl(){
            override fun onScroll(scrollInfo: ScrollInfo) {
                super.onScroll(scrollInfo)
                val firstVisiblePosition = scrollInfo.getFirstVisiblePosition()
                val lastVisiblePosition = scrollInfo.getLastVisiblePosition()
                LogUtils.trace("ComicImageReadCountController", "firstVisiblePosition：$firstVisiblePosition, lastVisiblePosition: $lastVisiblePosition")
                // Negative positions, an inverted range or a missing adapter skip the whole pass
                // and leave the stored range unchanged.
                if (firstVisiblePosition >= 0 && lastVisiblePosition >= 0
                    && lastVisiblePosition >= firstVisiblePosition && adapter != null
                ) {
                    val list = adapter!!.getViewItems()
                    val beforeReadCount = readComicPicture.size
                    var bottomInRange = false
                    var lastImageShown = false
                    var isInAdRange = false

                    for (i in firstVisiblePosition..lastVisiblePosition) {
                        val viewItemData = list.getOrNull(i) ?: continue
                        // For index-101 rows, the mark is the item id and a dash, followed by the
                        // image-info hash when one is present.
                        if (viewItemData.getIndex() == 101) {//判断内容图片更新
                            var mark = "${viewItemData.getItemId()}-"
                            if (viewItemData.getImageInfo() != null) {
                                mark += viewItemData.getImageInfo()?.hashCode() ?: 0
                            }
                            // Only items that newly come into view past either old edge are
                            // counted; entries are kept in a set, so a repeat visit does not add
                            // the mark again.
                            if (i > this@ComicImageReadCountController.lastVisiblePosition) {
                                readComicPicture.add(mark)
                            }

                            if (i < this@ComicImageReadCountController.firstVisiblePosition) {
                                readComicPicture.add(mark)
                            }
                            // This flag is set whenever any index-101 row is in view. When none is
                            // visible, the reader is taken to be at the comic bottom.
                            bottomInRange = true
                        }

                        if (viewItemData.isSelected()) {//更改页底view状态
                            lastImageShowListenerSet.forEach { it.onLastImageShown() }
                            lastImageShown = true
                        }

                        if(viewItemData.getIndex() in 900..920) { //如果有一个广告view存在
                            isInAdRange = true
                        }
                    }

                    // For example, if only a footer row is visible, bottomInRange is false, so
                    // isInComicBottom is true. Images plus a selected row also give true. Images
                    // alone give false.
                    isInComicBottom = !bottomInRange || lastImageShown
                    updateAdVisibility(isInAdRange)
                    // The new range is stored only after the loop, so the edge checks above
                    // compare against the previous scroll.
                    this@ComicImageReadCountController.lastVisiblePosition = scrollInfo.getLastVisiblePosition()
                    this@ComicImageReadCountController.firstVisiblePosition = scrollInfo.getFirstVisiblePosition()
                    val nowReadCount = readComicPicture.size

                    // If no new mark was added, the size is unchanged and no event is built.
                    if (nowReadCount != beforeReadCount) {//更新阅读数量
                        LogUtils.trace("ComicImageReadCountController", "上一次阅读：$beforeReadCount, 当次阅读: $nowReadCount")
                        ActionEvent(ActionEvent.Action.IMAGE_READ_CHANGE, context, nowReadCount).unregister()
                    }
                }
            }
        }

    }

    override fun onStop() {
        super.onStop()
        // Leaving the page empties the read set, so counting restarts from zero on return. The
        // visible range and the ad flag are not reset.
        reset()
    }

    fun reset() {
        LogUtils.trace("ComicImageReadCountController", "页面不可见，清除数据～")
        readComicPicture.clear()
    }

    companion object {}
}
