/*
 * Turns a list of frames into a doubly linked chain of animation models headed by currentModel.
 * The chain alternates pause models, whose from equals to at a frame or page start and whose
 * duration grows with the content, with translation models that move between centres. updateFrames
 * preprocesses the frames through the repository and resets widgets and ad state; prepare then
 * builds the chain. insertInnerAd splices an extra pause and tail into the chain and pushes later
 * models down by the ad height, and release undoes that for currentAdInfo. createAnimationModel
 * maps a scroll offset to the model that playback should start from.
 */
package com.cyvetec.auto

import com.cyvetec.auto.animation.KKAutoReadAnimationModel
import com.cyvetec.auto.data.KKAutoReadContent
import com.cyvetec.auto.data.KKAutoReadFrame
import com.cyvetec.auto.view.KKIAutoScrollView
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility

/**
 * Manager to load frames and interact with animation to change data state.
 * Watch around data when it should show extra UI or progress.
 */
class KKAutoReadManager(target: KKIAutoScrollView) : KKBaseAutoManager(target) {
    /**
     * Resets the ad info along with the frames, so a later release returns early instead of
     * unsplicing from a chain built for the old frames.
     */
    override fun updateFrames(frameWidth: Int, viewWidth: Int, originFrames: List<KKAutoReadFrame>) {
        // Clear cache
        mFrames.clear()
        mWidgets.clear()
        currentAdInfo = null
        val frameList =
                KKAutoReadRepository.getInstance().processFrames(frameWidth, viewWidth, originFrames)
        // The frames are only stored here; prepare must run afterwards to rebuild the model chain.
        mFrames.addAll(frameList)
        scrollView.setDebugFrameData(mFrames)
    }

    /**
     * Each builder appends to the current tail and returns the new tail, which is threaded into
     * the next iteration; index 0 replaces the head.
     */
    override fun prepare() {
        var currentRef: KKAutoReadAnimationModel? = currentModel
        mFrames.forEachIndexed { index, frame ->
            val next = Utility.getOrNull(mFrames, index + 1)
            currentRef = if (frame.pageNum == 1) {
                buildFrameAnimation(index, currentRef, frame, next)
            } else {
                // Basically such frame has major content, load with same height but have multi pages,
                // each page can preview and last page preview in next frame's center.
                buildSplitAnimations(index, currentRef, frame, next)
            }
        }
        // Pins the head pause to offset 0 and makes the following translation start from 0, so
        // playback begins at the top whatever the first frame's begin is.
        currentModel?.apply {
            from = 0
            to = 0
            next?.from = 0
        }
    }

    override fun onAnimationStart() {
        currentModel ?: return
        if (mWidgets.isNotEmpty()) {
            // Widgets are spliced one after another, so each later widget offset is matched
            // against ranges already shifted by the earlier insertions.
            mWidgets.forEach {
                insertInnerAd(it)
            }
        }
    }

    override fun onAnimationSetup() {
        currentModel ?: return
        if (null != currentAdInfo) {
            currentAdInfo?.let {
                insertInnerAd(it)
            }
        }
    }

    private fun insertInnerAd(adInfo: Pair<Int, Int>) {
        // An offset that no model's range covers inserts nothing.
        val currentRef = findModelAt(adInfo.first) ?: return
        LogUtil.logTagged("AutoReading", "insert inner, offset = ${adInfo.first}, height = ${adInfo.second}")
        val nextRef = currentRef.next
        val originMax = currentRef.to
        // Insert ad to hit animation range. Just modify max range.
        currentRef.to = adInfo.first + adInfo.second / 2
        val middleModel =
                KKAutoReadAnimationModel(adInfo.first, adInfo.first, (duration / factor).toLong()).apply {
                    currentRef.next = this
                    previous = currentRef
                }
        val tailModel =
                KKAutoReadAnimationModel(adInfo.first + adInfo.second / 2, originMax + adInfo.second, (maxDuration / factor).toLong()).apply {
                    middleModel.next = this
                    previous = middleModel
                    next = nextRef
                }
        nextRef?.previous = tailModel
        // Modify others animation offset range
        var floorRef = nextRef
        // Shifts every model after the tail, keeping the chain's offsets in step with the content
        // pushed down by the ad.
        while (null != floorRef) {
            floorRef.apply {
                from += adInfo.second
                to += adInfo.second
            }
            floorRef = floorRef.next
        }
    }

