/*
 * Plain holder that wraps the given item view with no binding logic.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SingleCardVH(itemView: View) : RecyclerView.ViewHolder(itemView)
