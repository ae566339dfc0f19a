/*
 * Selectable tab adapter used by PostTabLayout. A tap on a different row stores its position,
 * passes it to the callback and rebinds all rows. setSelectedPositionAndRefresh changes the
 * selection without the callback. Binding draws the selected row bold and dark, and the others
 * normal and grey.
 */
package com.cyvetec.search.view.widget

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.library.libraryrecycler.viewholder.BaseRecyclerHolder
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import kotlinx.android.extensions.LayoutContainer

/**
 *
 * SearchPostTabLayoutAdapter
 *
 */

class PostTabLayoutAdapter : BaseRecyclerAdapter<String>() {

  /**
   * It can be set from outside, but a direct assignment does not redraw the rows.
   * setSelectedPositionAndRefresh sets it and redraws.
   */
  var selectedPosition: Int = 0
  /**
   * From outside, only setOnSelectionCallback can replace the callback.
   */
  var selectionCallback: OnResultCallback<Int>? = null
    private set
  val selectedTitle: String
    get() = this.getItem(selectedPosition)

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = ViewHolderUtils.inflate(viewGroup, R.layout.tab_layout_item)
    return HeaderVH(view)
  }

  fun setOnSelectionCallback(callback: OnResultCallback<Int>) {
    selectionCallback = callback
  }

  private inner class HeaderVH(itemView: View) : BaseRecyclerHolder(itemView), LayoutContainer {
    override val containerView: View?
      get() = itemView

    init {
      itemView.setOnClickListener(View.OnClickListener {
        // Repeat taps on the selected tab are ignored. A change rebinds the whole list so the old
        // tab is restyled too.
        if (selectedPosition != adapterPosition) {
          selectedPosition = adapterPosition
          selectionCallback?.onResult(selectedPosition)
          notifyDataSetChanged()
        }
      })
    }

    override fun onBindView(position: Int) {
      val item = this@PostTabLayoutAdapter.getItem(position)
      if (selectedPosition == position) {
        // The text view is looked up again on each bind rather than kept in the holder.
        val mTvTab = itemView.findViewById<TextView>(R.id.mTvTab)
        mTvTab.setText(item)
        mTvTab.setTextColor(UIUtil.getColorById(R.color.color_333333))
        mTvTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
      } else {
        val mTvTab = itemView.findViewById<TextView>(R.id.mTvTab)
        mTvTab.setText(item)
        mTvTab.setTextColor(UIUtil.getColorById(R.color.color_999999))
        mTvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
      }
    }
  }

  fun setSelectedPositionAndRefresh(position: Int) {
    this.selectedPosition = position
    this.notifyDataSetChanged()
  }
}
