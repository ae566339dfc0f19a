/*
 * Draws a debug overlay on a RecyclerView showing where auto-read frames, their page splits and
 * their content spans fall on the visible items. onDrawOver maps each child to a range in frame
 * coordinates, using the layout manager proxy's item offset minus the heights recorded for extra
 * items before it. It then passes that range to a set of draw helpers, one per way a frame can
 * overlap the item. setFrames must supply frames before anything is drawn, and it also clears the
 * recorded extra heights.
 */
package com.cyvetec.auto.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.auto.data.KKAutoReadContent
import com.cyvetec.auto.data.KKAutoReadFrame
import com.cyvetec.auto.view.layoutmanager.KKIAutoLayoutManager
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.utils.BaseClient

class AutoReadDebugDecoration : RecyclerView.ItemDecoration() {

    /**
     * Frame stroke width; the outline helpers shift lines by half of it so the stroke stays inside
     * the drawn edge.
     */
    private val mFrameLineSize by lazy { UIUtil.dpToPx(4f).toFloat() }

    private val mTextLineSize by lazy { UIUtil.dpToPx(1f).toFloat() }

    /**
     * Lines span from x = 0 to the screen's short side, not to the child view's width.
     */
    private val mScreenWidth by lazy { (BaseClient.getShortSide()).toFloat() }

