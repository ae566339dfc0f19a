/*
 * Holds one rank-title TextView and styles it as selected or unselected. setTitle only stores the
 * text; updateStyle writes it to the view, so it must be called afterwards.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.libraryrecycler.ext.bindView

class RankTitleViewHolder(view: View): RecyclerView.ViewHolder(view){


    private var title: String? = null

    fun setTitle(title: String?){
        this.title = title
    }

    /**
     * When title is null nothing is written, so a recycled row keeps its previous text and style.
     */
    fun updateStyle(isSelected: Boolean){
        title?.let {
            rankTitle.text = title
            // Selected rows use 18sp bold dark text; unselected rows use 14sp normal grey text.
            // The float setter for textSize takes sp units.
            if (isSelected){
                rankTitle.setTextColor(UIUtil.getColorById(R.color.color_222222))
                rankTitle.textSize = 18f
                rankTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                rankTitle.setTextColor(UIUtil.getColorById(R.color.dk_color_666666))
                rankTitle.textSize = 14f
                rankTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    val rankTitle by bindView<TextView>(this, R.id.tv_rank_title)


}
