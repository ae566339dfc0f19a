/*
 * Header row that BaseGroupAdapter creates for position 0; bind passes only the group's firstNoti
 * on to bindNoti.
 */
package com.cyvetec.comic.lib.message.adapter.holder.group

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem

class NotiGroupItemHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: MessageNotiGroupItem?) {
        bindNoti(item?.firstNoti)
    }

    private fun bindNoti(noti: MessageNoti?) {
    }
}
