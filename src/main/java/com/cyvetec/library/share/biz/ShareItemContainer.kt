/*
 * Shows two horizontal rows of share entries inside a container inflated from
 * share_item_container: share items on top and action items below. setData reads both lists from a
 * ShareRequest and hides the divider and any empty row. It gives every item the same width, an
 * equal share of the screen, and installs a fresh ShareItemAdapter for each row. Each adapter's
 * clicks go to whichever listener field is set at click time, so the two setters work whether they
 * are called before or after setData. The lateinit views are assigned in onFinishInflate, so
 * setData must run after inflation.
 */
package com.cyvetec.library.share.biz

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ScreenUtils

/**
 *
 * 分享容器 RelativeLayout
 *
 */
internal class ShareItemContainer(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private var shareItemClickListener: OnActionItemClickListener? = null
    private var actionItemClickListener: OnActionItemClickListener? = null
    private var shareItems: List<ShareItem> = emptyList()
    private var actionItems: List<ShareItem> = emptyList()

    lateinit var shareRecyclerView: RecyclerView
    lateinit var actionRecyclerView: RecyclerView
    lateinit var dividerView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.share_item_container, this)
    }

    /**
     * Android calls this only when this container is itself inflated from XML; otherwise the three
     * views stay unassigned and setData fails on first access.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        shareRecyclerView = findViewById(R.id.share_item_list)
        actionRecyclerView = findViewById(R.id.share_action_item_list)
        dividerView = findViewById(R.id.divider)
    }

    fun setData(req: ShareRequest) {
        shareItems = req.shareItems
        actionItems = req.actionItems

        // With one list empty only a single row shows, so the divider and the gap above the action
        // list are dropped.
        if (shareItems.isEmpty() || actionItems.isEmpty()) {
            dividerView.visibility = View.GONE
            val params = actionRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = 0
        }

        // 最大列数
        val maxSize = maxOf(actionItems.size, shareItems.size)
        // With six or more entries in the widest row, the right padding is removed so items run to
        // the edge. Because this happens before totalWidth is computed, the removed padding is
        // also no longer subtracted there.
        if(maxSize>=6){
            actionRecyclerView.setPadding(
                    actionRecyclerView.paddingLeft,
                    actionRecyclerView.paddingTop,
                    0,
                    actionRecyclerView.paddingBottom)
            shareRecyclerView.setPadding(
                    shareRecyclerView.paddingLeft,
                    shareRecyclerView.paddingTop,
                    0,
                    shareRecyclerView.paddingBottom)
        }
        val layoutParam = layoutParams as ViewGroup.MarginLayoutParams
        // Dividing by 5.5 instead of 5 leaves half an item showing at the edge when a row holds
        // more than five. Example: with 1040 px available, 4 items get 208 px each, and 7 items
        // get 1040 / 5.5 = 189.09, truncated to 189.
        val maxWidth = maxSize.let {
            if (it <= 5) 5F else 5.5F
        }
        // 总宽度减去所有的Margin和Padding
        val totalWidth = ScreenUtils.getScreenWidth(context) - paddingLeft - paddingRight -
                layoutParam.leftMargin - layoutParam.rightMargin -
                shareRecyclerView.paddingLeft - shareRecyclerView.paddingRight
        // 最大栏数显示5个 item。
        val itemWidth = (totalWidth / maxWidth).toInt()

        if (shareItems.isNotEmpty()) {
            // Copies the container's current visibility instead of forcing VISIBLE. This also
            // undoes a GONE left by an earlier setData call that had an empty list.
            shareRecyclerView.visibility = visibility
            shareRecyclerView.setHasFixedSize(true)
            shareRecyclerView.layoutManager = LinearLayoutManager(Global.getContext(), LinearLayoutManager.HORIZONTAL, false)
            val adapter = ShareItemAdapter(context)
            adapter.setItems(shareItems)
            adapter.setRequest(req)
            adapter.setSelectedIndex(req.contentType)
            adapter.addListener(object : OnActionItemClickListener {
                override fun onActionItemClick(view: View, item: ShareItem, position: Int) {
                    shareItemClickListener?.onActionItemClick(view, item, position)
                }
            })
            adapter.setItemWidth(itemWidth)
            shareRecyclerView.adapter = adapter
        } else {
            shareRecyclerView.visibility = GONE
        }

        if (actionItems.isNotEmpty()) {
            actionRecyclerView.visibility = visibility
            actionRecyclerView.setHasFixedSize(true)
            actionRecyclerView.layoutManager = LinearLayoutManager(Global.getContext(), LinearLayoutManager.HORIZONTAL, false)
            val adapter = ShareItemAdapter(context)
            adapter.setItems(actionItems)
            adapter.setRequest(req)
            adapter.setSelectedIndex(req.contentType)
            adapter.addListener(object : OnActionItemClickListener {
                override fun onActionItemClick(view: View, item: ShareItem, position: Int) {
                    actionItemClickListener?.onActionItemClick(view, item, position)
                }
            })
            adapter.setItemWidth(itemWidth)
            actionRecyclerView.adapter = adapter
        } else {
            actionRecyclerView.visibility = GONE
        }
    }

    fun setShareItemClickListener(listener: OnActionItemClickListener) {
        shareItemClickListener = listener
    }

    fun setActionItemClickListener(listener: OnActionItemClickListener) {
        actionItemClickListener = listener
    }

}
