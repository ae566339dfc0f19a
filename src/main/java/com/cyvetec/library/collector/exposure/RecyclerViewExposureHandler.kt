/*
 * Drives ExposureHandler from a RecyclerView. Scroll events and adapter changes trigger
 * calculateImpItems, which takes the visible adapter range, flattens the registered sections for
 * it and marks a section visible only when every one of its views is fully on screen. Inserts and
 * removals first shift section positions, rebuild section ids, re-key child maps and rename
 * stateMap keys, so the tree matches the new adapter positions before visibility is computed. The
 * listener and observer attached in init stay attached until onDestroy is called.
 */
package com.cyvetec.library.collector.exposure

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils

class RecyclerViewExposureHandler(val recyclerView: RecyclerView?) : ExposureHandler() {

    /**
     * Recomputes exposure on every scroll callback unless AopRecyclerViewUtil.isValid rejects the
     * view.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return
            }

            super.onScrolled(recyclerView, dx, dy)
            if (LogUtils.enabled) {
                LogUtils.trace(TAG, "calculateImpItems run onScrolled dx->$dx, dy->$dy topSection size ->${topSection.childMap?.size}")
            }
            calculateImpItems()
        }
    }

    /**
     * A full data change defers the recomputation through post, while inserts and removals re-key
     * the sections to the new positions first and then recompute at once.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            if (LogUtils.enabled) {
                LogUtils.trace(TAG, "calculateImpItems run onChanged topSection size ->${topSection.childMap?.size}")
            }

            recyclerView?.post { calculateImpItems() }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            refreshSectionOnRangeChanged(positionStart, itemCount, true)
            calculateImpItems()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            refreshSectionOnRangeChanged(positionStart, itemCount, false)
            calculateImpItems()
        }

    }

    /**
     * Captured once in init; calculateImpItems keeps using this instance even if the RecyclerView
     * later gets another layout manager.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * Throws IllegalArgumentException unless the view, its adapter and its layout manager are all
     * present, because the registrations below need all three.
     */
    init {
        if (recyclerView == null) {
            throw IllegalArgumentException("RecyclerView in the constructor of RecyclerViewExposureHandler cannot be null")
        }
        if (recyclerView.adapter == null) {
            throw IllegalArgumentException("The RecyclerView's adapter in the constructor of RecyclerViewExposureHandler cannot be null")
        }
        if (recyclerView.layoutManager == null) {
            throw IllegalArgumentException("The RecyclerView's layoutManager in the constructor of RecyclerViewExposureHandler cannot be null")
        }
        recyclerView.addOnScrollListener(onScrollListener)
        recyclerView.adapter!!.registerAdapterDataObserver(dataObserver)
        layoutManager = recyclerView.layoutManager
    }

    /**
     * Undoes both registrations made in init; until it runs, the handler keeps receiving scroll
     * and adapter callbacks.
     */
    override fun onDestroy() {
        recyclerView?.adapter?.unregisterAdapterDataObserver(dataObserver)
        recyclerView?.removeOnScrollListener(onScrollListener)
    }

    fun calculateImpItems() {
        val start = System.currentTimeMillis()
        // A null layout manager maps to -1, so an unattached or empty list returns without any
        // work.
        val childCount = layoutManager?.childCount ?: -1
        if (childCount <= 0) {
            return
        }
        val firstPosition = RecyclerViewUtils.getFirstVisiblePosition(layoutManager!!)
        val lastPosition = RecyclerViewUtils.getLastVisiblePosition(layoutManager!!)
        val currentSections = findCurrentSection(firstPosition, lastPosition)
        // A section counts as visible only when each of its views is 100 percent visible; sections
        // with a null or empty view list are skipped and keep their state.
        currentSections.forEach { section ->
            val viewList = section.viewList
            if (viewList != null && viewList.isNotEmpty()) {
                var visibilityIndex = 0
                viewList.forEach {
                    val vRect = Rect()
                    // getLocalVisibleRect returns false for a view that is wholly clipped, which
                    // leaves it uncounted.
                    if (it.getLocalVisibleRect(vRect)) {
                        if (calculateImpPercent(it, vRect) == 100){
                            visibilityIndex++
                        }
                    }
                }
                if (visibilityIndex == viewList.size) {
                    onSectionVisible(section)
                    // Cleared after listeners were notified, so only the first visible report
                    // carries isFirstVisible as true.
                    section.isFirstVisible = false
                } else {
                    onSectionInvisible(section)
                }
            }
        }
        LogUtils.trace(TAG, "calculateImpItems cost ${System.currentTimeMillis() - start}")
    }

    /**
     * 计算View的可见面积百分比
     */
    private fun calculateImpPercent(targetView: View?, r: Rect?): Int {
        // Returns visible area times 100 over full area in integer math, or -1 for an empty rect
        // or a view not shown; a 100 by 50 rect on a 100 by 100 view gives 5000 * 100 / 10000 =
        // 50, and results above 100 are clamped.
        if (r == null || r.isEmpty() || targetView == null || !targetView.isShown) {
            return -1
        }
        val impPercent = ((r.bottom - r.top) * (r.right - r.left)) * 100 /
                (targetView.height * targetView.width)
        return if (impPercent <= 100) impPercent else 100
    }

