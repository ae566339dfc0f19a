/*
 * Row holder with no binding logic; its inflated layout alone is shown.
 */
package com.cyvetec.library.biz.zz.award.awardb

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NewTestUserTaskLineItemViewHolder (view: View) : RecyclerView.ViewHolder(view) {
}
