/*
 * Fills a section-header row of the download list: for `type` 1 or 3 it sets the title and tips
 * texts and gives the row fixed top and bottom margins in dp.
 */
package com.cyvetec.library.downloader.ui.download

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.downloader.R
import com.cyvetec.library.ui.KKTextView

class DownLoadItemHeader(view: View,
                         var type: Int,
                         var dataList: MutableList<ViewItemData<Any>>) : RecyclerView.ViewHolder(view) {

    fun bindData() {
        // The safe cast yields null when the row holds another kind of layout params; the margin
        // writes below are then skipped.
        val params: RecyclerView.LayoutParams? = itemView.layoutParams as? RecyclerView.LayoutParams
        // Any type other than 1 or 3 leaves the texts and margins as they were.
        when (type) {
            1 -> {
                itemView.findViewById<KKTextView>(R.id.title).text = "待安装"
                itemView.findViewById<KKTextView>(R.id.tips).text = "长按删除任务"
                params?.topMargin = ResourcesUtils.dp2px(18)
                params?.bottomMargin = ResourcesUtils.dp2px(1)
            }
            3 -> {
                itemView.findViewById<KKTextView>(R.id.title).text = "下载中"
                // Tips are blanked when any entry of dataList has position 1 and set otherwise, so
                // a recycled header never keeps text from its previous bind.
                val showDeleteTipsView = dataList.any { it.position == 1 }
                if (showDeleteTipsView) {
                    itemView.findViewById<KKTextView>(R.id.tips).text = ""
                }
                if (!showDeleteTipsView) {
                    itemView.findViewById<KKTextView>(R.id.tips).text = "长按删除任务"
                }
                params?.topMargin = ResourcesUtils.dp2px(21)
                params?.bottomMargin = ResourcesUtils.dp2px(1)
            }
        }
        // Writing the params back makes the changed margins apply on the next layout pass.
        itemView.layoutParams = params
    }

}
