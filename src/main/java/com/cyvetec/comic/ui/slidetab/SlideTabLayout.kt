/*
 * RecyclerView that shows tabs and tracks the selected one. The first setData call fixes the
 * delegate, adapter, decoration and a LinearLayoutManager, so orientation must be set before it.
 * Later calls only replace the items. Taps on rows come back through onTabClick, which forwards to
 * the delegate's listener and then moves the selection.
 */
package com.cyvetec.comic.ui.slidetab

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.base.utils.ScreenUtils

class SlideTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EnableGestureRecyclerView(
    context,
    attrs, defStyleAttr
), SlideTabClickListener {
    private var selectedPosition = 0
    private var orientation = 0
    private var delegate: SlideTabDelegate? = null
    /**
     * The selected tab scrolls to a quarter of the screen width from the start, for example 270 px
     * on a 1080 px wide screen.
     */
    private val scrollOffset = ScreenUtils.getScreenWidth() / 4

    fun setData(register: Int, list: List<Any?>?, delegate: SlideTabDelegate) {
        // A delegate passed on later calls is ignored.
        if (null == this.delegate) {
            this.delegate = delegate
            adapter = SlideTabAdapter(delegate, this)
            delegate.getItemDecoration()?.let { addItemDecoration(it) }
            layoutManager = LinearLayoutManager(context).apply {
                this.orientation = if (0 == this@SlideTabLayout.orientation) HORIZONTAL else VERTICAL
            }
        }
        (adapter as? SlideTabAdapter)?.setItems(
            SlideTabDataFactory.createTabItems(
                register,
                list
            )
        )
    }

    fun setOrientation(orientation: Int): SlideTabLayout {
        this.orientation = orientation
        return this
    }

    /**
     * Moves the selection without calling the delegate's listener.
     */
    fun setSelectTabPos(position: Int) {
        if (position == selectedPosition) {
            return
        }
        scrollToTab(position)
    }

    override fun onTabClick(position: Int) {
        if (position == selectedPosition) {
            return
        }
        delegate?.getClickListener()?.onTabClick(position)
        scrollToTab(position)
    }

    private fun scrollToTab(position: Int) {
        val lastSelectedPosition = selectedPosition
        selectedPosition = position
        (adapter as? SlideTabAdapter)?.setSelectedPosition(position)
        // Both the new and the previous rows are refreshed so that only one row shows as selected.
        adapter?.notifyItemChanged(selectedPosition)
        adapter?.notifyItemChanged(lastSelectedPosition)
        val layoutManager = layoutManager
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(selectedPosition, scrollOffset)
        } else {
            scrollToPosition(selectedPosition)
        }
    }
}