    private val mFramePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = mFrameLineSize
            color = Color.parseColor("#80FF0000")
        }
    }

    private val mSplitPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = mFrameLineSize
            color = Color.parseColor("#8000FF00")
        }
    }

    private val mTextPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = mTextLineSize
            color = Color.BLUE
        }
    }

    /**
     * View types whose heights are recorded as extra items and which are not drawn over.
     */
    private val mWidgetTypes by lazy { listOf(121, 122, 118) }

    /**
     * View types that are skipped entirely, with no height recorded.
     */
    private val mInnerAdTypes by lazy { listOf(911, 910) }

    private var frames: List<KKAutoReadFrame>? = null

    /**
     * Maps an adapter position to the height of an extra item there; offsets of later items are
     * reduced by these heights.
     */
    private val mExtraItemMap by lazy { mutableMapOf<Int, Int>() }

    fun setFrames(frames: List<KKAutoReadFrame>?) {
        this.frames = frames
        mExtraItemMap.clear()
    }

    /**
     * Negative positions are ignored; a repeated position replaces the earlier height.
     */
    fun putExtraItemHeight(position: Int, height: Int) {
        if (position < 0) return
        mExtraItemMap[position] = height
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter?.takeIf { it.itemCount > 0 } ?: return
        val currentViewOffset = (parent.layoutManager as KKIAutoLayoutManager?)?.getLayoutManagerProxy()
                ?: return
        // Nothing is drawn while frames are null or empty.
        frames?.takeUnless { it.isNullOrEmpty() } ?: return

        val currentComicFloor = currentViewOffset.baseOffset
        (0 until parent.childCount).forEach { i ->
            parent.getChildAt(i)?.let { view ->
                val position = parent.getChildAdapterPosition(view)
                // Children at positions before the proxy's base offset are not drawn over.
                if (position < currentComicFloor) {
                    return@let
                }

                val viewType = adapter.getItemViewType(position)
                if (mWidgetTypes.contains(viewType)) {
                    // Recorded during drawing as well, so items after this one, in this pass or
                    // later ones, are shifted up by its height.
                    mExtraItemMap[position] = currentViewOffset.getItemHeight(position)
                    return@let
                }

                if (mInnerAdTypes.contains(viewType)) {
                    return@let
                }

                var offset = currentViewOffset.getItemOffset(position)

                // A result of -1 means no offset is known for this item, so it is skipped.
                if (offset == -1) {
                    return@let
                }

                // 减去当前位置之前插入的额外条目高度
                for ((k, v) in mExtraItemMap.entries) {
                    // Example: an extra item of height 300 at position 5 turns the offset 4000 of
                    // position 8 into 3700.
                    if (position > k) {
                        offset -= v
                    }
                }

                // The item covers [offset, boundary] in frame coordinates; the helpers receive
                // boundary under the parameter name height.
                val boundary = offset + view.height

                // The four outline helpers handle a frame that contains the item, lies inside it,
                // starts in it or ends in it; page splits and content lines are tested separately.
                frames?.forEach { frame ->
                    drawFrameEdges(offset, boundary, frame, view, c)

                    drawFrameInterior(offset, boundary, frame, view, c)

                    drawBeginLine(offset, boundary, frame, view, c)

                    drawEndLine(offset, boundary, frame, view, c)

                    drawPageSplits(offset, boundary, frame, view, c)

                    drawContentEdges(offset, boundary, frame.content, view, c)

                }
            }
        }
    }

    private fun drawFrameEdges(offset: Int, height: Int, frame: KKAutoReadFrame, view: View, c: Canvas) {
        val lineSize = mFrameLineSize / 2
        // Drawn only when the item lies wholly inside the frame, so the frame's sides run the full
        // view height.
        if (offset < frame.begin || height > frame.end) {
            return
        }
        c.drawLine(lineSize, view.top.toFloat(), lineSize, view.bottom.toFloat(), mFramePaint)
        c.drawLine(mScreenWidth - lineSize, view.top.toFloat(), mScreenWidth - lineSize, view.bottom.toFloat(), mFramePaint)
    }

    private fun drawFrameInterior(offset: Int, height: Int, frame: KKAutoReadFrame, view: View, c: Canvas) {
        val lineSize = mFrameLineSize / 2
        // Drawn only when the frame lies wholly within the item: a closed box whose top line sits
        // half a stroke down and whose bottom line sits half a stroke up.
        if (frame.begin < offset || frame.end > height) {
            return
        }
        c.drawLine(0f, (frame.begin - offset) + view.top.toFloat() + lineSize, mScreenWidth, (frame.begin - offset) + view.top.toFloat() + lineSize, mFramePaint)
        c.drawLine(0f, (frame.end - offset) + view.top.toFloat() - lineSize, mScreenWidth, (frame.end - offset) + view.top.toFloat() - lineSize, mFramePaint)

        c.drawLine(lineSize, (frame.begin - offset) + view.top.toFloat(), lineSize, (frame.end - offset) + view.top.toFloat(), mFramePaint)
        c.drawLine(mScreenWidth - lineSize, (frame.begin - offset) + view.top.toFloat(), mScreenWidth - lineSize, (frame.end - offset) + view.top.toFloat(), mFramePaint)
    }

    private fun drawBeginLine(offset: Int, height: Int, frame: KKAutoReadFrame, view: View, c: Canvas) {
        val lineSize = mFrameLineSize / 2
        // The frame begins within the item and ends below it, so this draws the top line plus
        // sides from begin to the view bottom. Example: offset 1000, boundary 1500 and frame
        // 1200..2000 put the top line at view.top + 200 plus half a stroke.
        if (offset > frame.begin || height < frame.begin || frame.end <= height) {
            return
        }
        c.drawLine(0f, (frame.begin - offset) + view.top.toFloat() + lineSize, mScreenWidth, (frame.begin - offset) + view.top.toFloat() + lineSize, mFramePaint)
        c.drawLine(lineSize, (frame.begin - offset) + view.top.toFloat(), lineSize, view.bottom.toFloat(), mFramePaint)
        c.drawLine(mScreenWidth - lineSize, (frame.begin - offset) + view.top.toFloat(), mScreenWidth - lineSize, view.bottom.toFloat(), mFramePaint)
    }

    private fun drawEndLine(offset: Int, height: Int, frame: KKAutoReadFrame, view: View, c: Canvas) {
        val lineSize = mFrameLineSize / 2
        // The frame ends within the item and began above it, so this draws the bottom line plus
        // sides from the view top down to end.
        if (offset > frame.end || height < frame.end || frame.begin >= offset) {
            return
        }
        c.drawLine(0f, (frame.end - offset) + view.top.toFloat() - lineSize, mScreenWidth, (frame.end - offset) + view.top.toFloat() - lineSize, mFramePaint)
        c.drawLine(lineSize, view.top.toFloat(), lineSize, (frame.end - offset) + view.top.toFloat(), mFramePaint)
        c.drawLine(mScreenWidth - lineSize, view.top.toFloat(), mScreenWidth - lineSize, (frame.end - offset) + view.top.toFloat(), mFramePaint)
    }

    private fun drawPageSplits(offset: Int, height: Int, frame: KKAutoReadFrame, view: View, c: Canvas) {
        if (frame.pageNum <= 1) return
        // Integer division: a frame 0..1000 with pageNum 3 gives pageHeight 333 and splits at 333
        // and 666, so any remainder falls into the last page.
        val pageHeight = frame.getHeight() / frame.pageNum
        for (i in 1 until frame.pageNum) {
            val splitLine = frame.begin + i * pageHeight
            // Only splits that fall within this item's range are drawn.
            if (splitLine in offset..height) {
                val y = (splitLine - offset) + view.top.toFloat() + mFrameLineSize / 2
                c.drawLine(mFrameLineSize, y, mScreenWidth - mFrameLineSize, y, mSplitPaint)
            }
        }
    }

    private fun drawContentEdges(offset: Int, height: Int, contentList: MutableList<KKAutoReadContent>, view: View, c: Canvas) {
        // Draws thin lines at each content begin and end within the item's range, without the
        // half-stroke shift used for frames.
        contentList.forEach { content ->
            if (content.begin in offset..height) {
                val y = view.top.toFloat() + (content.begin - offset)
                c.drawLine(mFrameLineSize, y, mScreenWidth - mFrameLineSize, y, mTextPaint)
            }

            if (content.end in offset..height) {
                val y = view.top.toFloat() + (content.end - offset)
                c.drawLine(mFrameLineSize, y, mScreenWidth - mFrameLineSize, y, mTextPaint)
            }
        }
    }
}