    /**
     * Scans linearly from the head and returns the first model whose inclusive range holds the
     * offset. A pause matches only its exact offset, and the result is null when nothing matches.
     */
    private fun findModelAt(offset: Int): KKAutoReadAnimationModel? {
        var index = currentModel
        while (null != index) {
            val min = index.from
            val max = index.to
            if (min <= offset && max >= offset) {
                break
            }
            index = index.next
        }
        return index
    }

    override fun release() {
        // Expects the splice made by insertInnerAd to sit right after the found model: pause, then
        // tail, then the original successor.
        if (null == currentAdInfo) return
        scrollView.setDebugFrameData(mFrames)
        currentAdInfo?.also {
            val ref = findModelAt(it.first)
            if (ref != null) {
                // Recycle inner ad animation
                val middleRef = ref.next
                val tailRef = middleRef?.next?.next
                ref.next = tailRef
                ref.next?.previous = ref
                if (ref.next != null) {
                    // Continuing the insert example: the successor's from is 700, so ref.to
                    // becomes 500 again, and the loop below moves the successor back to 500.
                    ref.to = ref.next!!.from - it.second
                }
                // Modify offset range
                var offsetRef: KKAutoReadAnimationModel? = ref.next
                while (null != offsetRef) {
                    offsetRef.from -= it.second
                    offsetRef.to -= it.second
                    offsetRef = offsetRef.next
                }
            }
        }
        currentAdInfo = null
    }

    /**
     * Appends a pause at frame.begin and, when a next frame exists, a translation from this
     * frame's centre to the next frame's centre or first page centre. It returns the new tail.
     */
    private fun buildFrameAnimation(index: Int, model: KKAutoReadAnimationModel?,
                                    frame: KKAutoReadFrame,
                                    next: KKAutoReadFrame?): KKAutoReadAnimationModel? {
        var currentRef = model
        val frameBegin = frame.begin
        // Example: duration 1000, content 500, factor 0.8 gives 1875.
        val contentDuration = (duration + contentDuration(frame.content)) / factor
        val card = KKAutoReadAnimationModel(frameBegin, frameBegin, contentDuration.toLong())
        if (index == 0) {
            currentModel = card
            currentRef = card
        } else {
            currentRef?.next = card
            card.previous = currentRef
            currentRef = currentRef?.next
        }
        // The last frame ends the chain with its pause and has no outgoing translation.
        if (next == null) {
            return currentRef
        }
        val translationH = frame.getCenter()
        // For a paged next frame with begin 1000, height 900 and 3 pages, the target is 1000 + 300
        // / 2 = 1150.
        val nextH = if (next.pageNum == 1) {
            next.getCenter()
        } else {
            // Frame has lots of page, translation form center to center of first page.
            (next.begin + next.getHeight() / next.pageNum / 2)
        }
        val translationAnim =
                KKAutoReadAnimationModel(translationH, nextH, (maxDuration / factor).toLong())
        LogUtil.logObjectsIfEnabled("AutoReading", translationAnim)
        currentRef?.next = translationAnim
        translationAnim.previous = currentRef
        currentRef = currentRef?.next
        return currentRef
    }

    /**
     * Calculate content type total duration.
     *
     * @param list data
     */
    private fun contentDuration(list: List<KKAutoReadContent>?): Long {
        // Sums index * scale * delay for each item, truncating each product; null or empty content
        // adds nothing.
        var duration = 0L
        if (list.isNullOrEmpty()) {
            return duration
        }
        list.forEach {
            duration += (it.index * it.scale * delay).toLong()
        }
        return duration
    }

