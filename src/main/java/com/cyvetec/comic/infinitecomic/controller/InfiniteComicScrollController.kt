/*
 * Tracks which adapter positions get bound in the infinite list and tells registered listeners
 * when a bind lands far enough outside their range. onCreate adds a bind dispatcher to the holder
 * factory, so each bind calls notifyScrollPos with the bound position. Listeners are kept in a
 * HashSet, so registering the same instance twice keeps one entry, and the order in which they are
 * notified is not fixed.
 */
package com.cyvetec.comic.infinitecomic.controller

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory
import kotlin.math.abs

/**
 * 无限流，处理Item相关数据变化
 */
open class InfiniteComicScrollController(context: Context) : BaseComicDetailController(context) {
    private val posListeners = HashSet<IComicScrollPos>()
    fun registerPosScrollAlways(listener: IComicScrollPos) {
        posListeners.add(listener)
    }

    override fun onCreate() {
        super.onCreate()
        holderFactory.addBindDispatcher(object : InfiniteHolderFactory.HolderBindDispatcher {
            override fun onBind(holder: RecyclerView.ViewHolder, data: ViewItemData<Any>, position: Int) {
                notifyScrollPos(position)
            }
        })
    }

    /**
     * For range [10, 20] and threshold 3, position 23 or 7 fires onPositionReached, 22 or 8 does
     * not, and any position from 10 to 20 is ignored. A NO_POSITION bind notifies no one, and a
     * listener whose range holds NO_POSITION at either end is skipped.
     */
    private fun notifyScrollPos(position: Int) {
        for (posListener in posListeners) {
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            if (posListener.scrollRange[0] == RecyclerView.NO_POSITION || posListener.scrollRange[1] == RecyclerView.NO_POSITION) {
                continue
            }
            if (position > posListener.scrollRange[1]) {
                if (abs(position - posListener.scrollRange[1]) >= posListener.threshold) {
                    posListener.onPositionReached()
                }
            } else if (position < posListener.scrollRange[0]) {
                if (abs(position - posListener.scrollRange[0]) >= posListener.threshold) {
                    posListener.onPositionReached()
                }
            }
        }
    }

    interface IComicScrollPos {
        // 0:min 1:max
        val scrollRange: IntArray
        fun onPositionReached()
        val threshold: Int
    }

    companion object {}
}