    /**
     * 当数据改变的时候重置stateMap
     * stateMap为<id, state>的映射关系
     * 如果section已经被删除，则不更新id，直接删除该映射
     */
    fun refreshSectionOnRangeChanged(position: Int, itemCount: Int, isInserted: Boolean) {
        // Order matters: refreshSectionId moves positions and fills the old-to-new id map,
        // refreshSectionMap re-keys each childMap by the new positions, and refreshStateMap then
        // renames stateMap keys using that map.
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "refreshSectionOnRangeChanged old section map is : $stateMap")
        }
        val convertMap = mutableMapOf<String?, String?>()
        refreshSectionId(topSection, position, itemCount, isInserted, convertMap)
        refreshSectionMap(topSection)
        refreshStateMap(convertMap)
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "refreshSectionOnRangeChanged new section map is : $stateMap")
        }
    }

    /**
     * 刷新Section的Id
     */
    private fun refreshSectionId(section: Section, removedPosition: Int, removedCount: Int, isInserted: Boolean,
                                 convertMap: MutableMap<String?, String?>) {
        // Shifts total-holder positions by the inserted or removed count and detaches removed
        // sections. It then rebuilds each id from the positions along its parent chain, recording
        // old id to new id, or to null for a section no longer under topSection.
        SectionUtils.getAllChildSection(section).forEach { child ->
            val oldId = child.id
            if (child.isTotalHolder){
                if (isInserted) {
                    // An insert of 2 at position 3 moves positions 3 and above up by 2, so
                    // position 5 becomes 7.
                    if (child.position >= removedPosition) {
                        child.position = child.position + removedCount
                    }
                } else {
                    // Removing 3 items at position 2 drops positions 2 to 4 and moves position 6
                    // down to 3.
                    val removedRangeEnd = removedPosition + removedCount
                    if (child.position in removedPosition until removedRangeEnd) {//当前Section被删除
                        child.parentSection?.removeChild(child.position)
                        child.parentSection = null
                    } else if (child.position >= removedRangeEnd) {//只需要调整child的position
                        child.position = child.position - removedCount
                    }
                }
            }

            // The id holds one '_' segment per level from the top, so the last segment belongs to
            // the child and each step up the parent chain moves one segment to the left.
            val idList = child.id?.split('_')?.toMutableList()

            var parsePosition = (idList?.size?:0) - 1
            var tempSection: Section? = child
            //校验当前的section是否存在，不存在就删除
            while (tempSection != null) {
                // A non-root ancestor without a parent was detached, so the child and everything
                // under it are marked for deletion; break skips the decrement, so the
                // Int.MIN_VALUE marker survives.
                if (tempSection.parentSection == null && topSection != tempSection) {
                    parsePosition = Int.MIN_VALUE
                    break //当前section不存在，退出
                } else if(tempSection.isTotalHolder){
                    // Only total-holder levels get their segment rewritten; a child id "0_6_1"
                    // whose total-holder parent moved from 6 to 3 becomes "0_3_1" if the child's
                    // own level is not a total holder.
                    idList!!.set(parsePosition, tempSection.position.toString())
                }
                tempSection = tempSection.parentSection
                parsePosition--
            }
            if (parsePosition == Int.MIN_VALUE){ //当前的section需要删除
                convertMap[oldId] = null
            } else {// 当前section需要保留
                val newId = StringBuilder()
                val iterator = idList?.iterator()
                iterator?.forEach {
                    newId.append(it).append('_')
                }
                if (newId.endsWith('_')) {
                    newId.deleteCharAt(newId.length - 1)
                }
                child.id = newId.toString()
                convertMap[oldId] = child.id
            }
            if (LogUtils.enabled) {
                LogUtils.trace(TAG, "refreshSectionId : old section id $oldId is replaced by new id ${convertMap[oldId]}")
            }
        }
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "refreshSectionId convertMap is -> $convertMap")
        }
    }

    /**
     * 刷新Section Map
     */
    private fun refreshSectionMap(section: Section){
        // Re-keys every childMap so each key equals its child's current position, turning key 6
        // into key 3 for a child now at 3. The map is cleared and refilled because keys change,
        // and if two children end at one position the later entry wins.
        SectionUtils.getAllChildSection(section).forEach {
            if ((it.childMap?.size?:0) > 0){
                val convertChildMap = mutableMapOf<Int, Section>()
                it.childMap?.entries?.forEach { entry ->
                    if (entry.key !=  entry.value.position) {
                        convertChildMap[entry.value.position] = entry.value
                    } else {
                        convertChildMap[entry.key] = entry.value
                    }
                }
                it.childMap?.clear()
                it.childMap?.putAll(convertChildMap)
            }
        }
    }

    /**
     * 刷新SectionStateMap
     */
    private fun refreshStateMap(convertMap: MutableMap<String?, String?>) {
        // Renames keys found in convertMap and drops those mapped to null, so "0_6" mapped to
        // "0_3" keeps its state under "0_3"; keys absent from convertMap stay as they are, and
        // convertMap is emptied afterwards.
        val tempStateMap = mutableMapOf<String, Int>()
        stateMap.entries.forEach {
            if (convertMap.containsKey(it.key)) {
                convertMap[it.key]?.let { it1 -> tempStateMap[it1] = it.value }
            } else {
                tempStateMap[it.key] = it.value
            }
        }
        stateMap.clear()
        stateMap.putAll(tempStateMap)
        convertMap.clear()
    }
}
