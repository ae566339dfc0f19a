/*
 * A RecyclerView that the auto-read engine drives through KKIAutoScrollView. It turns the
 * cumulative offsets of each animation into incremental scrolls and can overlay a debug decoration
 * built from frame data.
 */
package com.cyvetec.auto

import android.content.Context
import android.util.AttributeSet
import com.cyvetec.auto.data.KKAutoReadFrame
import com.cyvetec.auto.view.AutoReadDebugDecoration
import com.cyvetec.auto.view.KKIAutoScrollView
import com.cyvetec.auto.view.layoutmanager.KKIAutoLayoutManager
import com.cyvetec.library.ui.view.ZoomableRecyclerView

class AutoScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ZoomableRecyclerView(
        context, attrs, defStyle
    ),
    KKIAutoScrollView {
    /**
     * Holds the last cumulative offset received, so that each call only scrolls the difference.
     */
    private var lastScrollOffset = 0
    /**
     * A single lazily created instance, so removeItemDecoration removes the same object that was
     * added.
     */
    private val mDebugDecoration by lazy {
        AutoReadDebugDecoration()
    }

    override fun addExtraItemHeight(itemPosition: Int, height: Int) {
        if (height != 0) {
            // itemPosition is passed as the horizontal scroll amount. Values of 30 and then 75
            // scroll by 30 and then 45. A 0, which starts each animation segment, scrolls nothing
            // but resets the baseline.
            scrollBy(itemPosition, height - lastScrollOffset)
        }
        lastScrollOffset = height
    }

    /**
     * Returns -1 when the layout manager is not a KKIAutoLayoutManager.
     */
    override fun getOffsetRelativeToCurrentComic(): Int =
        (layoutManager as? KKIAutoLayoutManager)?.getCurrentPosition() ?: -1

    fun setDebugDecorationEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            addItemDecoration(mDebugDecoration)
        } else {
            removeItemDecoration(mDebugDecoration)
        }
    }

    override fun setDebugFrameData(frames: List<KKAutoReadFrame>) {
        mDebugDecoration.setFrames(frames)
    }

    fun setDebugOffsets(index: Int, offset: Int) {
        mDebugDecoration.putExtraItemHeight(index, offset)
    }
}
