/*
 * Backs one list row that holds a PayActivityRemindView. create inflates the pay-activity tips
 * layout; bind hands the response and click callback to the view. A null response returns before
 * any change, so a recycled row keeps its previous contents.
 */
package com.cyvetec.comic.library.history.ui.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.library.comichistory.R
import com.cyvetec.comic.library.history.API.PayActivityResponse
import com.cyvetec.comic.library.history.ui.OnPayActivityRemindClick
import com.cyvetec.comic.library.history.ui.PayActivityRemindView
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.holder.ViewHolderUtils

class HistoryPayActivityRemindHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up lazily by id, so listitem_history_pay_activity_tips must contain remind_view.
     */
    private val mRemindView: PayActivityRemindView by bindView(R.id.remind_view)

    fun bind(response: PayActivityResponse?, click: OnPayActivityRemindClick?) {
        if (response == null) return
        mRemindView.onPayActivityRemindClick = click
        mRemindView.bindData(response)
    }

    companion object {
        fun create(parent: ViewGroup): HistoryPayActivityRemindHolder {
            val itemView = ViewHolderUtils.inflate(parent, R.layout.listitem_history_pay_activity_tips)
            return HistoryPayActivityRemindHolder(itemView)
        }
    }
}
