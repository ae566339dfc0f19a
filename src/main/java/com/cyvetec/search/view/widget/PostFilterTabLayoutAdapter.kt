/*
 * Shows a list of strings as selectable filter tabs, with the selected index kept in the adapter.
 * A tap on an unselected tab stores its position, reports it through the callback and rebinds
 * every row. setSelectedPosition changes the index without calling the callback.
 */
package com.cyvetec.search.view.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.library.libraryrecycler.viewholder.BaseRecyclerHolder
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.library.ui.view.BorderView

/**
 *
 * SearchPostTabLayoutAdapter
 *
 */

class PostFilterTabLayoutAdapter : BaseRecyclerAdapter<String>() {
  /**
   * Starts at 0, so the first tab is drawn as selected before any tap. selectedTitle reads the
   * item at this index.
   */
  private var selectedPosition: Int = 0
  private var selectionCallback: OnResultCallback<Int>? = null

  val selectedTitle: String
    get() = this.getItem(selectedPosition)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = ViewHolderUtils.inflate(parent, R.layout.listitem_search_post_filter_tab)
    return HeaderVH(view)
  }

  fun setSelectionCallback(callback: OnResultCallback<Int>) {
    selectionCallback = callback
  }

  fun setSelectedPosition(position: Int) {
    this.selectedPosition = position
    this.notifyDataSetChanged()
  }

  private inner class HeaderVH(itemView: View) : BaseRecyclerHolder(itemView) {
    private var tabView: BorderView? = null

    init {
      tabView = itemView.findViewById(R.id.tv_tab)
      // Tapping the tab that is already selected does nothing, so the callback fires only on a
      // real change. The whole list is rebound because the previously selected row must lose its
      // highlight too.
      itemView.setOnClickListener(View.OnClickListener {
        if (selectedPosition != adapterPosition) {
          selectedPosition = adapterPosition
          selectionCallback?.onResult(selectedPosition)
          notifyDataSetChanged()
        }
      })
    }

    override fun onBindView(position: Int) {
      // A row with no tab view is left unbound.
      val tabView = tabView ?: return
      val colorBg: Int
      val colorText: Int
      val strokeWidth: Float
      // The selected tab gets a grey fill, dark text and no border. Other tabs get a white fill,
      // light text and a 0.5dp stroke converted to pixels.
      if (selectedPosition == position) {
        colorBg = R.color.color_F5F5F5
        colorText = R.color.color_222222
        strokeWidth = 0f
      } else {
        colorBg = R.color.white
        colorText = R.color.color_999999
        strokeWidth = ResourcesUtils.dpToPxFloat(0.5f)
      }
      tabView.setText(this@PostFilterTabLayoutAdapter.getItem(position))
      tabView.setMBackgroundColor(ResourcesUtils.getColor(colorBg))
      tabView.setTextColor(ResourcesUtils.getColor(colorText))
      tabView.setStrokeWidth(strokeWidth)
    }
  }
}
