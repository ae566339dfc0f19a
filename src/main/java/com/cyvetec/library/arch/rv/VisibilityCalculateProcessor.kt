/*
 * Tracks which adapter positions are on screen and reports each change to an
 * IRvItemVisibleListener and to holders that implement IHolderStatus. setHolder records holders in
 * VisibleData entries, matched by the holder's current adapter position. calculateVisibility walks
 * the layout manager's visible range and marks an entry shown when its itemView has a local
 * visible rect. It then marks shown entries outside that range as hidden. startProcessing runs the
 * first pass only once; refresh and every adapter data change run it again, the latter posted to
 * the RecyclerView instead of run inline.
 */
package com.cyvetec.library.arch.rv

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import java.lang.ref.WeakReference

/**
 * Des：ViewHolder可见性计算帮助类
 */
class VisibilityCalculateProcessor(private var recyclerViewGetter: IRecyclerViewGetter?,
                                   private var itemVisibleListener: IRvItemVisibleListener?) : RecyclerView.AdapterDataObserver() {

    companion object {
        /** TAG  */
        const val TAG = "VisibilityCalculateProcessor"
    }

    /** 可见性状态信息列表  */
    private val visibleDataList: MutableList<VisibleData> = mutableListOf()

    /** 加载状态  */
    @Volatile
    private var loaded = false

    /** 刷新可见性  */
    fun refresh() {
        // Unlike startProcessing, this ignores the loaded flag.
        calculateVisibility()
    }

    /**
     * 设置ViewHolder
     * @param position 位置
     * @param holder ViewHolder
     */
    fun setHolder(position: Int, holder: RecyclerView.ViewHolder?) {
        if (holder != null) {
            // Matching uses VisibleData.position, which reads the stored holder's live
            // adapterPosition.
            val firstOrNull = visibleDataList.firstOrNull {
                it.position == position
            }
            if (firstOrNull != null) {
                // Reusing the entry keeps firstShow, hidden and showCount, so a holder rebound at
                // a known position is not reported as a first exposure again.
                firstOrNull.holderRef = WeakReference<RecyclerView.ViewHolder>(holder)
            } else {
                // New entries start hidden with firstShow true, so the next pass that sees them
                // reports a first exposure.
                val visibleData = VisibleData()
                visibleData.firstShow = true
                visibleData.hidden = true
                visibleData.holderRef = WeakReference<RecyclerView.ViewHolder>(holder)
                visibleDataList.add(visibleData)
            }
        }
    }

    /**
     * 开始进行定位
     */
    fun startProcessing() {
        // Only the first call computes; later calls do nothing.
        if (loaded) return
        loaded = true
        calculateVisibility()
    }

    /**
     * 执行一次可见性计算
     */
    fun calculateVisibility() {
        val layoutManager = recyclerViewGetter?.getRecyclerView()?.layoutManager
        if (layoutManager != null) {
            val firstVisibleIndex = RecyclerViewUtils.getFirstVisiblePosition(layoutManager)
            val lastVisibleIndex =
                    RecyclerViewUtils.getLastVisiblePosition(layoutManager)
            // With no visible item the hide pass is skipped too, so nothing is reported hidden.
            if (firstVisibleIndex == -1 || lastVisibleIndex == -1) {
                return
            }
            // The range is inclusive: first 3 and last 7 check five positions.
            for (pos in firstVisibleIndex..lastVisibleIndex) {
                checkItemShown(pos)
            }

            visibleDataList.forEach {
                // Only entries that are visible and were shown at least once can become hidden, so
                // every hide follows an exposure.
                if (!it.hidden && it.showCount != 0) {
                    // An entry whose holder was collected reads position -1 and is therefore
                    // treated as off-screen.
                    if (it.position < firstVisibleIndex || it.position > lastVisibleIndex) {
                        it.hidden = true
                        LogUtils.trace(
                            TAG,
                            "$this now hide the pos ${it.position}"
                        )
                        itemVisibleListener?.onItemHidden(it.position)
                        val holder = it.holderRef?.get()
                        if (holder is IHolderStatus) {
                            holder.onHidden()
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查每一个条目位置是否可见变化
     * @param position 位置
     */
    private fun checkItemShown(position: Int) {
        // Only the boolean result of getLocalVisibleRect is used; the rect contents are ignored.
        val rect = Rect()
        val firstOrNull = visibleDataList.firstOrNull {
            it.position == position
        }
        // Entries that are already visible return early, so onItemVisible fires once for each
        // change from hidden to shown.
        if (firstOrNull != null) {
            if (!firstOrNull.hidden) {
                return
            }
        }
        // A missing entry, a collected holder or an itemView with no visible rect all give false,
        // so positions with no recorded holder are never reported.
        if (!(firstOrNull?.holderRef?.get()?.itemView?.getLocalVisibleRect(rect)
                ?: false)) {
            LogUtils.trace(
                TAG,
                "$this the pos $position, local visible rect is null , end "
            )
            return
        }
        LogUtils.trace(
            TAG,
            "$this the pos $position, now shown, isFirst show -> ${firstOrNull?.firstShow}"
        )
        // Always true here, because a null entry already returned above.
        if (firstOrNull != null) {
            itemVisibleListener?.onItemVisible(position, firstOrNull.firstShow)
            val holder = firstOrNull.holderRef?.get()
            if (holder is IHolderStatus) {
                holder.onExposed(firstOrNull.firstShow)
            }
            // The flags are updated after the callbacks, so isFirstShow is true only the first
            // time, and showCount lets the hide pass consider this entry.
            firstOrNull.hidden = false
            firstOrNull.firstShow = false
            firstOrNull.showCount++
        }

    }

    override fun onChanged() {
        super.onChanged()
        // Only a full change clears the entries, so every position reports a first exposure again
        // once setHolder records it anew.
        visibleDataList.clear()
        // The recalculation is posted to the view's message queue rather than run during the
        // observer callback.
        recyclerViewGetter?.getRecyclerView()?.post {
            calculateVisibility()
        }
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        recyclerViewGetter?.getRecyclerView()?.post {
            calculateVisibility()
        }
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
        recyclerViewGetter?.getRecyclerView()?.post {
            calculateVisibility()
        }
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        recyclerViewGetter?.getRecyclerView()?.post {
            calculateVisibility()
        }
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        super.onItemRangeChanged(positionStart, itemCount)
        recyclerViewGetter?.getRecyclerView()?.post {
            calculateVisibility()
        }
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        super.onItemRangeChanged(positionStart, itemCount, payload)
        recyclerViewGetter?.getRecyclerView()?.post {
            calculateVisibility()
        }
    }
}
