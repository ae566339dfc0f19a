/*
 * Lists default covers, where tapping picks one cover or toggles the current one off. The click
 * handler keeps selectedPics, selectedPosition and the holder highlight in step. It clears the old
 * item's highlight through a false payload, which the payload overload applies without rebinding
 * the cover.
 */
package com.minotia.localpic.normal_cover

import android.view.ViewGroup
import com.cyvetec.lib.gallery.mvvm.MVVMRecyclerViewAdapter
import com.cyvetec.lib.gallery.mvvm.MVVMViewHolder
import com.cyvetec.library.base.utils.CollectionUtils
import com.minotia.resultbean.DefaultPicBean

class SelectDefaultImageAdapter: MVVMRecyclerViewAdapter() {
    val selectedPics = arrayListOf<DefaultPicBean>()
    var defaultCovers = arrayListOf<DefaultPicBean>()
    /**
     * -1 until a cover is first tapped.
     */
    private var selectedPosition: Int = -1
    override fun getItemCount(): Int {
        return defaultCovers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MVVMViewHolder {
        val view = SelectTemplateItemView(parent.context)
        return SelectTemplateHolder(view)
    }

    override fun onBindViewHolder(holder: MVVMViewHolder, position: Int) {
        if (holder is SelectTemplateHolder) {
            holder.bindCover(defaultCovers[position])
            // Deselecting clears selectedPics but keeps selectedPosition, so both checks are
            // needed to draw the highlight.
            holder.setItemSelected(selectedPosition == position && selectedPics.isNotEmpty())
            holder.itemView.setOnClickListener {
                // Tapping the same item toggles it, clearing or re-adding its cover.
                if (selectedPosition == position) {
                    if (holder.getItemSelected() == true) {
                        selectedPics.clear()
                        holder.setItemSelected(false)
                    } else {
                        selectedPics.add(defaultCovers[position])
                        holder.setItemSelected(true)

                    }
                } else {
                    // Picking a different item replaces the selection and unhighlights the old
                    // position through a partial rebind.
                    selectedPics.clear()
                    selectedPics.add(defaultCovers[position])
                    notifyItemChanged(selectedPosition, false)
                    holder.setItemSelected(true)
                    selectedPosition = position
                }
            }

        }
    }


    override fun onBindViewHolder(holder: MVVMViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind. A Boolean first payload only sets the
        // highlight, and any other payload is ignored.
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads[0] is Boolean) {
                if (holder is SelectTemplateHolder) {
                    holder.setItemSelected(payloads[0] as Boolean)
                }
            }
        }
    }


}
