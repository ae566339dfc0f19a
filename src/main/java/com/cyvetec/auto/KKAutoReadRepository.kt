package com.cyvetec.auto

import com.cyvetec.auto.data.KKAutoReadFrame
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.LogUtil
import kotlin.math.ceil

/**
 * Preprocess original frames.
 * Processing：
 * 1. merge frames not higher than the threshold height into a neighbour.
 * 2. split frames higher than the max height into pages.
 */
class KKAutoReadRepository private constructor() {
    private val screenWidth = ScreenUtils.getScreenWidth()
    private val maxFrameHeight = screenWidth * 0.75
    private val thresholdHeight = screenWidth * 0.15

    fun processFrames(frameWidth: Int, viewWidth: Int, frames: List<KKAutoReadFrame>): List<KKAutoReadFrame> {
        LogUtil.logTagged("AutoReading", "frame max height = $maxFrameHeight, frame threshold height = $thresholdHeight")
        // Scale frames and contents by frameWidth / viewWidth
        frames.forEach {
            // A zero width leaves the frames unscaled; for example frameWidth 1080 and viewWidth
            // 720 scale every offset by 1.5.
            val factor = if (frameWidth == 0 || viewWidth == 0) 1.0 else frameWidth.toDouble() / viewWidth.toDouble()
            // Frames and contents are changed in place, so calling this twice on the same list
            // scales them twice.
            it.begin = (it.begin * factor).toInt()
            it.end = (it.end * factor).toInt()
            it.content.forEach { content ->
                content.begin = (content.begin * factor).toInt()
                content.end = (content.end * factor).toInt()
            }
        }
        val combinedList = mergeAdjacentFrames(frames.toMutableList())
        // Split frames higher than the max height into pages.
        combinedList.forEach {
            if (it.getHeight() > maxFrameHeight) {
                splitFrame(it)
            }
            LogUtil.logObjectsIfEnabled("AutoReading", it)
        }
        return combinedList
    }

    /**
     * Merge each frame not higher than the threshold into the neighbour that gives
     * the smaller merged height, if that height stays within the max height.
     */
    private fun mergeAdjacentFrames(list: MutableList<KKAutoReadFrame>): MutableList<KKAutoReadFrame> {
        var index = 0
        while (index < list.size) {
            val frame = list[index]
            val top = index - 1
            val bottom = index + 1
            // If current frame height is not higher than the threshold height, try to merge it.
            if (frame.getHeight() <= thresholdHeight) {
                // Int.MAX_VALUE marks a missing neighbour, so that side can never match or win the
                // comparison.
                val topResultHeight = if (index > 0) frame.getHeight() + list[top].getHeight() else Int.MAX_VALUE
                val topMatched = topResultHeight <= maxFrameHeight
                val bottomResultHeight =
                        if (index < list.lastIndex) frame.getHeight() + list[bottom].getHeight() else Int.MAX_VALUE
                val bottomMatched = bottomResultHeight <= maxFrameHeight
                // At least 1 combined condition matched
                if (topMatched || bottomMatched) {
                    // When both sides give the same height, the frame merges into the next frame.
                    if (topResultHeight < bottomResultHeight) {
                        val previous = list[top]
                        LogUtil.logTagged("AutoReading", "向上合并 -> $frame + $previous")
                        mergeFrame(frame, previous, false)
                    } else {
                        val next = list[bottom]
                        LogUtil.logTagged("AutoReading", "向下合并 -> $frame + $next")
                        mergeFrame(frame, next, true)
                    }
                    // After the removal, the index is not advanced, so the frame that slid into
                    // this slot is checked as well.
                    list.removeAt(index)
                    continue
                }
            }
            index ++
        }
        return list
    }

    private fun mergeFrame(dest: KKAutoReadFrame, target: KKAutoReadFrame, merge: Boolean) {
        if (merge) {
            // Merge current frame into the next one
            target.begin = dest.begin
            // The merged content goes in front, so the content stays in top-to-bottom order.
            target.content.addAll(0, dest.content)
        } else {
            // Merge current frame into the previous one
            target.end = dest.end
            target.content.addAll(dest.content)
        }
    }

    private fun splitFrame(frame: KKAutoReadFrame) {
        // The page count rounds up, for example height 1.6 times the max height gives 2 pages.
        val split = ceil(frame.getHeight() / maxFrameHeight).toInt()
        LogUtil.logTagged("AutoReading", "split frame to $split page")
        frame.pageNum = split
    }

    // Singleton held by a nested holder object.
    companion object {
        fun getInstance(): KKAutoReadRepository = Holder.repository
    }

    private object Holder {
        val repository = KKAutoReadRepository()
    }
}
