/*
 * Extends the grouped notification row with a single activity slot. After the base binding,
 * bindExtra hides the slot container when the model has no targets and otherwise binds the first
 * target into activityItem0.
 */
package com.cyvetec.comic.lib.message.adapter.holder.kkb

import android.view.View
import android.widget.LinearLayout

import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.holder.NotiActivityItem
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.library.base.utils.CollectionUtils

class NotiKKBNewStyleiGroupHolder(itemView: View) : NotiKKBGroupRemindHolder(itemView) {

    override fun bindExtra() {
        if (noti == null) return
        super.bindExtra()
        bindContent(noti!!)
    }

    private fun bindContent(
        messageNoti: MessageNoti
    ) {
        if (CollectionUtils.isEmpty(messageNoti.messageNotiTargets)) {
            itemView.findViewById<LinearLayout>(R.id.activityItems).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.activityItems).visibility = View.VISIBLE

            // Only the first target is used; any further targets in the list are not displayed by
            // this holder.
            itemView.findViewById<NotiActivityItem>(R.id.activityItem0).visibility = View.VISIBLE
            itemView.findViewById<NotiActivityItem>(R.id.activityItem0).bind(
                messageNoti,
                messageNoti.messageNotiTargets?.getOrNull(0)
            )
        }
    }

}
