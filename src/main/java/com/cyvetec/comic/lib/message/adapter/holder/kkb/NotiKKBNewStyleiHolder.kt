/*
 * Adds a single activity slot to the non-grouped reminder row. After the parent binds the header
 * image, title and subtitle, the first target of messageNoti goes into activityItem0, or the
 * container is hidden when there are no targets.
 */
package com.cyvetec.comic.lib.message.adapter.holder.kkb

import android.view.View
import android.widget.LinearLayout

import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.holder.NotiActivityItem
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.library.base.utils.CollectionUtils

class NotiKKBNewStyleiHolder(itemView: View) : NotiKKBRemindHolder(itemView) {

    override fun onBindContent() {
        if (messageNoti == null) return
        super.onBindContent()
        bindNoti(messageNoti!!)
    }

    private fun bindNoti(
        noti: MessageNoti
    ) {
        if (CollectionUtils.isEmpty(noti.messageNotiTargets)) {
            itemView.findViewById<LinearLayout>(R.id.activityItems).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.activityItems).visibility = View.VISIBLE
            // Later targets are ignored, and this slot is bound only when the target list is not
            // empty.
            itemView.findViewById<NotiActivityItem>(R.id.activityItem0).visibility = View.VISIBLE
            itemView.findViewById<NotiActivityItem>(R.id.activityItem0).bind(
                noti,
                noti.messageNotiTargets?.getOrNull(0)
            )
        }
    }
}
