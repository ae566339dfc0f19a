/*
 * Extends the grouped notification row with up to three activity slots filled from the model's
 * targets. bindExtra runs after the base binding and hides the slot container when there are no
 * targets. It marks the model's needHideBtn when any target lacks a guide name, then binds the
 * first three targets to fixed slots.
 */
package com.cyvetec.comic.lib.message.adapter.holder.kkb

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.holder.NotiActivityThreeItem
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.library.base.utils.CollectionUtils

class NotiKKBNewStyleThreeItemGroupHolder(itemView: View) :
    NotiKKBGroupRemindHolder(itemView) {

    override fun bindExtra() {
        if (noti == null) return
        super.bindExtra()
        bindContent(noti!!)
    }

    fun bindContent(messageNoti: MessageNoti) {
        if (CollectionUtils.isEmpty(messageNoti.messageNotiTargets)) {
            itemView.findViewById<LinearLayout>(R.id.activityItems).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.activityItems).visibility = View.VISIBLE
            // The loop stops at the first blank or null guide name. needHideBtn is only ever set
            // to true here and never cleared, so the flag stays on the model across rebinds.
            var hasEmpty = false
            for (i in 0 until (messageNoti.messageNotiTargets?.size ?: 0)) {
                val name = messageNoti.messageNotiTargets?.getOrNull(i)?.targetGuideName
                if (TextUtils.isEmpty(name)) {
                    hasEmpty = true
                    break
                }
            }
            if (hasEmpty) {
                messageNoti.needHideBtn = true
            }

            // All three slots are shown whatever the target count. getOrNull passes null to slots
            // past the end, so with two targets slot 2 is bound with null, and any targets beyond
            // the third are ignored.
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem0).visibility = View.VISIBLE
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem1).visibility = View.VISIBLE
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem2).visibility = View.VISIBLE
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem0).bind(
                messageNoti,
                messageNoti.messageNotiTargets?.getOrNull(0)
            )
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem1).bind(
                messageNoti,
                messageNoti.messageNotiTargets?.getOrNull(1)
            )
            itemView.findViewById<NotiActivityThreeItem>(R.id.activityItem2).bind(
                messageNoti,
                messageNoti.messageNotiTargets?.getOrNull(2)
            )
        }
    }

}