    // Current frame has major content, split into pages of equal height.
    private fun buildSplitAnimations(
            index: Int,
            model: KKAutoReadAnimationModel?,
            frame: KKAutoReadFrame,
            next: KKAutoReadFrame?
    ): KKAutoReadAnimationModel? {
        // Integer division: height 1000 with 3 pages gives step 333, so pages begin at begin,
        // begin+333 and begin+666.
        var step = frame.getHeight() / frame.pageNum
        var currentRef = model
        (0 until frame.pageNum).forEach { num ->
            var begin = frame.begin + num * step
            val end = begin + step
            // Only content whose centre falls inside this page adds to the page's pause.
            val contentDuration =
                    (duration + contentDurationInRange(begin, end, frame.content)) / factor
            val card = KKAutoReadAnimationModel(begin, begin, contentDuration.toLong())
            // Only the first page of the first frame becomes the head; every other page links
            // after the current tail.
            if (index == 0 && num == 0) {
                currentModel = card
                currentRef = card
            } else {
                currentRef?.next = card
                card.previous = currentRef
                currentRef = currentRef?.next
            }
            // The last page gets no page move; the final translation below leaves it instead.
            if (num < frame.pageNum - 1) {
                // Animate from current page center to next page center.
                val anim = (maxDuration / factor).toLong()
                val pageMoveAnim = KKAutoReadAnimationModel(begin + step /2 , end + step /2, anim)
                LogUtil.logObjectsIfEnabled("AutoReading", pageMoveAnim)
                currentRef?.next = pageMoveAnim
                pageMoveAnim.previous = currentRef
                currentRef = currentRef?.next
            }
        }
        if (next == null) {
            return currentRef
        }
        // The centre of the last page measured back from frame.end, e.g. end 1100 and step 333
        // gives 934.
        val translationH = frame.end - step / 2
        val nextH = if (next.pageNum == 1) {
            next.getCenter()
        } else {
            // Frame has lots of page, translation form center to center of first page.
            (next.begin + next.getHeight() / next.pageNum / 2)
        }
        val finalAnim = KKAutoReadAnimationModel(translationH, nextH, (maxDuration / factor).toLong())
        LogUtil.logObjectsIfEnabled("AutoReading", finalAnim)
        currentRef?.next = finalAnim
        finalAnim.previous = currentRef
        currentRef = currentRef?.next
        return currentRef
    }

    /**
     * Calculate content type total duration.
     *
     * @param list data
     */
    private fun contentDurationInRange(startY: Int, endY: Int, list: List<KKAutoReadContent>?): Long {
        var duration = 0L
        if (list.isNullOrEmpty()) {
            return duration
        }
        list.forEach {
            val offset = it.getCenter()
            // The half-open range counts content centred exactly on a page boundary once, for the
            // lower page.
            if (startY <= offset && endY > offset) {
                duration += (it.index * it.scale * delay).toLong()
            }
        }
        return duration
    }

    /**
     * An offset at or above the head's from returns the head. A pause matched exactly is reused,
     * and an offset inside a translation gets a new translation from that offset. The result is
     * null when no model covers the offset.
     */
    override fun createAnimationModel(offset: Int): KKAutoReadAnimationModel? {
        LogUtil.logTagged("AutoReading", "offset = $offset")
        if (currentModel != null && offset <= currentModel!!.from) {
            // Head of header, use first model to animate.
            return currentModel
        }
        val scrollModel = findModelAt(offset)
        return if (scrollModel != null) {
            if (scrollModel.from == scrollModel.to) {
                // Accurate model, use this model
                return scrollModel
            } else {
                // Between the model's begin and end, translate from the offset
                copyAnimation(scrollModel, offset, false)
            }
        } else null
    }

    /**
     * Returns detached models linked forward into the chain; the original duration is reused
     * unchanged.
     */
    private fun copyAnimation(
            currentRef: KKAutoReadAnimationModel?,
            offset: Int,
            isShow: Boolean
    ): KKAutoReadAnimationModel? {
        currentRef ?: return null
        return if (isShow) {
            // Without a previous model there is nothing to show first, so null is returned.
            val previousRef = currentRef.previous ?: return null
            val showAnim = KKAutoReadAnimationModel(previousRef.from, previousRef.to, previousRef.duration)
            LogUtil.logTagged("AutoReading", "create new show anim -> $showAnim")
            val translationDuration = currentRef.duration
            val translationAnim = KKAutoReadAnimationModel(offset, currentRef.to, translationDuration)
            translationAnim.next = currentRef.next
            translationAnim.previous = showAnim
            LogUtil.logTagged("AutoReading", "create new translation anim -> $translationAnim")
            showAnim.next = translationAnim
            showAnim
        } else {
            val translationAnim = KKAutoReadAnimationModel(offset, currentRef.to, currentRef.duration)
            translationAnim.next = currentRef.next
            LogUtil.logTagged("AutoReading", "create new translation anim -> $translationAnim")
            translationAnim
        }
    }

}
