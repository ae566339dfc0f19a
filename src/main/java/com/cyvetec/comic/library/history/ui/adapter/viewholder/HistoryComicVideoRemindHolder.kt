/*
 * Backs one list row that holds a ComicVideoRemindView. create inflates the row layout and wraps
 * it in a holder; bind then passes the response and click callback to that view. A null response
 * returns early, so a recycled row keeps whatever it showed before.
 */
package com.cyvetec.comic.library.history.ui.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.library.comichistory.R
import com.cyvetec.comic.library.history.API.ComicVideoRemindResponse
import com.cyvetec.comic.library.history.ui.ComicVideoRemindView
import com.cyvetec.comic.library.history.ui.OnComicVideoRemindViewClick
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.holder.ViewHolderUtils

class HistoryComicVideoRemindHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up lazily by id from the inflated row, so the row layout must contain
     * comic_video_remind.
     */
    private val comicVideoView: ComicVideoRemindView by bindView(R.id.comic_video_remind)

    fun bind(response: ComicVideoRemindResponse?,click: OnComicVideoRemindViewClick?) {
        if (response == null) return
        comicVideoView.onComicVideoRemindViewClick = click
        comicVideoView.bindResponse(response)
    }

    companion object {
        fun create(parent: ViewGroup): HistoryComicVideoRemindHolder {
            val itemView = ViewHolderUtils.inflate(parent, R.layout.list_item_history_comic_video_tips)
            return HistoryComicVideoRemindHolder(itemView)
        }
    }
}
