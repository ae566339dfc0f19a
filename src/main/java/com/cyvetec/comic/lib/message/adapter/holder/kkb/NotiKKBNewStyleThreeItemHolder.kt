/*
 * Adds up to three activity slots to the non-grouped reminder row. onBindContent first lets the
 * parent bind the header image, title and subtitle from messageNoti. It then fills the slots from
 * the model's targets and flags needHideBtn when any target has no guide name.
 */
package com.cyvetec.comic.lib.message.adapter.holder.kkb

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.holder.NotiActivityThreeItem
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.library.base.utils.CollectionUtils

class NotiKKBNewStyleThreeItemHolder(itemView: View) : NotiKKBRemindHolder(itemView) {

    override fun onBindContent() {
        if (messageNoti == null) return
        super.onBindContent()
        bindNoti(messageNoti!!)
    }

    private fun bindNoti(noti: MessageNoti) {
        if (CollectionUtils.isEmpty(noti.messageNotiTargets)) {
            itemView.findViewById<LinearLayout>(R.id.activityItems).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.activityItems).visibility = View.VISIBLE
            // One blank or missing guide name is enough: with names "a" and "" the loop breaks at
            // index 1 and the model's needHideBtn becomes true. The flag is never reset here.
            var hasEmpty = false
            for (i in 0 until (noti?.messageNotiTargets?.size ?: 0)) {
                val name = noti?.messageNotiTargets?.getOrNull(i)?.targetGuideName
                if (TextUtils.isEmpty(name)) {
                    hasEmpty = true
                    break
                }
            }
            if (hasEmpty) {
                noti?.needHideBtn = true
            }
            // Slots are shown and bound by fixed index. getOrNull gives null past the end of the
            // list, so a single target leaves slots 1 and 2 bound with null.
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem0).visibility = View.VISIBLE
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem1).visibility = View.VISIBLE
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem2).visibility = View.VISIBLE
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem0).bind(
                noti,
                noti.messageNotiTargets?.getOrNull(0)
            )
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem1).bind(
                noti,
                noti.messageNotiTargets?.getOrNull(1)
            )
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem2).bind(
                noti,
                noti.messageNotiTargets?.getOrNull(2)
            )
        }
    }
}
