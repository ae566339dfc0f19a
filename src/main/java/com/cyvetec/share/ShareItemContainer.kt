/*
 * Lays out a share dialog's two horizontal rows, share items and action items, inside a
 * RelativeLayout inflated from share_item_container. The constructor inflates the children,
 * onFinishInflate binds them, and setData then fills each row with its own ShareItemAdapter.
 * setData also hides empty rows and the divider and sizes items from the screen width. Item clicks
 * go through the adapters to whichever listener is stored at click time, so
 * setShareItemClickListener and setActionItemClickListener may be called after setData.
 */
package com.cyvetec.share

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.dordero.asia.fareast.R
import com.cyvetec.KKMHApp
import com.cyvetec.comic.share.OnActionItemClickListener
import com.cyvetec.library.base.utils.ScreenUtils
import kotlin.math.max

class ShareItemContainer(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    @BindView(R.id.share_action_item_list)
    lateinit var actionRecyclerView: RecyclerView
    @BindView(R.id.share_item_list)
    lateinit var shareRecyclerView: RecyclerView
    @BindView(R.id.divider)
    lateinit var dividerView: View

    private var shareItems: List<ShareItem> = emptyList()
    private var actionItems: List<ShareItem> = emptyList()
    private var shareItemClickListener: OnActionItemClickListener? = null
    private var actionItemClickListener: OnActionItemClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.share_item_container, this)
    }

    /**
     * The bound lateinit views are only usable after this runs, so setData must come after
     * inflation.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)
    }

    fun setData(req: ShareRequest) {
        shareItems = req.shareItems
        actionItems = req.actionItems
        // The divider and the action row's top margin only apply when both rows are present; if
        // either list is empty, both are removed.
        if (shareItems.isEmpty() || actionItems.isEmpty()) {
            dividerView.visibility = View.GONE
            (actionRecyclerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
        }
        // Both rows are sized by the larger count, so a short row beside a long one also gets the
        // narrower width.
        val max = max(actionItems.size, shareItems.size)
        // 根据item数量计算左右边距
        if (max >= 6) {
            actionRecyclerView.setPadding(
                actionRecyclerView.paddingLeft,
                actionRecyclerView.paddingTop,
                0,
                actionRecyclerView.paddingBottom
            )
            shareRecyclerView.setPadding(
                shareRecyclerView.paddingLeft,
                shareRecyclerView.paddingTop,
                0,
                shareRecyclerView.paddingBottom
            )
        }

        // 按5列或5.5列计算每个item的宽度
        val f = if (max > 5) 5.5f else 5.0f
        // Needs margin layout params, so the container must already be attached to a parent that
        // provides them.
        val layoutParam = layoutParams as ViewGroup.MarginLayoutParams
        // Divides the space left after the container's margins and padding and the share row's
        // padding by 5, or by 5.5 when there are more than five items, so part of a sixth shows.
        // Example: 1080 px available with 6 items gives 196 px; with 5 items it gives 216 px. Both
        // rows use this width.
        val itemSize = ((ScreenUtils.getScreenWidth(context) - paddingLeft - paddingRight -
                (layoutParam.leftMargin + layoutParam.rightMargin) - shareRecyclerView.paddingLeft - shareRecyclerView.paddingRight) / f).toInt()
        if (shareItems.isNotEmpty()) {
            // Copies the container's own visibility onto the row rather than forcing VISIBLE.
            shareRecyclerView.visibility = visibility
            shareRecyclerView.setHasFixedSize(true)
            shareRecyclerView.layoutManager = LinearLayoutManager(KKMHApp.getInstance() as Context, RecyclerView.HORIZONTAL, false)
            val adapter = ShareItemAdapter(context)
            adapter.setItems(shareItems)
            adapter.setMode(req.preferredPlatform)
            adapter.addActionListener { view, item, position -> shareItemClickListener?.onItemClick(view, item, position) }
            adapter.setItemWidth(itemSize)
            shareRecyclerView.adapter = adapter
        } else {
            shareRecyclerView.visibility = View.GONE
        }

        if (actionItems.isNotEmpty()) {
            actionRecyclerView.visibility = visibility
            actionRecyclerView.setHasFixedSize(true)
            actionRecyclerView.layoutManager = LinearLayoutManager(KKMHApp.getInstance() as Context, RecyclerView.HORIZONTAL, false)
            val adapter = ShareItemAdapter(context)
            adapter.setItems(actionItems)
            adapter.setMode(req.preferredPlatform)
            adapter.addActionListener { view, item, position -> actionItemClickListener?.onItemClick(view, item, position) }
            adapter.setItemWidth(itemSize)
            actionRecyclerView.adapter = adapter
        } else {
            actionRecyclerView.visibility = View.GONE
        }
    }

    fun setShareItemClickListener(listener: OnActionItemClickListener) {
        shareItemClickListener = listener
    }

    fun setActionItemClickListener(listener: OnActionItemClickListener) {
        actionItemClickListener = listener
    }
}
