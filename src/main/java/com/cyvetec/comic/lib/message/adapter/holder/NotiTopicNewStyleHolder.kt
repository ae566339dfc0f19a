/*
 * Draws a topic card whose activity item shows the first target, and opens the notification's
 * actionTarget when the whole item is tapped. onBindContent checks for a null notification before
 * the parent topic-style step, unlike the chapter-update holder.
 */
package com.cyvetec.comic.lib.message.adapter.holder

import android.view.View
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.util.MsgNoticeUtil
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 类描述：消息中心通知 Topic 新样式
 *
 */
internal class NotiTopicNewStyleHolder(itemView: View) : NotiBaseTopicStyleHolder(itemView), View.OnClickListener {


    override fun onBindContent() {
        if (messageNoti == null) {
            return
        }
        super.onBindContent()
        bindNoti(messageNoti!!)
        itemView.setOnClickListener(this)
    }

    private fun bindNoti(noti: MessageNoti) {
        // A null or empty target list hides the activity item completely instead of binding a null
        // target.
        if (CollectionUtils.isEmpty(noti.messageNotiTargets)) {
            itemView.findViewById<View>(R.id.activityItem).visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.activityItem).visibility = View.VISIBLE
            itemView.findViewById<NotiActivityItem>(R.id.activityItem).bind(noti, noti.messageNotiTargets?.getOrNull(0))
        }
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        if (v == null) {
            TrackAspect.onViewClickAfter(v)
            return
        }
        // Navigation uses actionTarget even though the item shows the first target.
        MsgNoticeUtil.navigateToNotice(itemView.context, messageNoti, messageNoti?.actionTarget)
        TrackAspect.onViewClickAfter(v)
    }
}
