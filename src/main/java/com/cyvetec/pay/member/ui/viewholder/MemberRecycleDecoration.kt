/*
 * Sets horizontal item gaps for a RecyclerView from each view's adapter position and the current
 * item count. The first item gets no side offsets, middle items get 4dp on the left, and the last
 * gets 4dp on both sides; with three items the offsets are [0,0], [4,0], [4,4]. A single item
 * counts as first, so it gets none.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.businessbase.util.dpToPxDefault

class MemberRecycleDecoration : RecyclerView.ItemDecoration() {

    private val tag = "MemberRecycleDecoration"

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val lastPosition=  state.itemCount-1
        if (position == 0){
            outRect.left = 0
            outRect.right = 0
        }else if(position==lastPosition){
            outRect.left = dpToPxDefault(4)
            outRect.right = dpToPxDefault(4)
        }else{
            outRect.left = dpToPxDefault(4)
            outRect.right = 0
        }
    }


}
