/*
 * Shows a reading-update reminder in the infinite comic list by passing the bound Topic to a
 * ComicUpdateRemindView. layoutRes is exposed so callers can inflate the matching layout.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.view.View

import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.comic.ui.view.ComicUpdateRemindView

/**
 * 阅读提醒 holder
 */
class InfiniteUpdateRemindHolder(view: View?, controller: IInfiniteAdapterController?) : BaseComicInfiniteHolder(view, controller) {

    companion object {
        var layoutRes: Int = R.layout.item_infinite_update_remind
            private set
    }

    /**
     * Looked up once from the constructor view. It is null if that view is null or lacks the view
     * ID.
     */
    private val remindView = view?.findViewById<ComicUpdateRemindView>(R.id.update_remind)

    /**
     * Data that is not a Topic leaves the reminder view unchanged.
     */
    override fun bindItemData(data: ViewItemData<*>?) {
        val topic = data?.data
        if (topic is Topic) {
            remindView?.setTips(topic)
        }
    }
}
